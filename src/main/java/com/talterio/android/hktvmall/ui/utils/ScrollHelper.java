/*
 * Scrolls an AbsListView so that a chosen position rests at the top. It chains smooth scrolls
 * until the list stops with the row in place, then snaps to it, passing scroll events on to the
 * caller's listener throughout. A helper maps an adapter position to its on-screen child, a nested
 * class stops a running fling through reflection, and another method jumps to the first row.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScrollHelper {

    /**
     * Smoothly scrolls the list so that the given position ends up at the top, then snaps to it
     * once scrolling has stopped.
     *
     * @see android.widget.AbsListView#smoothScrollToPositionFromTop(int, int)
     */
    public static void smoothScrollToPositionFromTop(final AbsListView view, final int position, final OnScrollListener listener) {

        View child = getChildAtPosition(view, position);
        // Nothing is done when the row is already at the top, or when it lies lower but the list
        // cannot scroll further down to lift it.
        if(child != null && (child.getTop() == 0 || (child.getTop() > 0 && !view.canScrollVertically(1)))) return;
        // The wrapper replaces any listener the list had. It puts back the given listener, which
        // may be null, only once the target is reached.
        view.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // Scrolling is finished
                    View child = getChildAtPosition(view, position);
                    if (view.getFirstVisiblePosition() == 0 || (child != null && (child.getTop() == 0 || (child.getTop() > 0 && !view.canScrollVertically(1))))) {
                        view.setOnScrollListener(listener);
                        // Posting puts off the snap until after the current scroll callback. new
                        // Handler() binds to the calling thread's looper, so this must run on a
                        // looper thread such as the UI thread.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                view.setSelection(position);
                            }
                        });
                    } else {
                        // The row is not there yet, so another smooth scroll starts and this check
                        // runs again at the next idle state.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                view.smoothScrollToPositionFromTop(position, 0);
                            }
                        });
                    }
                }
                if (listener != null) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listener != null) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                view.smoothScrollToPositionFromTop(position, 0);
            }
        });
    }

    public static void smoothScrollToPositionFromTop(final AbsListView view, final int position) {
        smoothScrollToPositionFromTop(view, position, null);
    }



    static public View getChildAtPosition(AbsListView view, int requestedPosition) {
        int firstVisible = view.getFirstVisiblePosition();
        int indexOffset = requestedPosition - firstVisible;
        // Positions map to children by their offset from the first visible one. With first visible
        // 10 and 12 children, position 15 gives child 5 and position 25 gives null.
        if (indexOffset < 0 || indexOffset >= view.getChildCount()) {
            // the requested index is not on screen, or the index is
            // otherwise invalid.
            return null;
        }
        return view.getChildAt(indexOffset);
    }


    public static class StopFlinger {
        private static Field mFlingEndField;
        private static Method mFlingEndMethod;

        static {
            // Looks up the private fling runnable field and its end method once per process; if
            // either is not found, stop does nothing.
            try {
                mFlingEndField = AbsListView.class.getDeclaredField("mFlingRunnable");
                mFlingEndField.setAccessible(true);
                mFlingEndMethod = mFlingEndField.getType().getDeclaredMethod("endFling");
                mFlingEndMethod.setAccessible(true);
            } catch (Exception e) {
                mFlingEndMethod = null;
            }
        }

        public static void stop(AbsListView list) {
            if (mFlingEndMethod != null) {
                try {
                    mFlingEndMethod.invoke(mFlingEndField.get(list));
                } catch (Exception e) {

                }
            }
        }
    }

    public static void selectTopIfPossible(AbsListView list) {
        list.fling(0); // Hack
        list.setSelectionFromTop(0, list.getPaddingTop());
    }
}
