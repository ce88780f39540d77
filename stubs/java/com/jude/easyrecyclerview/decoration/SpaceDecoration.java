// Stand-in for the SpaceDecoration of the EasyRecyclerView library (com.jude), written from this
// app's callers: a blank gap of one size between the rows of a vertical list.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private boolean mPaddingEdgeSide = true;
    private boolean mPaddingStart = true;
    private boolean mPaddingHeaderFooter = false;

    public SpaceDecoration(int space) {
        mSpace = space;
    }

    /** Gap also at the left and right edges. */
    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        mPaddingEdgeSide = paddingEdgeSide;
    }

    /** Gap also above the first row. */
    public void setPaddingStart(boolean paddingStart) {
        mPaddingStart = paddingStart;
    }

    /** Gaps also around the header, footer, empty and load-more rows of a BaseQuickAdapter. */
    public void setPaddingHeaderFooter(boolean paddingHeaderFooter) {
        mPaddingHeaderFooter = paddingHeaderFooter;
    }

    /**
     * Treats every list as one column; the library's class also spreads the gap over the spans of
     * GridLayoutManager and StaggeredGridLayoutManager layouts.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        int first = 0;
        if (adapter instanceof BaseQuickAdapter && !mPaddingHeaderFooter) {
            if (BaseQuickAdapter.isFixedViewType(adapter.getItemViewType(position))) {
                return;
            }
            first = ((BaseQuickAdapter) adapter).getHeaderLayoutCount();
        }
        if (mPaddingEdgeSide) {
            outRect.left = mSpace;
            outRect.right = mSpace;
        }
        if (mPaddingStart && position == first) {
            outRect.top = mSpace;
        }
        outRect.bottom = mSpace;
    }
}
