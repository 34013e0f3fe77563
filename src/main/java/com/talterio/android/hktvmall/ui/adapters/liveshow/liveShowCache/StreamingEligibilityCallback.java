package com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache;

/**
 * A callback interface for reporting the result of an asynchronous streaming eligibility check.
 * The check is performed by the {@link StreamingEligibilityChecker} to determine if a user is
 * permitted to stream video based on network, location, and time zone criteria.
 *
 * This callback receives the final decision.
 */

public interface StreamingEligibilityCallback {
    /**
     * Called when the streaming eligibility check has completed.
     *
     * @param isEligible A boolean value indicating whether the user is eligible to start the stream.
     * {@code true} = The user is eligible and video playback can begin.
     * {@code false} = The user is not eligible, and video playback should be blocked.
     */
    void onResult(boolean isEligible);
}
