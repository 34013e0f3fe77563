/*
 * A RecyclerView that, while its flag is set, asks its parent not to intercept on each touch event
 * it receives, so the gestures stay with the list. The flag starts false, and in that state the
 * list behaves as a plain RecyclerView.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoInterceptRecyclerView extends RecyclerView {

    private boolean shouldIntercept;

    public NoInterceptRecyclerView(@NonNull Context context) {
        super(context);
        shouldIntercept = false;
    }

    public NoInterceptRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        shouldIntercept = false;
    }

    public NoInterceptRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shouldIntercept = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The request is repeated on every event because ViewGroup clears the disallow flag at the
        // start of each gesture.
        if (shouldIntercept)
            getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(e);
    }

    /**
     * Takes effect from the next dispatched touch event.
     */
    public void setShouldIntercept(boolean status) {
        shouldIntercept = status;
    }

}
