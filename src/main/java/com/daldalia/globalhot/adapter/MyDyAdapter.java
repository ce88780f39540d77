/*
 * Shows each DyEntity.DataBean in a dy_list_item row as one text view filled from getName();
 * nothing else from the item is displayed and no clicks are registered.
 */
package com.daldalia.globalhot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldalia.globalhot.R;
import com.daldalia.globalhot.entity.DyEntity;

public class MyDyAdapter extends BaseQuickAdapter<DyEntity.DataBean, BaseViewHolder> {
    public MyDyAdapter() {
        super(R.layout.dy_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, DyEntity.DataBean item) {
        helper.setText(R.id.tv_keyword, item.getName());
    }
}
