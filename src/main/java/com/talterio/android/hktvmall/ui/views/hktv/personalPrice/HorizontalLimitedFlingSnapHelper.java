/*
 * Snap helper that limits a fling to at most five items either way from the current snap view. It
 * converts the fling distance into an item count using the average width of the attached children.
 */
package com.talterio.android.hktvmall.ui.views.hktv.personalPrice;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalLimitedFlingSnapHelper extends androidx.recyclerview.widget.LinearSnapHelper {
    private final int maxScrollItems = 5;

    /**
     * Returns 0 for a non-horizontal layout or when no scroller is created; the integer division
     * truncates toward zero.
     */
    private int estimateNextPositionDiffForFling(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        RecyclerView.SmoothScroller smoothScroller = createScroller(layoutManager);

        if (smoothScroller == null) {
            return 0;
        } else {
            int[] distances = calculateScrollDistance(velocityX, velocityY);
            return layoutManager.canScrollHorizontally()
                    ? distances[0] / getAverageItemWidth(layoutManager)
                    : 0;
        }
    }

    /**
     * Averages the widths of the currently attached children with integer division. With no
     * children, or a null child, it returns 1, so the fling distance in pixels becomes the item
     * estimate before clamping.
     */
    private int getAverageItemWidth(RecyclerView.LayoutManager lm) {
        if (lm.getChildCount() == 0) return 1;
        int sum = 0;
        for (int i = 0; i < lm.getChildCount(); i++) {
            if (lm.getChildAt(i) == null) return 1;
            sum += lm.getChildAt(i).getWidth();
        }

        return sum / lm.getChildCount();
    }

    /**
     * For example, a fling of 1800 px over 300 px items estimates 6, which is clamped to 5. From
     * position 10 that targets 15, or 11 if only 12 items exist. Returns -1 when there is no snap
     * view or it has no position.
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager lm, int velocityX, int velocityY) {
        View currentView = findSnapView(lm);
        if (currentView == null) return -1;

        int currentPosition = lm.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) return -1;

        int itemCount = lm.getItemCount();

        int actualScrollItems;
        int estimatedScrollItems = estimateNextPositionDiffForFling(lm, velocityX, velocityY);
        if (estimatedScrollItems > maxScrollItems) {
            estimatedScrollItems =  maxScrollItems ;
        }
        if (estimatedScrollItems < -1*maxScrollItems) {
            estimatedScrollItems =  -1 * maxScrollItems;
        }

        actualScrollItems = estimatedScrollItems;

        // do not go outside the recyclerview bounds
        final int offsetPosition = currentPosition + actualScrollItems;
        final int position = Math.max(0, Math.min(offsetPosition, itemCount - 1));
        return position;
    }
}
