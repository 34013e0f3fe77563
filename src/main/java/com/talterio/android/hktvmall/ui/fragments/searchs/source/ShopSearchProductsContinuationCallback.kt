/*
 * Adapts the KWSRepository shop product search callback to a suspended coroutine. The waiting
 * caller resumes with the result from onSuccess or fails with the exception from onFailure,
 * whichever comes first.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.source

import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult
import com.talterio.android.hktvmall.bg.repository.kws.KWSRepository
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Passes the callback result on to the continuation while it is still active.
 */
class ShopSearchProductsContinuationCallback internal constructor(
    private val continuation: CancellableContinuation<MultiProductResult>
) : KWSRepository.KWSCallback {
    override fun onFailure(e: Exception) {
        if (continuation.isActive) {
            // The exception is delivered to the suspended caller; callbacks after cancellation are
            // dropped.
            continuation.cancel(e)
        }
    }

    override fun onSuccess(result: MultiProductResult) {
        // Resuming an inactive continuation would throw, so later results are dropped here.
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
