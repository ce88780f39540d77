/*
 * Shows a list of image URLs with one row per string, loading each string into the row's picture
 * through GlideUtils; the list passed to the constructor is the adapter's data from the start.
 */
package com.daldalia.globalhot.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.utils.glide.GlideUtils;

import java.util.List;

public class TopListItemImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TopListItemImgAdapter(List<String> topItemInfos) {
        super(R.layout.item_toplist_item_img, topItemInfos);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView img_index_icon = helper.getView(R.id.img_img);
        GlideUtils.load(mContext, item, img_index_icon);
    }

}
