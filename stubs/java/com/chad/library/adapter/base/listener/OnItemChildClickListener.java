// Stand-in for the OnItemChildClickListener of the BaseRecyclerViewAdapterHelper library
// (com.chad.library): added to a RecyclerView with addOnItemTouchListener, it reports taps on the
// child views a row registered with BaseViewHolder.addOnClickListener, with the tapped child and
// the row's data position.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener extends SimpleClickListener {

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    @Override
    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
