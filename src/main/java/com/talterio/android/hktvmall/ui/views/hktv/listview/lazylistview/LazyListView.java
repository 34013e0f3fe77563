/*
 * Registers itself as its own scroll listener and forwards each scroll event to the caller's
 * listener. On every onScroll it makes two checks. First, it compares the last visible position
 * plus an offset with the last data row and fires onDataRequired once, until setExpectedCount,
 * reset or resetDataRequire re-arms it. Second, it works out a scroll distance with getCurrentY,
 * tracks the direction, and shows or hides back-to-top. setInfinity and setExpectedCount together
 * decide mInternalExpectedCount, the ceiling for loading.
 */
package com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talterio.android.hktvmall.ui.utils.ScrollHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.BackToTop;

import java.util.LinkedHashMap;

/**
 * ListView that asks its listener for more data near the end (until the expected count is loaded, or
 * without end in infinity mode) and tells it when to show the back-to-top button: while scrolling up far
 * below the top. LazySyncListView adds synchronized and parallax views to this behaviour.
 */
public class LazyListView extends ListView implements AbsListView.OnScrollListener, BackToTop {

    /**
     * Pixels the list must move upwards after turning before back-to-top shows.
     */
    private static final int DIRECTION_THRESHOLD = 50;

    private AbsListView.OnScrollListener mOnScrollListener;
    private LazyListViewListener mListener;
    private boolean mInfinity = false;
    /**
     * The count the load check compares with. It equals mExpectedCount, except in infinity mode,
     * where Integer.MAX_VALUE makes that part of the check always pass.
     */
    private int mInternalExpectedCount;
    private int mExpectedCount;
    private boolean mCalled;
    private int mOffset = 0;
    /**
     * Integer.MIN_VALUE means no baseline yet. The first measured y becomes zero.
     */
    private int mListViewZeroY = Integer.MIN_VALUE;
    /**
     * Row heights keyed by adapter position, filled in as each row becomes the first visible one.
     * A row that is never first, such as one skipped by a fast fling, is missing, so y comes out
     * short by its height.
     */
    private final LinkedHashMap<Integer, Integer> mListViewItemHeights = new LinkedHashMap<>();
    private boolean mDirectionDown = true;
    private int mLastDirectionPosition = 0;
    private int mLastPosition = 0;
    private int mBackToTopStartPosition;

    public LazyListView(Context context) {
        super(context);
        initial();
    }

    public LazyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public LazyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initial();
    }

    private void initial() {
        // The real scroll listener is this view; setOnScrollListener keeps the caller's to forward to.
        super.setOnScrollListener(this);
        // Back-to-top only applies below two screen heights. For example, a 1920-pixel screen
        // gives 3840.
        mBackToTopStartPosition = ScreenUtils.getScreenHeight() * 2;
    }

    @Override
    public void backToTop() {
        // Passes the caller's listener to the helper, then hides the button at once.
        ScrollHelper.smoothScrollToPositionFromTop(this, 0, mOnScrollListener);
        if (mListener != null) {
            mListener.onShouldHideBTT();
        }
    }

    private void checkBackToTop() {
        if (mListener == null) {
            return;
        }
        // Example: the list turned upwards at y=5000 and is now at 4930. The distance is 70, which
        // is more than 50, and 4930 is more than 3840, so the button shows.
        boolean scrollingUpFar = !mDirectionDown
                && Math.abs(mLastDirectionPosition - mLastPosition) > DIRECTION_THRESHOLD
                && mLastPosition > mBackToTopStartPosition;
        if (scrollingUpFar) {
            mListener.onShouldShowBTT();
        } else {
            mListener.onShouldHideBTT();
        }
    }

    /** How far the list has scrolled, from the heights of the rows seen at the top so far. */
    public int getCurrentY() {
        // Example: first visible position 2, its top at -30, cached heights 200 and 250 give
        // 30+200+250=480. Header rows count too, because their positions are cached like any
        // other.
        int y = 0;
        View first = getChildAt(0);
        if (first != null) {
            y = -first.getTop();
            mListViewItemHeights.put(getFirstVisiblePosition(), first.getHeight());
            for (int i = 0; i < getFirstVisiblePosition(); i++) {
                Integer height = mListViewItemHeights.get(i);
                if (height != null) {
                    y += height;
                }
            }
            if (mListViewZeroY == Integer.MIN_VALUE) {
                mListViewZeroY = y;
            }
        }
        return y - mListViewZeroY;
    }

    public int getExpectedCount() {
        return mExpectedCount;
    }

    public boolean isInfinity() {
        return mInfinity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The last data row, headers left out; the offset asks that many rows earlier.
        long total = totalItemCount - 1 - getHeaderViewsCount();
        // Example: 21 items with 1 header give total 19. First visible 12, 5 visible and offset 3
        // give 20, which is at least 19, so data is requested if mInternalExpectedCount is above
        // 19.
        long current = firstVisibleItem + visibleItemCount + mOffset;
        // One request until setExpectedCount, reset or resetDataRequire allows the next.
        if (!mCalled && mListener != null && current >= total && mInternalExpectedCount > total) {
            mListener.onDataRequired();
            mCalled = true;
        }

        int currentY = getCurrentY();
        // An unchanged y counts as moving up.
        boolean directionDown = currentY > mLastPosition;
        // Records where the direction turned. checkBackToTop measures the upward distance from
        // this point.
        if (directionDown != mDirectionDown) {
            mLastDirectionPosition = currentY;
        }
        mLastPosition = currentY;
        mDirectionDown = directionDown;
        checkBackToTop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Clears the expected counts, infinity mode and the request guard, for a new list.
     */
    public void reset() {
        mInfinity = false;
        mExpectedCount = 0;
        mInternalExpectedCount = 0;
        mCalled = false;
    }

    public void resetDataRequire() {
        mCalled = false;
    }

    /**
     * Re-arms the request. In infinity mode the Integer.MAX_VALUE ceiling stays in place.
     */
    public void setExpectedCount(int expectedCount) {
        mCalled = false;
        mExpectedCount = expectedCount;
        if (!mInfinity) {
            mInternalExpectedCount = mExpectedCount;
        }
    }

    public void setInfinity(boolean isInfinity) {
        mInfinity = isInfinity;
        // Turning infinity off brings back the last expected count as the ceiling.
        mInternalExpectedCount = mInfinity ? Integer.MAX_VALUE : mExpectedCount;
    }

    public void setLazyListViewListener(LazyListViewListener listener) {
        mListener = listener;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    /**
     * Stores the caller's listener instead of replacing this view, so loading and back-to-top
     * tracking keep running.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }
}
