/*
 * Lists DyEntity.DataBean items as item_my_comment rows showing the comment content, its time and
 * the article title.
 */
package com.daldalia.globalhot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.entity.DyEntity;

public class MyCommentAdapter extends BaseQuickAdapter<DyEntity.DataBean, BaseViewHolder> {

    public MyCommentAdapter() {
        super(R.layout.item_my_comment, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, DyEntity.DataBean item) {
        // The title line puts a fixed Chinese label before getTitle(), while content and time are
        // shown exactly as given.
        helper.setText(R.id.tv_rate_content, item.getContent())
                .setText(R.id.tv_title, "文章："+ item.getTitle())
                .setText(R.id.tv_create_time, item.getTime());

    }
}
