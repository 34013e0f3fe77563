/*
 * Opens and closes synchronously: open() makes the view visible and calls opened() at once, and
 * close() calls closed() before removing the contained fragments with the no-animation exit. A
 * volatile processing flag is true from open() until closed() and is exposed by
 * isOpeningSynchronized(). hide() and show() toggle visibility without changing the open/closed
 * flags. mNoAutoClose is only stored; allowAutoClose() returns true regardless.
 */
package com.talterio.android.hktvmall.ui.fragmentcontainers;

import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

public class PromotionContainer extends FragmentContainer {

    private FragmentManager mFragmentManager;
    private boolean mOpening = false, mOpened = false;
    private boolean mClosing = false, mClosed = false;
    private boolean mNoAutoClose = false;
    private boolean mHide = false;

    /**
     * volatile so that a read from another thread through isOpeningSynchronized() sees the latest
     * write.
     */
    private volatile boolean mProcessing = false;


    public PromotionContainer(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    public PromotionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionContainer(Context context) {
        super(context);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mFragmentManager;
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
    public boolean isClosed() {
        return mClosed;
    }

    @Override
    public boolean isOverlay() {
        return false;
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

        // Ignored while opening or already open; since opened() runs inside this call, mOpening is
        // true only for the call's duration.
        if (!mOpening && !mOpened) {

            mOpening = true;
            mOpened = false;
            mClosing = false;
            mClosed = false;

            // Stays true after opened(); only closed() clears it.
            setProcessing(true);

            setVisibility(View.VISIBLE);
            LogUtils.d(getClass().getName(), "open");
            opened();
        }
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
    public void close() {

        // Ignored while closing or already closed.
        if (!mClosing && !mClosed) {
            mOpening = false;
            mOpened = false;
            mClosing = true;
            mClosed = false;

            LogUtils.d(getClass().getName(), "close");
            // Runs before fragment removal, so the view is GONE and the state is closed when
            // removal starts.
            closed();
            FragmentUtils.removeAllContainFragment(false, mFragmentManager, this,
                    R.anim.no_ani_out, false);
        }
    }

    @Override
    public void closed() {
        mOpening = false;
        mOpened = false;
        mClosing = false;
        mClosed = true;
        setProcessing(false);
        setVisibility(View.GONE);
        LogUtils.d(getClass().getName(), "closed");
        super.closed();
    }

    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * Unlike the overlay container, isOpened() still returns true while hidden.
     */
    public void hide() {
        mHide = true;
        setVisibility(View.GONE);
    }

    public void show() {
        mHide = false;
        setVisibility(View.VISIBLE);
    }

    public void setProcessing(boolean open) {
        mProcessing = open;
    }

    /**
     * True from open() until closed(), not only while opening.
     */
    public boolean isOpeningSynchronized() {
        return mProcessing;
    }

    public boolean ismNoAutoClose() {
        return mNoAutoClose;
    }

    public void setmNoAutoClose(boolean mNoAutoClose) {
        this.mNoAutoClose = mNoAutoClose;
    }
}
