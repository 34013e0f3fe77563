/*
 * Advances an Android Gallery one item every mInterval milliseconds by posting a delayed NextImage
 * to it, wrapping to index 0 after the last item. mCurrentKey acts as a generation number: each
 * index change, manual move or stop changes it, so an already-posted NextImage whose key no longer
 * matches does nothing. The loop continues only when onSelectedChange reports the new index,
 * because setSelection alone schedules no further step.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.widget.Adapter;
import android.widget.Gallery;

public class AutoGalleryHelper {

    private boolean mRunning;
    private int mCurrentIndex = 0;
    private int mInterval;
    private Gallery mGallery;
    private Adapter mAdapter;
    private long mCurrentKey;

    String TAG = "AutoGalleryHelper";

    public void start() {
        mRunning = true;
        next();
    }

    public void start(String tag) {
        mRunning = true;
        TAG = TAG + tag;
        next();
    }

    public AutoGalleryHelper(Gallery aGallery, Adapter mAdapter, int mInterval) {
        this.mGallery = aGallery;
        this.mAdapter = mAdapter;
        this.mInterval = mInterval;
    }

    private class NextImage implements Runnable {
        private long mKey;
        private int mTarget;

        public NextImage(long aKey, int aTarget) {
            mKey = aKey;
            mTarget = aTarget;
        }

        @Override
        public void run() {
            if (mKey != mCurrentKey) {
                // superseded by a newer move or stopped
                return;
            }

            if (mGallery != null && mAdapter != null) {
                mGallery.setSelection(mTarget);
            }
        }
    }

    /**
     * Needs more than one item. With 3 items, index 2 wraps to target 0 and index 0 gives target
     * 1.
     */
    private void next() {
        if (!mRunning || mGallery == null || mAdapter == null || mAdapter.getCount() <= 1) {
            return;
        }

        mCurrentKey++;
        int target = 0;
        if (mCurrentIndex < mAdapter.getCount() - 1) {
            target = mCurrentIndex + 1;
        } else {
            target = 0;
        }
        final Runnable nextRunnable = new NextImage(mCurrentKey, target);
        mGallery.postDelayed(nextRunnable, mInterval);
    }

    /**
     * Steps back one only when the index lies strictly between the first and last item; otherwise
     * it selects 0. Bumping the key cancels any pending auto step, and mCurrentIndex is left for
     * the selection callback to update.
     */
    public void callLeftNext() {
        if (!mRunning || mGallery == null || mAdapter == null || mAdapter.getCount() <= 1) {
            return;
        }

        mCurrentKey++;
        int target;
        if (mCurrentIndex < mAdapter.getCount() - 1 && mCurrentIndex > 0) {
            target = mCurrentIndex - 1;
        } else {
            target = 0;
        }
        mGallery.setSelection(target);
    }

    public void callRightNext() {
        if (!mRunning || mGallery == null || mAdapter == null || mAdapter.getCount() <= 1) {
            return;
        }

        mCurrentKey++;
        int target;
        if (mCurrentIndex < mAdapter.getCount() - 1) {
            target = mCurrentIndex + 1;
        } else {
            target = 0;
        }
        mGallery.setSelection(target);
    }

    /**
     * After this, next and NextImage.run see null references and do nothing.
     */
    public void destory() {
        mGallery = null;
        mAdapter = null;
    }

    public void onSelectedChange(int index) {
        mCurrentKey++;
        mCurrentIndex = index;
        next();
    }

    public void onSelectedChangeWithOutMove(int index) {
        mCurrentKey++;
        mCurrentIndex = index;
    }

    /**
     * Pending runnables hold keys taken before this call, so they no longer match. next stays idle
     * until start sets mRunning again.
     */
    public void stop() {
        mCurrentKey = Long.MIN_VALUE;
        mRunning = false;
    }
}
