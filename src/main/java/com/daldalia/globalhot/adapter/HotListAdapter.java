/*
 * Binds HotListEntity.DataBean items to item_list_hot rows showing a rank number, a description, a
 * subscribe icon and an image loaded by GlideUtils; the icon is registered for child clicks.
 */
package com.daldalia.globalhot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.entity.HotListEntity;
import com.daldalia.globalhot.utils.glide.GlideUtils;

public class HotListAdapter extends BaseQuickAdapter<HotListEntity.DataBean, BaseViewHolder> {

    public HotListAdapter() {
        super(R.layout.item_list_hot, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotListEntity.DataBean item) {
        // The rank is the layout position plus one, so position 0 shows "1". It comes from the
        // row's place, not the item; a getIsdy() of 1 picks ic_subscribed.
        helper.setText(R.id.tv_numb, (helper.getLayoutPosition() + 1) + "")
                .setText(R.id.tv_desc, item.getDesc())
                .setImageResource(R.id.img_add, item.getIsdy() == 1 ? R.mipmap.ic_subscribed : R.mipmap.ic_subscribe)
                .addOnClickListener(R.id.img_add);

        GlideUtils.load(mContext, item.getImg1(), helper.getView(R.id.img_img));
    }
}
