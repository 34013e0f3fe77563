/*
 * A LinearLayoutManager that, when horizontal, enlarges items near the left edge by up to 5
 * percent. After each layout and each horizontal scroll, it rescales every attached child based on
 * its decorated left edge. The width of the first attached child serves as the ramp length. With
 * vertical orientation nothing is scaled, and scrollHorizontallyBy returns 0 without scrolling.
 */
package com.talterio.android.hktvmall.ui.views.hktv.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ZoomLayoutManager extends LinearLayoutManager {

    public ZoomLayoutManager(Context context) {
        super(context);
    }

    public ZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ZoomLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Scrolling by zero pixels applies the scaling to the freshly laid-out children without
        // moving them.
        scrollHorizontallyBy(0, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            float midpoint = 0f;
            if(getChildCount() > 0) {
                // The first child's width sets the ramp length. With no children it stays 0, and
                // the loop below does not run.
                midpoint = getChildAt(0).getWidth();
            }
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float left = getDecoratedLeft(child);
                float scale = 1f;
                if (left <= midpoint) {
                    // Scale falls linearly from 1.05 at left 0 to 1.0 when left equals midpoint.
                    // For example, midpoint 200 and left 100 give 1.025. Children further right
                    // keep 1.0.
                    scale = 1.05f - (1.05f - 1f) * (left / midpoint);
                }

                // A child partly past the left edge has a negative left, which pushes the formula
                // above 1.05. For example, left -100 with midpoint 200 gives 1.075, which is
                // capped here.
                if(scale > 1.05f)
                    scale = 1.05f;

                float height = child.getHeight();
                float scaledHeight = child.getHeight() * scale;
                // Scaling grows the view about its pivot, by default its centre, and this negative
                // translation shifts it up by half the gain. Height 200 at 1.05 moves up 5 pixels,
                // keeping its bottom edge in place.
                float translation = (height - scaledHeight) / 2;

                child.setScaleX(scale);
                child.setScaleY(scale);
                child.setTranslationY(translation);
            }
            return scrolled;
        } else {
            return 0;
        }
    }
}
