/*
 * Detects an ad pod that runs too long by elapsed time. Construction resets the shared
 * AbnormalAdPodPlaybackTimeReference to zero and takes the expected length from the pod's linear
 * creative. Each timer tick may replace that length with the player's duration, then compares
 * seconds elapsed since construction with the expected seconds plus an offset. The listener is
 * called at most once per detector, and ticks after onComplete are ignored.
 */
package com.talterio.android.hktvlib.player.utils;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.player.HKTVMediaPlayerAdPodRequest;

public class AbnormalAdPodPlaybackDetector {

    ///////////////////////////////////////////////////////////////////////////////
    // Static
    ///////////////////////////////////////////////////////////////////////////////

    private static final String TAG = "AbnormalAdPodPlaybackDetector";

    ///////////////////////////////////////////////////////////////////////////////
    // Interface
    ///////////////////////////////////////////////////////////////////////////////

    public interface Listener {
        void onAbnormalAdPodPlaybackDetected();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Variable
    ///////////////////////////////////////////////////////////////////////////////

    private int mDuration = 0;
    /**
     * Grace period in seconds, added to the expected pod length before playback counts as
     * abnormal.
     */
    private int mOffset;
    private boolean mCompleted = false;

    /**
     * Latches after the first detection so the listener fires at most once.
     */
    private boolean mDetected = false;
    private HKTVMediaPlayerAdPodRequest mAdPodRequest;
    private Listener mListener;

    ///////////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////////

    public AbnormalAdPodPlaybackDetector(int offset, HKTVMediaPlayerAdPodRequest adPodRequest, Listener listener) {
        super();

        mOffset = offset;
        mAdPodRequest = adPodRequest;
        mListener = listener;

        // This restarts the shared clock, so creating a second detector also restarts timing for
        // any earlier one.
        AbnormalAdPodPlaybackTimeReference.setReference(0);
        getDuration();

    }

    ///////////////////////////////////////////////////////////////////////////////
    // Public Method
    ///////////////////////////////////////////////////////////////////////////////

    public void onComplete() {
        mCompleted = true;
    }

    public void onTimerEvent(int duration) {

        if( mCompleted ) {
            return;
        }

        // A positive player duration overrides the VAST value; a zero or negative one keeps the
        // previous value.
        if( mDuration != duration ) {
            if( duration > 0 ) {
                mDuration = duration;
            }
        }

        // Whole seconds since construction, already truncated by long division before rounding.
        int elapsedSeconds = Math.round(AbnormalAdPodPlaybackTimeReference.getMillisFromReference() / 1000l);
        LogUtils.d(TAG, String.format("onTimerEvent %d %d %d %s", mDuration, elapsedSeconds, Math.round(mDuration / 1000) + mOffset, mDetected, mCompleted));

        // For example, a 15 s creative gives mDuration 15000, and with offset 5 the limit is 20,
        // so the first tick with 21 elapsed seconds triggers detection.
        if( elapsedSeconds > Math.round(mDuration / 1000) + mOffset ) {

            if( ! mDetected ) {

                mDetected = true;

                if( mListener != null ) {
                    mListener.onAbnormalAdPodPlaybackDetected();
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Private Method
    ///////////////////////////////////////////////////////////////////////////////

    private void getDuration() {

        // Treats the creative duration as seconds and multiplies by 1000. If any link in the chain
        // is null, mDuration stays 0 and only the offset acts as the limit until a tick supplies a
        // duration.
        if( mAdPodRequest != null && mAdPodRequest.getAdPod() != null && mAdPodRequest.getAdPod().linearCreative != null ) {
            mDuration = mAdPodRequest.getAdPod().linearCreative.duration * 1000;
        }
    }

}
