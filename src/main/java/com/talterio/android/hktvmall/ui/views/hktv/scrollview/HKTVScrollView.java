/*
 * Extends ScrollView so that each scroll event updates direction tracking and then drives two
 * reactions: showing or hiding a back-to-top control, and hiding or showing a menu bar with an
 * optional parallax view. onScrollChanged records the new position and the point where the
 * direction last reversed. It then calls checkBackToTop and parallaxView, which both read those
 * fields, so they must run after the fields are updated. Results go out through the Listener and,
 * when menu toggling is enabled, to the shared containers in ContainerUtils. backToTop scrolls to
 * the top and asks the listener to hide the control.
 */
package com.talterio.android.hktvmall.ui.views.hktv.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.BackToTop;

public class HKTVScrollView extends ScrollView implements BackToTop {

    private static final String TAG = "HKTVScrollView";
    /**
     * These pixel thresholds are static, so every instance shares them, and each constructor
     * overwrites them from the current screen height.
     */
    private static int BTT_START_POSITION;

    private static int BTT_SKIP_START_POSITION;

    /**
     * These are the values for mLastParallaxAction, where NONE means no menu action has been
     * recorded yet.
     */
    private static int PARALLAX_ACTION_NONE = -1;
    private static int PARALLAX_ACTION_UP = 0;
    private static int PARALLAX_ACTION_DOWN = 1;

    private int mCurrentPositionY;
    private boolean mDirectionDown = true;
    /**
     * This is the scroll position at the last direction reversal, and its distance from
     * mLastPosition filters out small back-and-forth movement.
     */
    private int mLastDirectionPosition = 0;
    private int mLastPosition = 0;
    private Listener mListener;

    private View mParallaxView;
    private int mParallaxViewOffset;
    private boolean mParallaxToggleMenu;
    private int mLastParallaxAction = PARALLAX_ACTION_NONE;
    /**
     * This flag starts true and is cleared only when an action change happens past position 0.
     * While it is true, a change at position 0 is dropped without being recorded.
     */
    private boolean mParallaxFirstCallLock = true;

    public HKTVScrollView(Context context) {
        super(context);
        initial();
    }

    public HKTVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public HKTVScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initial();
    }

    private void initial() {
        // For a 1920 px screen this gives 3840 and 19200.
        BTT_START_POSITION = (int)(ScreenUtils.getScreenHeight() * 2.0f);
        BTT_SKIP_START_POSITION = (int)(ScreenUtils.getScreenHeight() * 10.0f);
    }

    private void parallaxView(){

        int action = PARALLAX_ACTION_NONE;

        // The hide action needs the view to be past 120 px and either moving down or still within
        // 50 px of the last reversal. The show action needs the view to move up more than 50 px
        // since the reversal. For example, reversing at 490 and reaching 430 gives 60 px, so the
        // menu is shown.
        if ((mDirectionDown || Math.abs(mLastDirectionPosition - mLastPosition) < 50)
                &&
                mLastPosition > 120) {
            action = PARALLAX_ACTION_UP;
        } else if (!mDirectionDown && Math.abs(mLastDirectionPosition - mLastPosition) > 50) {
            action = PARALLAX_ACTION_DOWN;
        } else {
            action = PARALLAX_ACTION_NONE;
        }

        if (action == PARALLAX_ACTION_NONE) {
            return;
        }

        // Work happens only on a change of action, so repeated events in one direction do not
        // restart the animation or resend callbacks.
        if (mLastParallaxAction != action) {

            //lock the first trigger
            if(this.mLastPosition > 0) {
                this.mParallaxFirstCallLock = false;
            }

            // Because mLastParallaxAction stays unchanged here, the same action is tried again on
            // the next event.
            if(mParallaxFirstCallLock){
                return;
            }

            if(action == PARALLAX_ACTION_UP){

                if (mParallaxToggleMenu) ContainerUtils.S_MENUBAR_CONTAINER.close();

                if (mParallaxToggleMenu) ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().closeZoneSwitcher(true);

                if(mParallaxView != null){
                    // Cancelling first lets the new translation start from wherever a running
                    // animation left the view.
                    mParallaxView.animate().cancel();
                    mParallaxView.animate().translationY(-mParallaxViewOffset).setDuration(200).start();
                }

                if(mListener != null){
                    mListener.onHideMenuBar();
                }
            }
            else if(action == PARALLAX_ACTION_DOWN){

                if (mParallaxToggleMenu) ContainerUtils.S_MENUBAR_CONTAINER.open();

                if (mParallaxToggleMenu) ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openZoneSwitcher(true);

                if(mParallaxView != null){
                    mParallaxView.animate().cancel();
                    mParallaxView.animate().translationY(0).setDuration(200).start();
                }

                if(mListener != null){
                    mListener.onShowMenuBar();
                }
            }

            mLastParallaxAction = action;
        }

    }

    /**
     * The offset is how many pixels the view slides up when the menu bar is hidden.
     */
    public void addParallaxView(View pParallaxView, int pParallaxOffset)
    {
        this.mParallaxView = pParallaxView;
        this.mParallaxViewOffset = pParallaxOffset;
    }

    @Override
    public void backToTop() {
        LogUtils.d(TAG, String.format("BTT %d %d", mCurrentPositionY, BTT_SKIP_START_POSITION));
        this.smoothScrollTo(0, 0);
        if (mListener != null) {
            mListener.onShouldHideBTT();
        }
    }

    /**
     * The control is hidden while scrolling down, within 50 px of the last reversal, or above
     * BTT_START_POSITION. It is shown after scrolling up more than 50 px while still beyond that
     * position. For example, with a 1000 px screen the start is 2000, so reversing at 3000 and
     * reaching 2940 shows the control.
     */
    protected void checkBackToTop() {
        if (mDirectionDown || Math.abs(mLastDirectionPosition - mLastPosition) < 50
            ||
            (mLastPosition < BTT_START_POSITION)) {
            if (mListener != null) {
                mListener.onShouldHideBTT();
            }
            return;
        }

        if (!mDirectionDown && Math.abs(mLastDirectionPosition - mLastPosition) > 50) {
            if (mLastPosition > BTT_START_POSITION) {
                if (mListener != null) {
                    mListener.onShouldShowBTT();
                }
            }
        }

    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);

        this.mCurrentPositionY = scrollY;
        // Equal positions count as upward, so an event at the same Y can flip the direction and
        // reset mLastDirectionPosition.
        boolean directionDown = scrollY > mLastPosition;

        if (directionDown != mDirectionDown) {
            mLastDirectionPosition = scrollY;
        }

        // Both fields must be updated before the checks below, because they measure movement from
        // mLastDirectionPosition to this new position.
        mLastPosition = scrollY;
        mDirectionDown = directionDown;
        checkBackToTop();
        parallaxView();

        if (mListener != null) {
            mListener.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    public void setListener(Listener pListener) {
        mListener = pListener;
    }

    /**
     * When enabled, this opens the menu bar and zone switcher at once, passing false to
     * openZoneSwitcher where the scroll path passes true.
     */
    public void setParallaxToggleMenu(boolean pParallaxToggleMenu) {
        mParallaxToggleMenu = pParallaxToggleMenu;
        if (mParallaxToggleMenu) ContainerUtils.S_MENUBAR_CONTAINER.open();
        if (mParallaxToggleMenu) ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openZoneSwitcher(false);
    }

    public interface Listener {
        void onShouldShowBTT();
        void onShouldHideBTT();
        void onScrollChanged(int pX, int pY, int pOldX, int pOldY);

        void onHideMenuBar();
        void onShowMenuBar();
    }

}
