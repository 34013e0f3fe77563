/*
 * Shows an error overlay that slides up from below the screen on open and back down on close. Four
 * flags track opening, opened, closing and closed, and each step sets at most one of them true.
 * open() sets opening, starts the slide and makes the shared error container visible; when the
 * animation completes, opened() lets the base class announce the overlay and notify visibility
 * listeners. close() mirrors this, and closed() removes the fragments this container holds before
 * hiding it. A fragment manager must be set first, because closed() passes it to the fragment
 * removal.
 */
package com.talterio.android.hktvmall.ui.fragmentcontainers;

import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

public class ErrorContainer extends FragmentContainer {

    private FragmentManager mFragmentManager;

    private boolean mOpening = false;
    private boolean mOpened = false;
    private boolean mClosing = false;
    private boolean mClosed = false;

    public ErrorContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ErrorContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorContainer(Context context) {
        super(context);
    }

    @Override
    public boolean allowAutoClose() {
        return true;
    }

    @Override
    public void close() {
        // Close calls made while closing or after closing are ignored, so the slide-down and
        // closed() run once until the next open resets the flags.
        if (mClosing || mClosed)
            return;

        mOpening = false;
        mOpened = false;
        mClosing = true;
        mClosed = false;

        // Slides from y offset 0 to the screen height, fully below the visible area; the state
        // stays closing until the animation reports completion and calls closed().
        ObjectAnimatorUtils.animationSlideY(this, 0, ScreenUtils.getScreenHeight(), new ObjectAnimatorCompleteListener() {
            @Override
            public void OnComplete() {
                closed();
            }
        });
    }

    @Override
    public void closed() {
        mOpening = false;
        mOpened = false;
        mClosing = false;
        mClosed = true;

        // Clears the fragments in this container through the stored fragment manager before the
        // view is hidden.
        FragmentUtils.removeAllContainFragment(false, mFragmentManager, this, R.anim.no_ani_out, false);

        // Hides the shared error container reference held by ContainerUtils, not this view
        // directly.
        ContainerUtils.S_ERROR_CONTAINER.setVisibility(View.INVISIBLE);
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
        return false;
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
    public void open() {
        // Repeated opens while opening or already opened are ignored, so only one slide-in
        // animation runs.
        if (mOpening || mOpened)
            return;

        mOpening = true;
        mOpened = false;
        mClosing = false;
        mClosed = false;

        ObjectAnimatorUtils.animationSlideY(this, ScreenUtils.getScreenHeight(), 0, new ObjectAnimatorCompleteListener() {
            @Override
            public void OnComplete() {
                opened();
            }
        });

        // Visibility is set right after the animation starts, so the view is shown while it slides
        // from the screen height to 0.
        ContainerUtils.S_ERROR_CONTAINER.setVisibility(View.VISIBLE);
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

}
