/*
 * Hosts fragments over a dimming background whose alpha fades from 0 to 0.5 over 500 ms on open
 * and from 0.5 to 0 over 300 ms on close. The fade's completion callback is what calls opened() or
 * closed(), so the mOpening and mClosing flags cover exactly the animation time. The fragment
 * frame sits either at the top (top margin 0) or below the video (top margin mVideoHeight).
 * shouldOpenTop() makes that choice from the draggable panel's last state and a one-shot request
 * flag. hide() and show() change visibility without touching the open/closed flags, and isOpened()
 * reports false while hidden. onFinishInflate() must run before any of these, because they use the
 * views it looks up.
 */
package com.talterio.android.hktvmall.ui.fragmentcontainers;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.MoreMenuListAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.DraggablePanelUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NinjaOverlayContainer extends FragmentContainer {

    /**
     * mBackgroundView is the dimming layer whose alpha is animated; mContainerView holds the
     * fragments, and its top margin sets the placement.
     */
    private View mContainerView, mBackgroundView;
    private ListView mMoreMenuList;
    private FragmentManager mFragmentManager;
    /**
     * Transition flags: open() sets mOpening, opened() sets mOpened, close() sets mClosing,
     * closed() sets mClosed, and each of these methods clears the other three.
     */
    private boolean mOpening = false, mOpened = false;
    private boolean mOpenedTop = false;
    private boolean mClosing = false, mClosed = false;
    /**
     * Independent of the transition flags: set by hide(), cleared by show(), and masks isOpened().
     */
    private boolean mHide = false;

    private List<NinjaOverlayContainerListener> mListeners;

    /**
     * One animator is shared by open, close, hide and show; each cancels the current one before
     * replacing it, so two fades never drive the same alpha at once.
     */
    private ObjectAnimator mBackgoundAnimator;
    /**
     * Top margin used for the below-video placement; read once in onFinishInflate.
     */
    private int mVideoHeight;
    private MoreMenuListAdapter mMoreMenuListAdapter;

    /**
     * One-shot flag set by requestOpenTop() and cleared by the next shouldOpenTop() call.
     */
    private boolean mRequestOpenTop = false;

    public NinjaOverlayContainer(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    public NinjaOverlayContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NinjaOverlayContainer(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        mBackgroundView = this.findViewById(R.id.vMainNinjaBackgound);
        mContainerView = this.findViewById(R.id.flMainNinja);

        mVideoHeight = ScreenUtils.getVideoHeight();

        // Tapping the dimmed area hides the overlay without animation instead of closing it, so
        // the contained fragments are kept. This happens only when the app-wide click detector
        // accepts the event.
        mBackgroundView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    NinjaOverlayContainer.this.hide(false);
                }
            }
        });

        super.onFinishInflate();
    }

    // Opens at the top when requested, or when the panel is in none of the known states
    private boolean shouldOpenTop() {
        // The three checks compare the panel's last state with 3, 2 and 1; any other value, or a
        // null panel, leaves all three false.
        boolean onTop = (HKTVmall.getDraggablePanel() != null && HKTVmall.getDraggablePanel()
                .getLastState() == 3);
        boolean onMiddle = (HKTVmall.getDraggablePanel() != null && HKTVmall.getDraggablePanel()
                .getLastState() == 1);

        boolean onBottom = (HKTVmall.getDraggablePanel() != null && HKTVmall.getDraggablePanel()
                .getLastState() == 2);

        boolean shouldOpenTop = (HKTVmall.getDraggablePanel() != null && mRequestOpenTop);

        // The request is consumed even when the panel is null, so a second call returns true only
        // if the panel state matches none of the three.
        if (mRequestOpenTop) {
            mRequestOpenTop = false;
        }

        // Examples: request pending with a non-null panel gives true; panel null gives true
        // through the negated term; last state 1 with no request gives false.
        return shouldOpenTop || !(onTop || onMiddle || onBottom);

    }

    @Override
    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    @Override
    public boolean isOpened() {
        // A hidden overlay keeps mOpened true but reports not opened here.
        return mOpened && !mHide;
    }

    @Override
    public boolean isOpenedTop() {
        return mOpenedTop;
    }

    @Override
    public boolean isClosed() {
        return mClosed;
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public boolean isOpening() {
        return mOpening;
    }

    @Override
    public boolean isClosing() {
        return mClosing;
    }

    public boolean isHide() {
        return mHide;
    }

    @Override
    public boolean allowAutoClose() {
        return true;
    }

    @Override
    public void open() {

        // Ignored while opening or already open; a call during closing is allowed, resets mClosing
        // and cancels the closing fade.
        if (!mOpening && !mOpened) {

            // Evaluated before the flags change; this also consumes a pending requestOpenTop().
            boolean shouldOpenTop = shouldOpenTop();

            mOpening = true;
            mOpened = false;
            mOpenedTop = shouldOpenTop;
            mClosing = false;
            mClosed = false;
            if (mBackgoundAnimator != null) {
                mBackgoundAnimator.cancel();
            }

            // Fade 0 to 0.5 over 500 ms; opened() runs only from its completion callback.
            mBackgoundAnimator = ObjectAnimatorUtils.animatorAlpha(mBackgroundView, 500, 0, .5f,
                    new ObjectAnimatorCompleteListener() {

                        @Override
                        public void OnComplete() {
                            NinjaOverlayContainer.this.opened();
                        }
                    });

            mBackgoundAnimator.start();
            // Needed because closed() leaves the background INVISIBLE.
            mBackgroundView.setVisibility(View.VISIBLE);

            if (shouldOpenTop) {
                if (mContainerView != null) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContainerView
                            .getLayoutParams();
                    lp.topMargin = 0;
                    mContainerView.setLayoutParams(lp);
                }
            } else {
                if (mContainerView != null) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContainerView
                            .getLayoutParams();
                    lp.topMargin = mVideoHeight;
                    mContainerView.setLayoutParams(lp);
                }
            }

            // The panel's menu overlay is shown at the start of the fade, not at its end; close()
            // hides it the same way.
            DraggablePanelUtils.showMenuOverlay();
            LogUtils.d("NINJA", "Open");

        }

    }

    @Override
    public void opened() {
        mOpening = false;
        mOpened = true;
        // Recomputed at the end of the fade, so a request made during the 500 ms opening is
        // applied here and consumed; a top placement chosen by open() is kept.
        mOpenedTop = shouldOpenTop() || mOpenedTop;
        mClosing = false;
        mClosed = false;
        LogUtils.d("NINJA", "Opened");
        // Base callback runs after the flags are final, so it sees the opened state.
        super.opened();
    }

    @Override
    public void close() {

        // Ignored while closing or already closed; allowed during opening, where it cancels the
        // opening fade.
        if (!mClosing && !mClosed) {
            mOpening = false;
            mOpened = false;
            mOpenedTop = false;
            mClosing = true;
            mClosed = false;

            if (mBackgoundAnimator != null) {
                mBackgoundAnimator.cancel();
            }
            // Fade 0.5 to 0 over 300 ms; closed() on completion makes the background invisible.
            mBackgoundAnimator = ObjectAnimatorUtils.animatorAlpha(mBackgroundView, 300, .5f, 0,
                    new ObjectAnimatorCompleteListener() {

                        @Override
                        public void OnComplete() {
                            NinjaOverlayContainer.this.closed();
                        }
                    });

            mBackgoundAnimator.start();

            // Fragments are removed right away with a slide-out animation, in parallel with the
            // background fade.
            FragmentUtils.removeAllContainFragment(false, mFragmentManager, this,
                    R.anim.slide_out_to_bottom, false);
            DraggablePanelUtils.hideMenuOverlay();

            // Listeners hear onClosed at the start of closing, not when the fade ends. Null
            // entries are dropped through the iterator, which avoids a concurrent-modification
            // failure during the loop.
            if (mListeners != null) {
                for (Iterator<NinjaOverlayContainerListener> iterator = mListeners.iterator(); iterator
                        .hasNext(); ) {
                    NinjaOverlayContainerListener listener = iterator.next();
                    if (listener != null) {
                        listener.onClosed();
                    } else {
                        iterator.remove();
                    }
                }
            }
            LogUtils.d("NINJA", "Close");
        }
    }

    public void closeTop() {
        // Acts only when fully open at the top. The flag flips at once, while the margin animates
        // from its current value to mVideoHeight over 400 ms with no completion callback.
        if (mOpened && mOpenedTop) {
            mOpenedTop = false;
            if (mContainerView != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContainerView
                        .getLayoutParams();

                Animator animatorTopMargin = ObjectAnimatorUtils.animatorTopMargin(
                        mContainerView, 400, lp.topMargin, mVideoHeight, null);
                animatorTopMargin.start();

            }
        }
    }

    public void openTop() {
        // Mirror of closeTop(): only when fully open below the video, animating the margin to 0
        // over 400 ms.
        if (mOpened && !mOpenedTop) {
            mOpenedTop = true;
            if (mContainerView != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContainerView
                        .getLayoutParams();

                Animator animatorTopMargin = ObjectAnimatorUtils.animatorTopMargin(
                        mContainerView, 400, lp.topMargin, 0, null);
                animatorTopMargin.start();

            }
        }
    }

    @Override
    public void closed() {
        mOpening = false;
        mOpened = false;
        mOpenedTop = false;
        mClosing = false;
        mClosed = true;

        // INVISIBLE keeps the layout space; open() sets it VISIBLE again.
        mBackgroundView.setVisibility(View.INVISIBLE);

        LogUtils.d("NINJA", "Closed");
        super.closed();
    }

    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * With animation, mHide stays false until the 500 ms fade ends, so isOpened() stays true
     * during the fade.
     */
    public void hide(boolean animation) {
        if (animation) {

            if (mBackgoundAnimator != null) {
                mBackgoundAnimator.cancel();
            }

            mBackgoundAnimator = ObjectAnimatorUtils.animatorAlpha(mBackgroundView, 500, .5f, 0,
                    new ObjectAnimatorCompleteListener() {

                        @Override
                        public void OnComplete() {
                            // Hidden state and visibility change together once the fade completes;
                            // fragments are hidden, not removed.
                            mHide = true;
                            mBackgroundView.setVisibility(View.GONE);
                            mContainerView.setVisibility(View.GONE);
                            FragmentUtils.hideAllContainFragment(mFragmentManager,
                                    NinjaOverlayContainer.this);
                        }
                    });

            mBackgoundAnimator.start();

        } else {
            mHide = true;
            mBackgroundView.setVisibility(View.GONE);
            mContainerView.setVisibility(View.GONE);
            FragmentUtils.hideAllContainFragment(mFragmentManager, this);
        }

        LogUtils.d("NINJA", "Hide");

    }

    public void show(boolean animation) {

        // Placement is recomputed on every show, which also consumes a pending requestOpenTop().
        boolean shouldOpenTop = shouldOpenTop();
        if (shouldOpenTop) {
            if (mContainerView != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContainerView
                        .getLayoutParams();
                lp.topMargin = 0;
                mContainerView.setLayoutParams(lp);
            }
        } else {
            if (mContainerView != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContainerView
                        .getLayoutParams();
                lp.topMargin = mVideoHeight;
                mContainerView.setLayoutParams(lp);
            }
        }

        // With animation, the views appear at once but mHide clears only after the fade, so
        // isOpened() stays false for those 500 ms.
        if (animation) {
            if (mBackgoundAnimator != null) {
                mBackgoundAnimator.cancel();
            }
            mBackgoundAnimator = ObjectAnimatorUtils.animatorAlpha(mBackgroundView, 500, 0, .5f,
                    new ObjectAnimatorCompleteListener() {

                        @Override
                        public void OnComplete() {
                            mHide = false;
                        }
                    });

            mBackgoundAnimator.start();

            mBackgroundView.setVisibility(View.VISIBLE);
            mContainerView.setVisibility(View.VISIBLE);

        } else {

            if (mBackgoundAnimator != null) {
                mBackgoundAnimator.cancel();
            }

            // Without animation, alpha jumps straight to 0.5, the level a completed open leaves.
            mBackgroundView.setAlpha(.5f);
            mHide = false;
            mBackgroundView.setVisibility(View.VISIBLE);
            mContainerView.setVisibility(View.VISIBLE);
        }

        LogUtils.d("NINJA", "Show");

    }

    public ListView getMoreMenuList() {
        return mMoreMenuList;
    }

    public void setMoreMenuList(ListView moreMenuList) {
        mMoreMenuList = moreMenuList;
    }

    public MoreMenuListAdapter getMoreMenuListAdapter() {
        return mMoreMenuListAdapter;
    }

    public void setMoreMenuListAdapter(MoreMenuListAdapter moreMenuListAdapter) {
        mMoreMenuListAdapter = moreMenuListAdapter;
    }

    /**
     * Works through the static ContainerUtils.S_NINJAOVERLAY_CONTAINER reference rather than this
     * instance. It reloads the adapter data, invalidates the list, and scrolls it back to the
     * first row.
     */
    public void refreshMoreMenu() {
        if (ContainerUtils.S_NINJAOVERLAY_CONTAINER.getMoreMenuListAdapter() != null) {
            MoreMenuListAdapter MoreMenuListAdapter = ContainerUtils.S_NINJAOVERLAY_CONTAINER
                    .getMoreMenuListAdapter();
            MoreMenuListAdapter.refreshList();
            MoreMenuListAdapter.notifyDataSetInvalidated();
        }
        if (ContainerUtils.S_NINJAOVERLAY_CONTAINER.getMoreMenuList() != null) {
            ListView MoreMenuList = ContainerUtils.S_NINJAOVERLAY_CONTAINER.getMoreMenuList();
            MoreMenuList.invalidate();
            MoreMenuList.requestLayout();
            MoreMenuList.smoothScrollToPosition(0);
        }
    }

    /**
     * The list is created on first use; duplicates and nulls are accepted, and nulls are pruned in
     * close().
     */
    public void addListener(NinjaOverlayContainerListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<NinjaOverlayContainerListener>();
        }
        mListeners.add(listener);
    }

    /**
     * Removes the first matching entry; a no-op before any listener was added.
     */
    public void removeListener(NinjaOverlayContainerListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * Its only callback is called from close().
     */
    public interface NinjaOverlayContainerListener {

        public void onClosed();

    }

    /**
     * Takes effect at the next shouldOpenTop() call, made by open(), opened() or show().
     */
    public void requestOpenTop() {
        mRequestOpenTop = true;
    }
}
