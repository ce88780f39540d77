/*
 * Renders each CommentListEntity.DataBean as an item_comment_list row by copying its nickname,
 * content and time strings straight into three text views, with no images and no child views
 * registered for clicks.
 */
package com.daldalia.globalhot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.entity.CommentListEntity;

public class CommentListAdapter extends BaseQuickAdapter<CommentListEntity.DataBean, BaseViewHolder> {

    public CommentListAdapter() {
        super(R.layout.item_comment_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListEntity.DataBean item) {
        helper.setText(R.id.tv_nickname, item.getNickname())
                .setText(R.id.tv_rate_content, item.getContent())
                .setText(R.id.tv_create_time, item.getTime());
    }

}
