/*
 * Adds space around each RecyclerView item by setting its offset rectangle, with one set of rules
 * for plain linear lists and another for grids. For a linear list it uses the orientation and
 * reverse flag to find which sides face the previous and next items, and checks whether the item
 * is the first or last adapter position. For a grid it derives the item's column and row from its
 * position and the span count. Any other layout manager gets no offsets from this decoration.
 */
package com.talterio.android.hktvmall.ui.views.hktv.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * In a linear list each gap between neighbouring items is split in half, one half on each
     * side. With spacingOnEdge, the first and last items also get the full spacing on their outer
     * side. A grid does not halve it: each spaced side of an item gets the full spacing.
     */
    private final int mVerticalSpacing;
    private final int mHorizontalSpacing;
    private final boolean mSpacingOnEdge;

    public SpacingItemDecoration(final int verticalSpacing, final int horizontalSpacing, final boolean spacingOnEdge) {
        mVerticalSpacing = verticalSpacing;
        mHorizontalSpacing = horizontalSpacing;
        mSpacingOnEdge = spacingOnEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the sides assigned below are written; the other sides keep whatever value
        // RecyclerView passed in.
        if (parent.getLayoutManager() == null || parent.getAdapter() == null) {
            return;
        }

        // A view being removed can report NO_POSITION (-1). In a non-empty linear list it is then
        // neither first nor last, so it gets the two inner halves.
        int position = parent.getChildAdapterPosition(view);
        // GridLayoutManager extends LinearLayoutManager, so it must be excluded here to reach the
        // grid branch below.
        if (parent.getLayoutManager() instanceof LinearLayoutManager && !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            boolean isVertical = layoutManager.getOrientation() == LinearLayoutManager.VERTICAL;
            // First and last are checked independently, so a single-item list is both, and with
            // spacingOnEdge it gets full spacing on both outer sides.
            boolean isFirstItem = position == 0;
            boolean isLastItem = position == parent.getAdapter().getItemCount() - 1;

            // first item with spacing on edge
            if (isFirstItem && mSpacingOnEdge) {
                // Reverse layout places item 0 at the bottom or right, so its outer side flips
                // with it. Example: horizontal spacing 10 with spacingOnEdge and three items gives
                // item 0 left 10 and right 5, item 1 gets 5 and 5, and item 2 gets 5 and 10.
                if (isVertical) {
                    if (layoutManager.getReverseLayout()) {
                        outRect.bottom = mVerticalSpacing;
                    } else {
                        outRect.top = mVerticalSpacing;
                    }
                } else {
                    if (layoutManager.getReverseLayout()) {
                        outRect.right = mHorizontalSpacing;
                    } else {
                        outRect.left = mHorizontalSpacing;
                    }
                }

            } else {
                // not first item or spacing on edge disabled
                if (!isFirstItem) {
                    // Without spacingOnEdge, item 0 gets no offset on its outer side. The cast
                    // truncates, so a spacing of 9 gives 4 per side and neighbours end up 8 apart.
                    if (isVertical) {
                        if (layoutManager.getReverseLayout()) {
                            outRect.bottom = (int) ((float) mVerticalSpacing / (float) 2);
                        } else {
                            outRect.top = (int) ((float) mVerticalSpacing / (float) 2);
                        }
                    } else {
                        if (layoutManager.getReverseLayout()) {
                            outRect.right = (int) ((float) mHorizontalSpacing / (float) 2);
                        } else {
                            outRect.left = (int) ((float) mHorizontalSpacing / (float) 2);
                        }
                    }
                }
            }

            // Mirrors the first-item logic for the far end. The else branch gives the half offset
            // on the side facing the next item.
            if (isLastItem && mSpacingOnEdge) {
                if (isVertical) {
                    if (layoutManager.getReverseLayout()) {
                        outRect.top = mVerticalSpacing;
                    } else {
                        outRect.bottom = mVerticalSpacing;
                    }
                } else {
                    if (layoutManager.getReverseLayout()) {
                        outRect.left = mHorizontalSpacing;
                    } else {
                        outRect.right = mHorizontalSpacing;
                    }
                }
            } else {
                if (!isLastItem) {
                    if (isVertical) {
                        if (layoutManager.getReverseLayout()) {
                            outRect.top = (int) ((float) mVerticalSpacing / (float) 2);
                        } else {
                            outRect.bottom = (int) ((float) mVerticalSpacing / (float) 2);
                        }
                    } else {
                        if (layoutManager.getReverseLayout()) {
                            outRect.left = (int) ((float) mHorizontalSpacing / (float) 2);
                        } else {
                            outRect.right = (int) ((float) mHorizontalSpacing / (float) 2);
                        }
                    }
                }
            }

        } else if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // The grid branch ignores orientation and uses the full spacing on each spaced side.
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            int itemCount = layoutManager.getItemCount();
            int offsetNumbers = ((int) Math.ceil((float) itemCount / spanCount)) * spanCount;

            // The column comes from position modulo spanCount, which assumes every item takes one
            // span. With 3 spans, position 4 gives 1, a middle column.
            boolean isFirstColumn = position % spanCount == 0;
            boolean isLastColumn = position % spanCount == spanCount - 1;
            boolean isFirstRow = position < spanCount;
            boolean isLastRow = position >= offsetNumbers;

            // Every item gets the full spacing on all four sides. Neighbours therefore end up
            // twice the spacing apart (16 for a spacing of 8), while outer edges get it once.
            if (mSpacingOnEdge) {
                outRect.left = outRect.right = mHorizontalSpacing;
                outRect.top = outRect.bottom = mVerticalSpacing;
            } else {
                // In reverse layout the code swaps left with right and top with bottom. In one
                // row, column 0 gets right 8 and column 1 gets left 8 for a spacing of 8, leaving
                // 16 between them.
                if (!isFirstColumn) {
                    if (layoutManager.getReverseLayout()) {
                        outRect.right = mHorizontalSpacing;
                    } else {
                        outRect.left = mHorizontalSpacing;
                    }
                }
                if (!isLastColumn) {
                    if (layoutManager.getReverseLayout()) {
                        outRect.left = mHorizontalSpacing;
                    } else {
                        outRect.right = mHorizontalSpacing;
                    }
                }
                if (!isFirstRow) {
                    if (layoutManager.getReverseLayout()) {
                        outRect.bottom = mVerticalSpacing;
                    } else {
                        outRect.top = mVerticalSpacing;
                    }
                }
                if (!isLastRow) {
                    if (layoutManager.getReverseLayout()) {
                        outRect.top = mVerticalSpacing;
                    } else {
                        outRect.bottom = mVerticalSpacing;
                    }
                }
            }
        }
    }

}
