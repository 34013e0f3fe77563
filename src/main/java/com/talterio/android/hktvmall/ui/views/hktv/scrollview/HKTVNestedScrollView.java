/*
 * A NestedScrollView that tracks scroll direction on every scroll change and records where the
 * current direction run began. From that state it decides whether to show or hide a back-to-top
 * button and whether to slide a parallax view and the shared menu bar in or out. onScrollChanged
 * updates the position fields first, then checkBackToTop and parallaxView read them, and finally
 * the Listener receives the raw scroll event. The global ContainerUtils menus are touched only
 * after setParallaxToggleMenu(true), and a parallax view moves only once addParallaxView has
 * supplied one.
 */
package com.talterio.android.hktvmall.ui.views.hktv.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.BackToTop;

public class HKTVNestedScrollView extends NestedScrollView implements BackToTop {
    // 從什麼位置開始Scroll後要出現BTT
    private static int BTT_START_POSITION;
    /**
     * Ten screen heights; it is read only by the log line in backToTop.
     */
    private static int BTT_SKIP_START_POSITION;
    /**
     * PARALLAX_ACTION_UP hides the menu and parallax view, PARALLAX_ACTION_DOWN shows them, and
     * NONE means no change is due.
     */
    private static int PARALLAX_ACTION_NONE = -1;
    private static int PARALLAX_ACTION_UP = 0;
    private static int PARALLAX_ACTION_DOWN = 1;

    private static final String TAG = "HKTVScrollView";

    private boolean mDirectionDown = true;
    /**
     * Offset of the first scroll event after the latest direction reversal; its distance to
     * mLastPosition is the length of the current run.
     */
    private int mLastDirectionPosition = 0;
    private int mLastPosition = 0;

    private int mParallaxViewOffset;
    private View mParallaxView;
    private boolean mParallaxToggleMenu;
    private int mLastParallaxAction = PARALLAX_ACTION_NONE;
    /**
     * Blocks every parallax change until an event arrives with an offset above 0, so events at the
     * very top never toggle the menu.
     */
    private boolean mParallaxFirstCallLock = true;

    private int mCurrentPositionY;
    private Listener mListener;

    public HKTVNestedScrollView(Context context) {
        super(context);

        initial();
    }

