/*
 * Adapts the callback-style KWSRepository search to a suspended coroutine. Whichever of onSuccess
 * or onFailure arrives first while the continuation is active decides how the waiting caller
 * resumes.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.source

import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult
import com.talterio.android.hktvmall.bg.repository.kws.KWSRepository
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Passes the callback result on to [continuation] while it is still active */
class SearchProductsContinuationCallback internal constructor(
    private val continuation: CancellableContinuation<MultiProductResult>
    ) : KWSRepository.KWSCallback {
    /**
     * Any exception type ends the wait the same way, and no retry is made here.
     */
    override fun onFailure(e: Exception) {
        if (continuation.isActive) {
            // Failure surfaces as the exception in the awaiting coroutine; a late or repeated
            // callback is ignored once the continuation is no longer active.
            continuation.cancel(e)
        }
    }
    override fun onSuccess(result: MultiProductResult) {
        // Resuming an inactive continuation would throw, hence the isActive guard.
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
