/*
 * Scales each child after layout and after every horizontal scroll, by its distance from the
 * centre. The scale falls linearly from 1 at the centre to 1-SHRINK_AMOUNT at SHRINK_DISTANCE of
 * the half-width, and stays there beyond that. A vertical orientation leaves scales as they are.
 */
package com.talterio.android.hktvmall.ui.views.hktv.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal carousel whose item at the centre is shown at full size: the others shrink, up to
 * SHRINK_AMOUNT, the farther their centre lies from the list's centre.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {

    /**
     * The largest shrink, so the smallest scale is 0.85.
     */
    private static final float SHRINK_AMOUNT = 0.15f;
    /**
     * The share of half the width at which the smallest scale is reached.
     */
    private static final float SHRINK_DISTANCE = 0.9f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scaling runs after super has placed the children, so it uses their final positions.
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        if (getOrientation() == HORIZONTAL) {
            scaleChildren();
        }
        return scrolled;
    }

    private void scaleChildren() {
        if (getOrientation() != HORIZONTAL) {
            return;
        }
        float midpoint = getWidth() / 2f;
        float maxDistance = SHRINK_DISTANCE * midpoint;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMidpoint = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f;
            float distance = Math.min(maxDistance, Math.abs(midpoint - childMidpoint));
            // Example: width 1000 gives midpoint 500 and maxDistance 450. A centre at 275 is 225
            // away, so the scale is 1-0.15×0.5=0.925. A width of 0 gives scale 1 and avoids
            // dividing by zero.
            float scale = maxDistance <= 0 ? 1f : 1f - SHRINK_AMOUNT * distance / maxDistance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
