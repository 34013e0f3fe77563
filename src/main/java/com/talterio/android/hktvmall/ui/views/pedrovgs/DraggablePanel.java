package com.talterio.android.hktvmall.ui.views.pedrovgs;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talterio.android.hktvmall.main.HKTVmall;

/**
 * The app-wide video panel: holds a DraggableView whose top view shows the top fragment (the video) and
 * whose bottom view the bottom fragment. Set the fragment manager, both fragments and the top view's
 * height, then call initializeView().
 *
 * getLastState(): 1 maximized, 2 maximized in landscape (full screen), 3 minimized; 4, 5 and 6 closed to
 * the left, to the right (pushed out) and to the top.
 */
public class DraggablePanel extends FrameLayout {

    private FragmentManager mFragmentManager;
    private Fragment mTopFragment;
    private Fragment mBottomFragment;
    /**
     * WRAP_CONTENT until setTopViewHeight is called.
     */
    private int mTopViewHeight = LayoutParams.WRAP_CONTENT;
    private DraggableView mDraggableView;
    /**
     * Kept here so a listener set before initializeView() reaches the view that call builds.
     */
    private DraggableListener mListener;

    public DraggablePanel(Context context) {
        super(context);
    }

    public DraggablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggablePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setTopFragment(Fragment topFragment) {
        mTopFragment = topFragment;
    }

    public void setBottomFragment(Fragment bottomFragment) {
        mBottomFragment = bottomFragment;
    }

    public void setTopViewHeight(int topViewHeight) {
        // The height is stored as well, so a view built later uses it.
        mTopViewHeight = topViewHeight;
        if (mDraggableView != null) {
            mDraggableView.setTopViewHeight(topViewHeight);
        }
    }

    /**
     * Builds the draggable view, makes this the app's panel (the top fragment reads it when it creates
     * its view) and adds both fragments.
     */
    public void initializeView() {
        // Calling this again drops the previous view, and replace() swaps in the fragments anew.
        removeAllViews();
        mDraggableView = new DraggableView(getContext(), mTopViewHeight);
        mDraggableView.setDraggableListener(mListener);
        addView(mDraggableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This is set before the commit, and the fragments create their views only when the
        // transaction runs, so they find it then.
        HKTVmall.setDraggablePanel(this);
        // Throws if the fragment manager was not set first.
        mFragmentManager.beginTransaction()
                .replace(mDraggableView.getTopViewId(), mTopFragment)
                .replace(mDraggableView.getBottomViewId(), mBottomFragment)
                .commit();
    }

    public DraggableView getDraggableView() {
        return mDraggableView;
    }

    public void setDraggableListener(DraggableListener listener) {
        mListener = listener;
        if (mDraggableView != null) {
            mDraggableView.setDraggableListener(listener);
        }
    }

    public float getXScaleFactor() {
        // Returns 1, meaning no scaling, before initializeView().
        return mDraggableView != null ? mDraggableView.getXScaleFactor() : 1f;
    }

    public int getLastState() {
        // Returns 0, which is no state, before initializeView().
        return mDraggableView != null ? mDraggableView.getState() : 0;
    }

    public boolean isMaximized() {
        return getLastState() == DraggableView.STATE_MAXIMIZED;
    }

    public boolean isMaxLandscape() {
        return getLastState() == DraggableView.STATE_MAX_LANDSCAPE;
    }

    public boolean isMinimized() {
        return getLastState() == DraggableView.STATE_MINIMIZED;
    }

    public boolean isClosedAtLeft() {
        return getLastState() == DraggableView.STATE_CLOSED_LEFT;
    }

    public boolean isClosedAtRight() {
        return getLastState() == DraggableView.STATE_CLOSED_RIGHT;
    }

    public boolean isFullClosed() {
        return getLastState() == DraggableView.STATE_CLOSED_TOP;
    }

    /**
     * This call and the ones below need initializeView() first; before it they throw.
     */
    public void maximize() {
        mDraggableView.maximize();
    }

    public void minimize() {
        mDraggableView.minimize();
    }

    public void closeToTop() {
        mDraggableView.closeToTop();
    }

    public void reopen() {
        mDraggableView.reopen();
    }

    /** Closes the panel once the screen is back in portrait (asked while in landscape full screen). */
    public void setPendingClose(boolean pendingClose) {
        mDraggableView.setPendingClose(pendingClose);
    }

    /** Minimizes the panel once the screen is back in portrait (asked while in landscape full screen). */
    public void setPendingMinimize(boolean pendingMinimize) {
        mDraggableView.setPendingMinimize(pendingMinimize);
    }
}
