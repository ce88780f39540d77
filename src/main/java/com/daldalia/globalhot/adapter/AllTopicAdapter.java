/*
 * Turns each AllTopicEntity.DataBean into an item_index_home row that shows its name, its
 * description and an image loaded by GlideUtils.
 */
package com.daldalia.globalhot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.entity.AllTopicEntity;
import com.daldalia.globalhot.utils.glide.GlideUtils;

public class AllTopicAdapter extends BaseQuickAdapter<AllTopicEntity.DataBean, BaseViewHolder> {

    public AllTopicAdapter() {
        super(R.layout.item_index_home, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllTopicEntity.DataBean item) {
        // The add icon follows getIsdy(): a value of 1 shows ic_subscribed and any other value
        // shows ic_subscribe. The icon is registered as a child-click target, so taps on it reach
        // the adapter's child-click listener.
        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_desc, item.getDesc())
                .setImageResource(R.id.img_add, item.getIsdy() == 1 ? R.mipmap.ic_subscribed : R.mipmap.ic_subscribe)
                .addOnClickListener(R.id.img_add);

        GlideUtils.load(mContext, item.getImg1(), helper.getView(R.id.img_img));
    }
}
