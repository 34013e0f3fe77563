package com.talterio.android.hktvmall.ui.views.hktv.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid of spanCount columns. With includeEdge the outer edges get
 * the spacing too; without it only the gaps between cells do. The first headerNum adapter positions
 * are headers outside the grid and get no offset.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;
    private final boolean mIncludeEdge;
    private final int mHeaderNum;

    public ItemOffsetDecoration(int spanCount, int spacing, boolean includeEdge, int headerNum) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
        mHeaderNum = headerNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // spanCount must be above 0. Header positions come out negative and keep a zero offset.
        int position = parent.getChildAdapterPosition(view) - mHeaderNum;
        if (position < 0) {
            return;
        }
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // e.g. 3 columns and 12 px: left/right are 12/4, 8/8 and 4/12. So the outer edges and
            // every gap are all 12 px.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            // Only the first row gets the top edge. Every row gets spacing below, which also
            // serves as the gap to the next row.
            if (position < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // e.g. 3 columns and 12 px: left/right are 0/8, 4/4 and 8/0, so each gap between cells
            // is 12 px and the outer edges get nothing.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            if (position >= mSpanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}
