/*
 * A ListView that registers itself as its own scroll listener and passes each event on to an
 * external listener. It estimates its scrolled distance from cached item heights, asks its
 * LazyListViewListener for more data near the end, and shows or hides back-to-top from the scroll
 * direction. The same scroll tracking slides an optional parallax view and the menu bars, and
 * moves registered synchronized views along with the list. getCurrentY fills the height cache that
 * syncViews and backToTop read, so scroll events must have run before those offsets are accurate.
 */
package com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.ScrollHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.BackToTop;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class LazySyncListView extends ListView implements AbsListView.OnScrollListener, BackToTop {

    private static final String TAG = "LazySyncListView";
    /**
     * Pixel thresholds derived from screen height; being static, each new instance overwrites them
     * for all instances.
     */
    private static int BTT_START_POSITION;
    private static int BTT_SKIP_START_POSITION;
    private static int BTT_SKIP_POSITION;
    private static int PARALLAX_ACTION_UP = 0;
    private static int PARALLAX_ACTION_DOWN = 1;
    private static int PARALLAX_ACTION_NONE = -1;
    private AbsListView.OnScrollListener mOnScrollListener;
    private LazyListViewListener mListener;
    private boolean mInfinity = false;
    private int mInternalExpectedCount;
    private int mExpectedCount;
    private boolean mCalled;
    /**
     * Integer.MIN_VALUE marks that no baseline has been recorded yet; the first measured offset
     * becomes zero for getCurrentY.
     */
    private int mListViewZeroY = Integer.MIN_VALUE;
    /**
     * Item heights keyed by adapter position, filled as items become the first visible child;
     * iteration follows the order positions were first seen.
     */
    private LinkedHashMap<Integer, Integer> mListViewItemHeights = new LinkedHashMap<>();
    private boolean mDirectionDown = true;
    /**
     * Scroll offset at the last change of direction, the pivot for the 50 px thresholds.
     */
    private int mLastDirectionPosition = 0;
    private int mLastPosition = 0;
    private int mOffset = 0;
    /**
     * mSyncViews and mSyncOffsets are parallel lists: index i of each belongs to the same view.
     */
    private List<View> mSyncViews = new ArrayList<>();
    private List<Float> mSyncOffsets = new ArrayList<>();
    private int mLastOffset = 0;
    private float mStartY = 0.0f;
    private View mParallaxView;
    private int mParallaxViewOffset;
    private boolean mParallaxToggleMenu;
    private int mLastParallaxAction = PARALLAX_ACTION_NONE;
    /**
     * Keeps parallax actions suppressed until the list has once been scrolled past offset 0.
     */
    private boolean mParallaxFirstCallLock = true;

    public LazySyncListView(Context context) {
        super(context);
        // setOnScrollListener is overridden to store the external listener, so the superclass
        // setter is needed to install this view itself.
        super.setOnScrollListener(this);
        initial();
    }

    public LazySyncListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
        initial();
    }

    public LazySyncListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
        initial();
    }

    private void initial() {
        BTT_START_POSITION = ScreenUtils.getScreenHeight() * 2;
        BTT_SKIP_START_POSITION = ScreenUtils.getScreenHeight() * 10;
        BTT_SKIP_POSITION = ScreenUtils.getScreenHeight() * 5;
    }

    /**
     * Hides the parallax view (UP) while scrolling down below the top padding, and reveals it
     * (DOWN) after scrolling up more than 50 px from the pivot. An upward move of exactly 50 px,
     * or one near the top of 50 px or less, leaves action NONE. Work runs only when the action
     * differs from the last one, so each direction change animates once.
     */
    private void parallaxView() {
        int action = PARALLAX_ACTION_NONE;
        // Scrolling up far enough (or near the top) reveals the parallax view; scrolling down hides it
        if ((!mDirectionDown && Math.abs(mLastDirectionPosition - mLastPosition) >= 50) || mLastPosition <= getPaddingTop()) {
            if (!mDirectionDown && Math.abs(mLastDirectionPosition - mLastPosition) > 50) {
                action = PARALLAX_ACTION_DOWN;
            }
        } else {
            action = PARALLAX_ACTION_UP;
        }

        if (action == PARALLAX_ACTION_NONE) {
            return;
        }

        if (mLastParallaxAction != action) {
            if (mLastPosition > 0) {
                mParallaxFirstCallLock = false;
            }

            if (mParallaxFirstCallLock) {
                return;
            }

            if (action == PARALLAX_ACTION_UP) {
                if (mParallaxToggleMenu) {
                    ContainerUtils.S_MENUBAR_CONTAINER.close();
                }
                if (mParallaxToggleMenu) {
                    ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().closeZoneSwitcher(true);
                }
                if (mParallaxView != null) {
                    mParallaxView.animate().cancel();
                    mParallaxView.animate().translationY(-mParallaxViewOffset).setDuration(200).start();
                }
            } else if (action == PARALLAX_ACTION_DOWN) {
                if (mParallaxToggleMenu) {
                    ContainerUtils.S_MENUBAR_CONTAINER.open();
                }
                if (mParallaxToggleMenu) {
                    ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openZoneSwitcher(true);
                }
                if (mParallaxView != null) {
                    mParallaxView.animate().cancel();
                    mParallaxView.animate().translationY(0).setDuration(200).start();
                }
            }

            mLastParallaxAction = action;
        }
    }

    /**
     * Moves synchronized views by the change in list offset. y is the first child's top minus top
     * padding minus cached heights above it, e.g. top -20, padding 0, two cached 100 px rows gives
     * y = -220.
     */
    private void syncViews() {
        if (mSyncViews == null || mSyncViews.size() == 0) {
            return;
        }
        try {
            int firstVisibleIdx = this.getFirstVisiblePosition();
            View correctedPositionFromOne = this.getChildAt(0);
            int totalHeight = 0;
            if (firstVisibleIdx > 0) {
                for (int i = 0; i < firstVisibleIdx; i++) {
                    // Positions with no cached height count as 0, so y is only as exact as the
                    // cache.
                    totalHeight += (mListViewItemHeights != null) && (mListViewItemHeights.get(i) != null) ? (int) mListViewItemHeights.get(i) : 0;
                }
            }

            if (correctedPositionFromOne != null) {
                int y = -(-(correctedPositionFromOne.getTop() - getPaddingTop()) + totalHeight);
                int gap = y - mLastOffset;
                for (int i = 0; i < mSyncViews.size(); i++) {
                    View syncView = mSyncViews.get(i);
                    float syncOffset = mSyncOffsets.get(i);
                    // A view found below mStartY is snapped back to it instead of being shifted.
                    if (syncView.getY() > mStartY) {
                        syncView.setY(mStartY);
                    } else {
                        syncView.setY(syncView.getY() + gap);
                        // Pins the view at its offset once scrolled far enough: with mStartY 300
                        // and offset 0, y = -400 gives -110 < 0, so Y becomes 0.
                        if (y + mStartY - 10 < syncOffset) {
                            syncView.setY(syncOffset);
                        }
                        if (y >= mStartY) {
                            syncView.setY(0);
                        }
                    }
                }
                // Remembered so the next call shifts by the difference only.
                mLastOffset = y;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addParallaxView(View view, int offset) {
        mParallaxView = view;
        mParallaxViewOffset = offset;
    }

    /**
     * Positions the new view immediately from the current offset.
     */
    public void addSynchronizedView(View view, float offset) {
        mSyncViews.add(view);
        mSyncOffsets.add(offset);
        syncViews();
    }

    @Override
    public void backToTop() {
        int currentY = getCurrentY();
        LogUtils.d(TAG, String.format("BTT %d %d", currentY, BTT_SKIP_START_POSITION));
        // Beyond ten screens, jumps to the first cached position whose running height total
        // exceeds five screens, then smooth-scrolls from there, so the animation covers only that
        // distance. If the total never exceeds it, position stays 1.
        if (currentY > BTT_SKIP_START_POSITION) {
            int totalHeight = 0;
            int position = 1;
            Iterator<Integer> iterator = mListViewItemHeights.keySet().iterator();
            while (iterator.hasNext()) {
                int i = iterator.next();
                totalHeight += (int) mListViewItemHeights.get(i);
                if (totalHeight > BTT_SKIP_POSITION) {
                    position = i;
                    break;
                }
            }
            setSelection(position);

            // The 100 ms delay lets the jump take effect before the smooth scroll starts.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScrollHelper.smoothScrollToPositionFromTop(LazySyncListView.this, 0, getOnScrollListener(LazySyncListView.this));
                }
            }, 100);
        } else {
            ScrollHelper.smoothScrollToPositionFromTop(LazySyncListView.this, 0, mOnScrollListener);
        }

        // The button is hidden on both paths.
        if (mListener != null) {
            mListener.onShouldHideBTT();
        }
    }

    private static AbsListView.OnScrollListener getOnScrollListener(LazySyncListView lazySyncListView) {
        return lazySyncListView.mOnScrollListener;
    }

    protected void checkBackToTop() {
        // The back-to-top button shows only while scrolling up far enough below the start position
        if ((mDirectionDown || Math.abs(mLastDirectionPosition - mLastPosition) < 50) || mLastPosition < BTT_START_POSITION) {
            if (mListener != null) {
                mListener.onShouldHideBTT();
            }
        } else if (!mDirectionDown && Math.abs(mLastDirectionPosition - mLastPosition) > 50 && mLastPosition > BTT_START_POSITION) {
            if (mListener != null) {
                mListener.onShouldShowBTT();
            }
        }
    }

    /**
     * Records the first child's height, then adds cached heights of earlier positions to minus its
     * top. E.g. position 3 with top -20 and rows 0-2 of 100 px gives 320. The result is relative
     * to the first value ever measured.
     */
    public int getCurrentY() {
        int y = 0;
        View first = getChildAt(0);

        if (first != null) {
            y = -first.getTop();
            mListViewItemHeights.put(getFirstVisiblePosition(), first.getHeight());
            for (int i = 0; i < getFirstVisiblePosition(); i++) {
                if (mListViewItemHeights.get(i) != null) {
                    y += mListViewItemHeights.get(i);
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

    public float getStartY() {
        return mStartY;
    }

    public boolean isInfinity() {
        return mInfinity;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        syncViews();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Last data index after headers, e.g. 20 items with 1 header gives 18.
        long total = totalItemCount - 1 - getHeaderViewsCount();
        // mOffset lets the request fire that many rows earlier.
        long current = firstVisibleItem + visibleItemCount + mOffset;

        // Requests data once; mCalled blocks repeats until reset, resetDataRequire or
        // setExpectedCount clears it. It fires only while fewer items are loaded than expected,
        // which always holds in infinity mode.
        if (!mCalled && mListener != null && current >= total && mInternalExpectedCount > total) {
            mListener.onDataRequired();
            mCalled = true;
        }

        int currentY = getCurrentY();
        // An unchanged offset counts as upward.
        boolean newDirection = currentY > mLastPosition;
        if (newDirection != mDirectionDown) {
            mLastDirectionPosition = currentY;
        }
        mLastPosition = currentY;
        mDirectionDown = newDirection;

        // Both checks read the direction fields just updated, so they must run after them.
        checkBackToTop();
        parallaxView();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // This can run from the superclass constructor, before field initializers, when the list
        // is still null.
        if (mSyncViews == null) {
            return;
        }

        syncViews();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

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
     * In infinity mode the internal expectation stays Integer.MAX_VALUE; only the reported count
     * changes.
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
        mInternalExpectedCount = mInfinity ? Integer.MAX_VALUE : mExpectedCount;
    }

    public void setLazyListViewListener(LazyListViewListener listener) {
        this.mListener = listener;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    /**
     * Stores the listener only; the view stays registered as the real listener and forwards to it.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    public void setParallaxToggleMenu(boolean toggleMenu) {
        mParallaxToggleMenu = toggleMenu;

        // The menu bar is not opened while a live show is in full-screen layout mode.
        if ((ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null ||
            ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != ILiveShowView.LAYOUT_MODE_FULL_SCREEN) &&
            mParallaxToggleMenu) {
            ContainerUtils.S_MENUBAR_CONTAINER.open();
        }

        if (mParallaxToggleMenu) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openZoneSwitcher(false);
        }
    }

    public void setSelectionFromTopImmediately(final int position, final int y) {
        // Stops any running fling, then posts the selection so it applies after pending layout and
        // scroll work.
        fling(0);
        post(new Runnable() {
            @Override
            public void run() {
                setSelectionFromTop(position, y);
            }
        });
    }

    public void setStartY(float startY) {
        mStartY = startY;
    }

}