    public HKTVNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initial();
    }

    public HKTVNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initial();
    }

    /**
     * The thresholds are static, so each new instance recomputes them and all instances share the
     * values from the latest screen height.
     */
    private void initial() {
        BTT_START_POSITION = (int)(ScreenUtils.getScreenHeight() * 2.0f);
        BTT_SKIP_START_POSITION= (int)(ScreenUtils.getScreenHeight() * 10.0f);
    }

    private void parallaxView() {
        int mNextParallaxAction = PARALLAX_ACTION_NONE;

        // Hide while scrolling down, or while the current run is under 50 px, once past offset
        // 120; show only after an upward run longer than 50 px. For example, if the first upward
        // event landed at 900 and the view is now at 820, the run is 80 and the menu shows.
        if ((mDirectionDown || Math.abs(mLastDirectionPosition - mLastPosition) < 50) && mLastPosition > 120) {
            mNextParallaxAction = PARALLAX_ACTION_UP;
        }
        else if ((!mDirectionDown && Math.abs(mLastDirectionPosition - mLastPosition) > 50)) {
            mNextParallaxAction = PARALLAX_ACTION_DOWN;
        }

        if (mNextParallaxAction == PARALLAX_ACTION_NONE) {
            return;
        }

        // Work happens only when the action changes, so animations are not restarted on every
        // scroll event.
        if (mLastParallaxAction != mNextParallaxAction) {
            // Once released, the lock stays released for the life of the view.
            if (mLastPosition > 0) {
                mParallaxFirstCallLock = false;
            }

            if (!mParallaxFirstCallLock) {
                if (mNextParallaxAction == PARALLAX_ACTION_UP) {
                    if (mParallaxToggleMenu) {
                        ContainerUtils.S_MENUBAR_CONTAINER.close();
                    }
                    if (mParallaxToggleMenu) {
                        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().closeZoneSwitcher(true);
                    }

                    if(null != mParallaxView) {
                        mParallaxView.setVisibility(View.GONE);
                        // Cancelling first stops a slide still running from the opposite action
                        // before the new one starts.
                        mParallaxView.animate().cancel();
                        mParallaxView.animate()
                                .translationY(-mParallaxViewOffset)
                                .setDuration(200L)
                                .start();
                    }
                } else if (mNextParallaxAction == PARALLAX_ACTION_DOWN) {
                    if (mParallaxToggleMenu) {
                        ContainerUtils.S_MENUBAR_CONTAINER.open();
                    }
                    if (mParallaxToggleMenu) {
                        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openZoneSwitcher(true);
                    }
                    if(null != mParallaxView) {
                        mParallaxView.setVisibility(View.VISIBLE);
                        mParallaxView.animate().cancel();
                        mParallaxView.animate()
                                .translationY(0)
                                .setDuration(200L)
                                .start();
                    }

                }

                // Recorded only while unlocked, so a change blocked by the lock is tried again on
                // later events.
                mLastParallaxAction = mNextParallaxAction;
            }
        }
    }

    public void addParallaxView(View parallaxView, int parallaxViewOffset) {
        this.mParallaxView = parallaxView;
        this.mParallaxViewOffset = parallaxViewOffset;
    }

    @Override
    public void backToTop() {
        LogUtils.d(TAG, String.format("BTT %d %d", mCurrentPositionY, BTT_SKIP_START_POSITION));

        // fullScroll jumps to the top, and the hide call is sent right away instead of waiting for
        // the scroll events that follow.
        fullScroll(HKTVNestedScrollView.FOCUS_UP);

        if(null != mListener) {
            mListener.onShouldHideBTT();
        }
    }

    protected void checkBackToTop() {
        // Shows only for an upward run longer than 50 px beyond BTT_START_POSITION. A run of
        // exactly 50 px, or a position exactly at the threshold, passes the outer check but not
        // the inner one, so neither show nor hide is sent. Every other case hides.
        if ((!mDirectionDown && Math.abs(mLastDirectionPosition - mLastPosition) >= 50)&& mLastPosition >= BTT_START_POSITION) {
            if ((!mDirectionDown && Math.abs(mLastDirectionPosition - mLastPosition) > 50) && mLastPosition > BTT_START_POSITION ) {
                if( null != mListener ) {
                    mListener.onShouldShowBTT();
                }
            }
        } else {
            if (null != mListener) {
                mListener.onShouldHideBTT();
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mCurrentPositionY = t;
        // Direction is compared with the previous offset before mLastPosition is overwritten; an
        // unchanged offset counts as not moving down.
        boolean isDown = mCurrentPositionY > mLastPosition;
        if (isDown != mDirectionDown) {
            mLastDirectionPosition = mCurrentPositionY;
        }
        mLastPosition = mCurrentPositionY;
        mDirectionDown = isDown;

        checkBackToTop();
        parallaxView();

        if(null != mListener) {
            mListener.onScrollChanged(l, t ,oldl, oldt);
        }
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    /**
     * Turning the toggle on opens the menu bar and zone switcher at once, passing false, unlike
     * the true passed during scrolling.
     */
    public void setParallaxToggleMenu(boolean parallaxToggleMenu) {
        mParallaxToggleMenu = parallaxToggleMenu;

        if (mParallaxToggleMenu) {
            ContainerUtils.S_MENUBAR_CONTAINER.open();
        }
        if (mParallaxToggleMenu) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openZoneSwitcher(false);
        }

    }

    public interface Listener {
        void onShouldShowBTT();

        void onShouldHideBTT();

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
