package com.talterio.android.hktvmall.ui.views.hktv.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal carousel laid out along an arc: the item at the centre stands upright at the top of the arc,
 * and the others drop and tilt outwards the farther their centre lies from the list's centre.
 */
public class CurvedCarouselLayoutManager extends LinearLayoutManager {

    /** How far an item at the list's edge drops, as a share of its own height. */
    private static final float CURVE_DEPTH = 0.15f;
    /** How far (degrees) an item at the list's edge tilts. */
    private static final float MAX_ROTATION = 12f;

    public CurvedCarouselLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        curveChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // No orientation check here, because curveChildren does it.
        curveChildren();
        return scrolled;
    }

    private void curveChildren() {
        // At zero width the midpoint would be 0 and the offset would divide by it.
        if (getOrientation() != HORIZONTAL || getWidth() == 0) {
            return;
        }
        float midpoint = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMidpoint = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // -1 at the left edge, 0 at the centre, 1 at the right edge (beyond the edges it is held there).
            float offset = Math.max(-1f, Math.min(1f, (childMidpoint - midpoint) / midpoint));
            // e.g. a 200 px tall item at offset 0.5 drops 0.15 * 200 * 0.25 = 7.5 px and tilts 6
            // degrees clockwise. At -0.5 it drops the same and tilts 6 degrees the other way.
            child.setTranslationY(CURVE_DEPTH * child.getHeight() * offset * offset);
            child.setRotation(MAX_ROTATION * offset);
        }
    }
}
