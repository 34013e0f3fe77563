package com.talterio.android.hktvlib.bg.api.ott.common;

/**
 * A runnable that can be schedule to retry multiple times
 *
 */
public interface OTTRetryableRunnable extends Runnable {

    /**
     * Invoked when the runnable is scheduled to retry running
     */
    void retry();

    /**
     * Get the number of times the runnable is executed
     * @return zero, if never executed or a positive number indicate 1st, 2nd, 3rd, 4th, ... times
     * the number of times this runnable is executed
     */
    int retried();
}
