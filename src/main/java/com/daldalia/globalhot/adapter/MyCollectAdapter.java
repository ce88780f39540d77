/*
 * Displays DyEntity.DataBean items in mycollect_list_item rows with keywords, time and title text
 * plus a thumbnail, and registers no views for child clicks.
 */
package com.daldalia.globalhot.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.entity.DyEntity;
import com.daldalia.globalhot.utils.glide.GlideUtils;

public class MyCollectAdapter extends BaseQuickAdapter<DyEntity.DataBean, BaseViewHolder> {
    public MyCollectAdapter() {
        super(R.layout.mycollect_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, DyEntity.DataBean item) {
        helper.setText(R.id.tv_keywords, item.getKeywords())
                .setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_title, item.getTitle());

        //图片
        ImageView img_1 = helper.getView(R.id.img_1);
        // The thumbnail comes from getThumb() and is loaded into img_1 through GlideUtils with the
        // adapter's mContext.
        GlideUtils.load(mContext,item.getThumb(),img_1);
    }

}
