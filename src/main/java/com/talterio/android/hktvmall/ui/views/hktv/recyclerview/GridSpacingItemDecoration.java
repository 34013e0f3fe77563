package com.talterio.android.hktvmall.ui.views.hktv.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid of spanCount columns: each column gets an equal share of
 * the horizontal spacing and every row but the first gets the spacing above it. The first
 * headerOffset adapter positions are headers outside the grid and get no offset.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;
    private final int mHeaderOffset;

    public GridSpacingItemDecoration(int spanCount, int spacing, int headerOffset) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mHeaderOffset = headerOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Headers are subtracted first, so the column and first-row tests count from the first
        // grid item.
        int position = parent.getChildAdapterPosition(view) - mHeaderOffset;
        if (position < 0) {
            return;
        }
        // spanCount must be above 0. The split is only even when every grid item takes one span
        // and items fill the columns in order.
        int column = position % mSpanCount;
        // e.g. 3 columns and 12 px: left/right 0/8, 4/4, 8/0, so every gap is 8 + 4 = 12 px.
        outRect.left = column * mSpacing / mSpanCount;
        outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
        // The first grid row gets no top gap.
        if (position >= mSpanCount) {
            outRect.top = mSpacing;
        }
    }
}
