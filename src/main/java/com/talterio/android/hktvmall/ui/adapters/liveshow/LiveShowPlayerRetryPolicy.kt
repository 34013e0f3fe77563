package com.talterio.android.hktvmall.ui.adapters.liveshow

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy

// A retry count of -1 keeps the default policy; any other value fixes the retry count and uses a constant delay
class LiveShowPlayerRetryPolicy(private val retryCount: Int) : DefaultLoadErrorHandlingPolicy() {
    /**
     * Any explicit count gives a fixed 2000 ms wait between retries instead of the default delay.
     */
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        return if (retryCount != -1) {
            RETRY_MS
        } else {
            super.getRetryDelayMsFor(loadErrorInfo)
        }
    }

    /**
     * With 3, each loadable is retried three times before the error is reported, regardless of
     * data type.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int): Int {
        return if (retryCount == -1) {
            super.getMinimumLoadableRetryCount(dataType)
        } else {
            retryCount
        }
    }

    companion object {
        private const val RETRY_MS = 2000L
    }
}
