/*
 * A RecyclerView that gives up a touch which lands during a fling, so the touched child or the
 * parent can handle it. The fling is stopped when the list is at its top or bottom edge.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class LiveDataRecyclerView extends RecyclerView {

    public LiveDataRecyclerView(@NonNull Context context) {
        super(context);
    }

    public LiveDataRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveDataRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The state is read before super, because on a down during a fling super switches the
        // state to dragging and asks the parent not to intercept.
        final boolean scrolling = getScrollState() == SCROLL_STATE_SETTLING;
        final boolean result = super.onInterceptTouchEvent(e);
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && scrolling) {
            // Undoes the disallow request that super makes for this down, so the parent can still
            // take the gesture.
            getParent().requestDisallowInterceptTouchEvent(false);
            // The fling is stopped only at the top or bottom edge; in mid-list it keeps going, and
            // returning false lets the child receive the tap.
            if (!canScrollVertically(-1) || !canScrollVertically(1)) {
                stopScroll();
            }
            return false;
        }
        return result;
    }
}
