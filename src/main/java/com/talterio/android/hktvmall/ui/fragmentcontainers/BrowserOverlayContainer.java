/*
 * Overlay container whose open and close run a background fade while fragments enter or leave.
 * Four flags record opening, opened, closing and closed, and each transition method sets exactly
 * one of them true, so at most one holds at any time. open() and close() set the transitional flag
 * and start a fade. When the fade completes, it calls opened() or closed() only if that
 * transitional flag is still set. The container always reports itself as an overlay, as opened at
 * top, and as allowed to auto-close.
 */
package com.talterio.android.hktvmall.ui.fragmentcontainers;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;

public class BrowserOverlayContainer extends FragmentContainer {
    /**
     * All four flags start false, so before the first open() none of isOpening, isOpened,
     * isClosing or isClosed returns true.
     */
    private boolean mOpening = false;
    private boolean mOpened = false;
    private boolean mClosing = false;
    private boolean mClosed = false;

    /**
     * Holds the running fade so the next open() or close() can cancel it before starting its own.
     */
    private ObjectAnimator mBackgroundAnimator;

    private View mBackgroundView;

    private FragmentManager mFragmentManager;

    public BrowserOverlayContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BrowserOverlayContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserOverlayContainer(Context context) {
        super(context);
    }

    @Override
    public boolean allowAutoClose() {
        return true;
    }

    @Override
    public void close() {
        // Repeat calls while closing or already closed return here, so the fade and fragment
        // removal start only once per close.
        if (mClosing || mClosed) {
            return;
        }

        mOpening = false;
        mOpened = false;
        mClosing = true;
        mClosed = false;

        // Cancelling an unfinished open fade, together with clearing mOpening above, makes that
        // fade's completion check fail, so opened() cannot run after close() has begun.
        if (mBackgroundAnimator != null) {
            mBackgroundAnimator.cancel();
        }

        // Fades the background alpha from 0.5 to 0.0; closed() runs at the end only if no open()
        // has cleared mClosing in the meantime.
        mBackgroundAnimator = ObjectAnimatorUtils.animatorAlpha(mBackgroundView, 500, 0.5f, 0.0f, new ObjectAnimatorCompleteListener() {
            @Override
            public void OnComplete() {
                if (isClosingContainer(BrowserOverlayContainer.this)) {
                    closed();
                }
            }
        });
        mBackgroundAnimator.start();

        // Fragment removal starts now, alongside the fade, using the slide-out-to-bottom animation
        // rather than waiting for closed().
        FragmentUtils.removeAllContainFragment(false, mFragmentManager, this, R.anim.slide_out_to_bottom, false);
    }

    @Override
    public void closed() {
        mOpening = false;
        mOpened = false;
        mClosing = false;
        mClosed = true;

        // Hides the shared browser overlay container held by ContainerUtils and the background
        // view, before the superclass runs its own close steps.
        ContainerUtils.S_BROWSEROVERLAY_CONTAINER.setVisibility(GONE);
        mBackgroundView.setVisibility(INVISIBLE);

        super.closed();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    @Override
    public boolean isClosed() {
        return mClosed;
    }

    @Override
    public boolean isClosing() {
        return mClosing;
    }

    @Override
    public boolean isOpened() {
        return mOpened;
    }

    @Override
    public boolean isOpenedTop() {
        return true;
    }

    @Override
    public boolean isOpening() {
        return mOpening;
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public void onFinishInflate() {
        mBackgroundView = findViewById(R.id.vMainBrowserBackgound);

        super.onFinishInflate();
    }

    @Override
    public void open() {
        // Ignored while opening or already opened, so a second call does not restart the fade.
        if (mOpening || mOpened) {
            return;
        }

        mOpening = true;
        mOpened = false;
        mClosing = false;
        mClosed = false;

        // The shared container is made visible before the fade starts so that the fade can be
        // seen.
        ContainerUtils.S_BROWSEROVERLAY_CONTAINER.setVisibility(VISIBLE);

        if (mBackgroundAnimator != null) {
            mBackgroundAnimator.cancel();
        }

        // Fades the background alpha from 0.0 to 0.5; opened() runs at the end only if close() has
        // not cleared mOpening in between.
        mBackgroundAnimator = ObjectAnimatorUtils.animatorAlpha(mBackgroundView, 500, 0.0f, 0.5f, new ObjectAnimatorCompleteListener() {
            @Override
            public void OnComplete() {
                if (isOpeningContainer(BrowserOverlayContainer.this)) {
                    opened();
                }
            }
        });
        mBackgroundAnimator.start();

        // Restores the background view, which closed() set to INVISIBLE.
        mBackgroundView.setVisibility(VISIBLE);
    }

    @Override
    public void opened() {
        mOpening = false;
        mOpened = true;
        mClosing = false;
        mClosed = false;

        super.opened();
    }

    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    //***************************************************************************************
    // static method
    //***************************************************************************************

    static boolean isClosingContainer(BrowserOverlayContainer container) {
        // Reads the flag at the moment the fade completes, not a value taken when the fade began.
        return container.mClosing;
    }

    /**
     * These static readers let the anonymous fade listeners check the private transitional flags.
     */
    static boolean isOpeningContainer(BrowserOverlayContainer container) {
        return container.mOpening;
    }

}
