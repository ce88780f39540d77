/*
 * Shows the image URLs passed in through the launching Intent as a swipeable pager. start puts the
 * list and a starting index into extras, and initUI reads them back. It then wraps the list in
 * PhotoViewViewpagerAdapter and moves the HackyViewPager to that index.
 */
package com.daldalia.globalhot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.adapter.PhotoViewViewpagerAdapter;
import com.daldalia.globalhot.view.HackyViewPager;

import java.util.ArrayList;

public class PhotoViewActivity extends BaseActivity {

    private int mCurPosition;
    private ArrayList<String> mListBanner;
    public static String LIST_BANNER = "mListBanner";
    public static String CUR_POSITION = "curPosition";

    private PhotoViewViewpagerAdapter mPhotoViewViewpagerAdapter;


    /**
     * Callers pass the index of the tapped image, so 2 opens the pager on the third picture.
     */
    public static void start(Context context, ArrayList<String> mListBanner, int curPosition) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putStringArrayListExtra(LIST_BANNER, mListBanner);
        intent.putExtra(CUR_POSITION, curPosition);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        initUI();
    }


    private void initUI() {
        // With no Intent the list is empty and the position is 0. A missing position extra also
        // falls back to 0.
        mListBanner = getIntent() == null ? new ArrayList<String>() : getIntent().getStringArrayListExtra(LIST_BANNER);
        mCurPosition = getIntent() == null ? 0 : getIntent().getIntExtra(CUR_POSITION, 0);

        HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.hackyViewpager);

        if (mPhotoViewViewpagerAdapter == null) {
            mPhotoViewViewpagerAdapter = new PhotoViewViewpagerAdapter(this, mListBanner);
        }

        viewPager.setAdapter(mPhotoViewViewpagerAdapter);

        // The jump must come after setAdapter, because a ViewPager with no adapter has no page to
        // move to.
        viewPager.setCurrentItem(mCurPosition);
    }

}
