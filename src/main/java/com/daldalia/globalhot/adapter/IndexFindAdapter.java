/*
 * Binds IndexHomeEntity.HotBean entries to item_index_home rows: the name as title, the
 * description, an image fetched through GlideUtils, and a subscribe icon that shows ic_subscribed
 * when getIsdy() is 1 and ic_subscribe otherwise, with taps on that icon delivered as child
 * clicks.
 */
package com.daldalia.globalhot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.entity.IndexHomeEntity;
import com.daldalia.globalhot.utils.glide.GlideUtils;

public class IndexFindAdapter extends BaseQuickAdapter<IndexHomeEntity.HotBean, BaseViewHolder> {

    public IndexFindAdapter() {
        super(R.layout.item_index_home, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexHomeEntity.HotBean item) {
        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_desc, item.getDesc())
                .setImageResource(R.id.img_add, item.getIsdy() == 1 ? R.mipmap.ic_subscribed : R.mipmap.ic_subscribe)
                .addOnClickListener(R.id.img_add);

        GlideUtils.load(mContext, item.getImg1(),helper.getView(R.id.img_img));
    }
}
