// Stand-in for the SimpleClickListener of the BaseRecyclerViewAdapterHelper library
// (com.chad.library): the item-touch listener under OnItemClickListener, OnItemChildClickListener
// and OnItemLongClickListener. It finds the data row under a tap or long press, and for a tap the
// visible child view registered with BaseViewHolder.addOnClickListener under the touch.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;

    /** A tap on a data row outside its registered child views. */
    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    /** A tap on a registered child view of a data row; view is that child. */
    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * Unlike the library's SimpleClickListener, this stub declares no onItemChildLongClick, so a
     * long press on a registered child view is reported through onItemLongClick with the whole row
     * as the view.
     */
    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    dispatch(rv, e, false);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(rv, e, true);
                }
            });
        }
        // only watches: the rows and their own click listeners still get every event
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(RecyclerView rv, MotionEvent e, boolean longPress) {
        View row = rv.findChildViewUnder(e.getX(), e.getY());
        if (row == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(row);
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION
                || BaseQuickAdapter.isFixedViewType(adapter.getItemViewType(adapterPosition))) {
            return;
        }
        int position = adapterPosition - adapter.getHeaderLayoutCount();
        if (longPress) {
            onItemLongClick(adapter, row, position);
            return;
        }
        View child = findChildClickView(rv, (BaseViewHolder) holder, e);
        if (child != null) {
            onItemChildClick(adapter, child, position);
        } else {
            onItemClick(adapter, row, position);
        }
    }

    private View findChildClickView(RecyclerView rv, BaseViewHolder holder, MotionEvent e) {
        int[] rvLocation = new int[2];
        rv.getLocationInWindow(rvLocation);
        float x = rvLocation[0] + e.getX();
        float y = rvLocation[1] + e.getY();
        int[] location = new int[2];
        for (int id : holder.getChildClickViewIds()) {
            View child = holder.getView(id);
            if (child == null || !child.isShown()) {
                continue;
            }
            child.getLocationInWindow(location);
            if (x >= location[0] && x < location[0] + child.getWidth()
                    && y >= location[1] && y < location[1] + child.getHeight()) {
                return child;
            }
        }
        return null;
    }
}
