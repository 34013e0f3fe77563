/*
 * Minimal container with no views or animation: open() and close() call their completion methods
 * at once and keep the four transition flags consistent. It reports itself as not on top, not an
 * overlay, and not auto-closable. open() ignores repeat calls, but close() has no guard, so every
 * call runs closed() and the base callback again.
 */
package com.talterio.android.hktvmall.ui.fragmentcontainers;

import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;

public class VideoContainer extends FragmentContainer {

    private FragmentManager mFragmentManager;
    private boolean mOpening = false, mOpened = false;
    private boolean mClosing = false, mClosed = false;

    public VideoContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoContainer(Context context) {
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
        return false;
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

    @Override
    public boolean allowAutoClose() {
        // Unlike the other containers, auto close is refused here.
        return false;
    }

    @Override
    public void open() {

        // Ignored while opening or open; a call after close() passes the guard because close()
        // clears both flags.
        if (!mOpening && !mOpened) {

            mOpening = true;
            mOpened = false;
            mClosing = false;
            mClosed = false;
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
        // No guard: each call goes through closed() and super.closed() even when already closed.
        mOpening = false;
        mOpened = false;
        mClosing = true;
        mClosed = false;
        closed();
    }

    @Override
    public void closed() {
        mOpening = false;
        mOpened = false;
        mClosing = false;
        mClosed = true;
        super.closed();
    }

    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }
}
