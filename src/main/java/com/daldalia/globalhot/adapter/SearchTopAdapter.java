/*
 * Binds each search-top entry into the shared home item layout: the name and description fill the
 * two text views, and the first image URL is loaded into the picture through GlideUtils.
 */
package com.daldalia.globalhot.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.entity.SearchTopEntity;
import com.daldalia.globalhot.utils.glide.GlideUtils;

public class SearchTopAdapter extends BaseQuickAdapter<SearchTopEntity.DataBean, BaseViewHolder> {

    public SearchTopAdapter() {
        super(R.layout.item_index_home, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchTopEntity.DataBean item) {
        // The add icon is hidden, but its child click listener is still registered, so it reports
        // taps only if it is made visible again.
        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_desc, item.getDesc())
                .setVisible(R.id.img_add, false)
                .addOnClickListener(R.id.img_add);

        ImageView img_img = helper.getView(R.id.img_img);
        GlideUtils.load(mContext, item.getImg1(), img_img);
    }

}
