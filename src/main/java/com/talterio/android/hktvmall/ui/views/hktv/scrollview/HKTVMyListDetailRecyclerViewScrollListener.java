/*
 * Keeps the parent listener's back-to-top and lazy-loading behaviour but replaces its menu logic:
 * open and close decisions go to a MyListDetailRecyclerViewListener instead of the global
 * containers. The parent's onScrolled calls parallaxView with the current vertical offset and
 * step. Only changes are forwarded, tracked in the inherited mLastParallaxAction.
 */
package com.talterio.android.hktvmall.ui.views.hktv.scrollview;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;

public class HKTVMyListDetailRecyclerViewScrollListener extends HKTVRecyclerViewScrollListener {
    public String TAG = "HKTVMyListDetailRecyclerViewScrollListener";

    MyListDetailRecyclerViewListener mMyListDetailRecyclerViewListener= null;

    public HKTVMyListDetailRecyclerViewScrollListener(LazyListViewListener lazyListViewListener, int bttStartPosition, MyListDetailRecyclerViewListener listener) {
        super(lazyListViewListener, bttStartPosition);
        mMyListDetailRecyclerViewListener = listener;
    }

    /**
     * Without a listener, the open and close decisions are still tracked in mLastParallaxAction
     * but reach no one.
     */
    public HKTVMyListDetailRecyclerViewScrollListener(LazyListViewListener lazyListViewListener, int bttStartPosition) {
        super(lazyListViewListener, bttStartPosition);
    }

    @Override
    protected void parallaxView(int scrollY, int dy) {
        LogUtils.d(TAG, "scrollY: " + scrollY + " dy: " + dy);
        // Steps under 50 px are ignored except at offset 0, so a small scroll that lands back at
        // the very top can still open the menu.
        if (Math.abs(dy) < 50 && scrollY != 0) {
            return;
        }

        int mNextParallaxAction = PARALLAX_ACTION_NONE;
        boolean mIsDownDelta = scrollingDown(dy);
        // For example, dy = 80 at offset 300 closes the menu, dy = -80 opens it, and dy = -10
        // landing on offset 0 also opens it; dy = 10 at offset 0 matches neither branch.
        if ((mIsDownDelta || Math.abs(dy) < 50) && scrollY > 0) {
            mNextParallaxAction = PARALLAX_ACTION_UP;
        } else if (!mIsDownDelta && (Math.abs(dy) > 50 || scrollY == 0)) {
            mNextParallaxAction = PARALLAX_ACTION_DOWN;
        }

        if (mNextParallaxAction == PARALLAX_ACTION_NONE) {
            return;
        }

        // Repeated decisions in the same direction call nothing, so each open or close fires once
        // per change.
        if (mNextParallaxAction != mLastParallaxAction) {
            if (mNextParallaxAction == PARALLAX_ACTION_DOWN) {
                LogUtils.d(TAG, "open");
                if(null != mMyListDetailRecyclerViewListener) {
                    mMyListDetailRecyclerViewListener.onOpenMenu();
                }

            } else {
                LogUtils.d(TAG, "hide");
                if(null != mMyListDetailRecyclerViewListener) {
                    mMyListDetailRecyclerViewListener.onCloseMenu();
                }
            }

            mLastParallaxAction = mNextParallaxAction;
        }
    }

    public interface MyListDetailRecyclerViewListener {
        public void onOpenMenu();

        public void onCloseMenu();
    }
}
