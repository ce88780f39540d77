/*
 * Pages through a list of image URLs, inflating one item_photo_viewpager layout per page with a
 * PhotoView loaded via GlideUtils and a position counter. instantiateItem adds the inflated layout
 * to the container and returns it as the page key. destroyItem removes that same view, and
 * isViewFromObject matches the two by identity.
 */
package com.daldalia.globalhot.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.utils.glide.GlideUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewViewpagerAdapter extends PagerAdapter{

    private Context ctx;
    private ArrayList<String> mListBanner;


    public PhotoViewViewpagerAdapter(Context ctx, ArrayList<String> mListBanner) {
        this.ctx = ctx;
        this.mListBanner = mListBanner;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return mListBanner == null ? 0 : mListBanner.size();
    }


    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View layout = LayoutInflater.from(ctx).inflate(R.layout.item_photo_viewpager, container, false);
        PhotoView photoview = (PhotoView) layout.findViewById(R.id.photoview);
        TextView tv_numb = (TextView)layout.findViewById(R.id.tv_numb);


        GlideUtils.load(ctx,mListBanner.get(position),photoview);

        // The counter is one-based over the list size, so position 2 of a 5-item list reads "3/5".
        tv_numb.setText((position + 1) + "/" + mListBanner.size());

        container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return layout;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
