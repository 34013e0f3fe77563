/*
 * A RecyclerView scroll listener that runs three steps on each non-zero scroll. It decides
 * back-to-top visibility from the length of the current scroll run, requests more data when the
 * last visible item comes within mOffSet of the end, and then opens or closes the shared menu bar.
 * onScrolled runs checkBackToTop, then the lazy-load check, then parallaxView, which subclasses
 * may override. Results go to the LazyListViewListener. Menu changes touch ContainerUtils only
 * after setParallaxToggleMenu(true).
 */
package com.talterio.android.hktvmall.ui.views.hktv.scrollview;

import android.os.Handler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;

public class HKTVRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    protected static final int PARALLAX_ACTION_NONE = -1;
    protected final static int PARALLAX_ACTION_UP = 0;
    protected final static int PARALLAX_ACTION_DOWN = 1;
    private boolean mDirectionDown = false;
    private int mDirectionStart = 0;
    private int mLastDirectionScrolled = 0;
    /**
     * Running sum of recent steps under 10 px, kept until it reaches 50 px in either direction so
     * that slow drags still count.
     */
    private int mSmallDirectionScrolled = 0;

    /**
     * Last menu action sent; protected so that subclasses apply the same change-only rule.
     */
    protected int mLastParallaxAction = PARALLAX_ACTION_NONE;
    private final Handler mHandler = new Handler();

    private final LazyListViewListener mLazyListViewListener;
    private final int mBttStartPosition;

    public int mOffSet = 0;

    public String TAG = "HKTVRecyclerViewScrollListener";

    protected boolean mParallaxToggleMenu;

    public HKTVRecyclerViewScrollListener(LazyListViewListener lazyListViewListener, int bttStartPosition) {
        super();

        this.mLazyListViewListener = lazyListViewListener;
        // The given position is doubled, so for example 800 means back-to-top starts at offset
        // 1600.
        mBttStartPosition = (int) (bttStartPosition * 2.0f);
    }

    private void checkBackToTop(int currentPosition, int dy) {
        boolean isDown = this.scrollingDown(dy);
        if (Math.abs(dy) < 10) {
            mSmallDirectionScrolled += dy;
        }

        // For example, three steps of 4 px leave 12 in the sum and return early. Processing
        // continues once the sum reaches 50 or a step of 10 px or more arrives.
        if ((Math.abs(mSmallDirectionScrolled) < 50) && (Math.abs(dy) < 10)) {
            return;
        }

        // A reversal restarts the run at the current offset with this step's size, and any
        // small-step sum is dropped.
        if (isDown != mDirectionDown) {
            mDirectionStart = currentPosition;
            mLastDirectionScrolled = Math.abs(dy);
        } else {
            // A step under 10 px in either direction adds only the small-step total, which already
            // holds it; larger steps add their own size.
            mLastDirectionScrolled += (Math.abs(dy) < 10 ? 0 : Math.abs(dy)) + Math.abs(mSmallDirectionScrolled);
        }

        mSmallDirectionScrolled = 0;

        mDirectionDown = isDown;

        if (null != mLazyListViewListener) {
            // Shows only for an upward run over 50 px that began beyond mBttStartPosition and is
            // still beyond it. A run of exactly 50, or a start exactly at the threshold, sends
            // nothing; all other cases hide.
            if (((!mDirectionDown && (mLastDirectionScrolled >= 50)) && (mDirectionStart >= mBttStartPosition && currentPosition >= mBttStartPosition))) {
                if ((!mDirectionDown && (mLastDirectionScrolled > 50)) && (mDirectionStart > mBttStartPosition)) {
                    mLazyListViewListener.onShouldShowBTT();
                }
            } else {
                mLazyListViewListener.onShouldHideBTT();
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // RecyclerView also reports (0, 0), for example after a layout pass; those events are
        // skipped so they neither change direction state nor trigger a load.
        if (dx == 0 && dy == 0) {
            return;
        }

        int currentPosition = recyclerView.computeVerticalScrollOffset();
        checkBackToTop(currentPosition, dy);

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (lm != null && lm instanceof LinearLayoutManager && adapter != null && mLazyListViewListener != null) {
            int lastVisibleItem = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
            int totalCount = adapter.getItemCount();
            // For example, with 20 items, mOffSet 3 and item 16 the last visible, 16 + 1 + 3 = 20
            // reaches the count and a load is requested.
            if (lastVisibleItem + 1 + mOffSet >= totalCount) {
                if (mHandler != null) {
                    // The request is posted to the looper of the thread that created this
                    // listener. It is posted again on every qualifying scroll event, so
                    // onDataRequired must tolerate repeated calls.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getLazyListViewListener(HKTVRecyclerViewScrollListener.this) != null) {
                                getLazyListViewListener(HKTVRecyclerViewScrollListener.this).onDataRequired();
                            }
                        }
                    });
                }
            }
        } else if (lm != null && lm instanceof GridLayoutManager && adapter != null && mLazyListViewListener != null) {
            int lastVisibleItem = ((GridLayoutManager) lm).findLastVisibleItemPosition();
            int totalCount = adapter.getItemCount();
            if (lastVisibleItem + 1 + mOffSet >= totalCount) {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getLazyListViewListener(HKTVRecyclerViewScrollListener.this) != null) {
                                getLazyListViewListener(HKTVRecyclerViewScrollListener.this).onDataRequired();
                            }
                        }
                    });
                }
            }
        }

        // Runs after the back-to-top and load checks, using the same offset and step.
        parallaxView(currentPosition, dy);
    }

    // used for lazy loading
    public void setOffSet(int offSet) {
        // How many items before the end loading starts; 0 waits until the last item is visible.
        mOffSet = offSet;
    }

    protected void parallaxView(int scrollY, int dy) {
        // Steps under 50 px are ignored unless the list is at offset 0, so slow scrolling neither
        // shows nor hides the menu. At the top, an upward step of any size shows it.
        if (Math.abs(dy) < 50 && scrollY != 0) {
            return;
        }

        int mNextParallaxAction = PARALLAX_ACTION_NONE;

        boolean mIsDownDelta = this.scrollingDown(dy);
        if ((mIsDownDelta || Math.abs(dy) < 50) && scrollY > 0) {
            mNextParallaxAction = PARALLAX_ACTION_UP;
        }
        else if (!mIsDownDelta && (Math.abs(dy) > 50 || scrollY == 0)) {
            mNextParallaxAction = PARALLAX_ACTION_DOWN;
        }

        if (mNextParallaxAction == PARALLAX_ACTION_NONE) {
            return;
        }

        // Only a change of action touches the containers, so repeated events in one direction do
        // nothing.
        if (mNextParallaxAction != mLastParallaxAction) {
            if (mNextParallaxAction == PARALLAX_ACTION_DOWN) {

                if (mParallaxToggleMenu) {
                    ContainerUtils.S_MENUBAR_CONTAINER.open();
                }
                if (mParallaxToggleMenu) {
                    ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openZoneSwitcher(true);
                }
            } else {
                if (mParallaxToggleMenu) {
                    ContainerUtils.S_MENUBAR_CONTAINER.close();
                }
                if (mParallaxToggleMenu) {
                    ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().closeZoneSwitcher(true);
                }
            }

            mLastParallaxAction = mNextParallaxAction;
        }
    }

    /**
     * Positive dy means moving further down the content; overriding this changes the direction
     * rule for both the back-to-top and menu checks.
     */
    protected boolean scrollingDown(int dy) {
        return dy > 0;
    }

    /**
     * Static accessor through which the posted Runnables read the listener field.
     */
    static LazyListViewListener getLazyListViewListener(HKTVRecyclerViewScrollListener obj) {
        return obj.mLazyListViewListener;
    }

    public void setParallaxToggleMenu(boolean parallaxToggleMenu) {
        mParallaxToggleMenu = parallaxToggleMenu;
    }
}
