package com.talterio.android.hktvlib.bg.utils.commons;

import java.util.ArrayDeque;

/**
 * Lets at most {@code maxEvents} events through in any {@code periodMs} milliseconds: with 1 event
 * in 750 ms it swallows double taps. {@link #onEvent(Object)} answers whether the event may go on.
 */
public class MadEventDetector {

    /** Told of each event that passes. */
    public interface OnEventListener {
        void onEvent(Object event);
    }

    private final String mTag;
    private final int mMaxEvents;
    private final long mPeriodMs;
    private final OnEventListener mListener;
    private final ArrayDeque<Long> mEventTimes = new ArrayDeque<>();

    public MadEventDetector(String tag, int maxEvents, long periodMs, OnEventListener listener) {
        mTag = tag;
        mMaxEvents = maxEvents;
        mPeriodMs = periodMs;
        mListener = listener;
    }

    public synchronized boolean onEvent(Object event) {
        // elapsedRealtime counts through sleep and ignores wall-clock changes, so changing the
        // clock can't open or shut the window.
        long now = android.os.SystemClock.elapsedRealtime();
        // Times at least mPeriodMs old are dropped. With 750 ms, a tap exactly 750 ms after the
        // last passed one goes through.
        while (!mEventTimes.isEmpty() && now - mEventTimes.peekFirst() >= mPeriodMs) {
            mEventTimes.pollFirst();
        }
        // Dropped events are not recorded, so steady tapping can't keep the window shut longer
        // than periodMs after the last passed event. A maxEvents of 0 or less drops every event.
        if (mEventTimes.size() >= mMaxEvents) {
            LogUtils.d(mTag, "event dropped, " + mMaxEvents + " already in " + mPeriodMs + " ms");
            return false;
        }
        mEventTimes.addLast(now);
        if (mListener != null) {
            // The listener runs on the caller's thread while the lock is held.
            mListener.onEvent(event);
        }
        return true;
    }
}
