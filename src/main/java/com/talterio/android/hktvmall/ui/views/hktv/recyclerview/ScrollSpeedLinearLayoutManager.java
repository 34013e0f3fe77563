/*
 * A LinearLayoutManager whose smooth scrolls run at a speed set by the caller. Each
 * smoothScrollToPosition call builds a new LinearSmoothScroller. The scroller takes its direction
 * from this manager and its per-pixel speed from the millisecondsPerInch given at construction.
 */
package com.talterio.android.hktvmall.ui.views.hktv.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    private Context mContext;
    /**
     * Larger values make smooth scrolls slower, since this value is divided into the per-pixel
     * time below.
     */
    private float millisecondsPerInch;

    public ScrollSpeedLinearLayoutManager(Context context, float millisecondsPerInch) {
        super(context);
        mContext = context;
        this.millisecondsPerInch = millisecondsPerInch;
    }

    public ScrollSpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout, float millisecondsPerInch) {
        super(context, orientation, reverseLayout);
        mContext = context;
        this.millisecondsPerInch = millisecondsPerInch;
    }

    public ScrollSpeedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, float millisecondsPerInch) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        this.millisecondsPerInch = millisecondsPerInch;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegating to the manager gives the scroller the direction of the target, taking
                // orientation and reverse layout into account.
                return ScrollSpeedLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Divides by the density scale factor, not by dpi. For example, 40 at density 2.0
                // returns 20, so a 300-pixel scroll is timed at 20 ms per pixel.
                return millisecondsPerInch / displayMetrics.density;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
