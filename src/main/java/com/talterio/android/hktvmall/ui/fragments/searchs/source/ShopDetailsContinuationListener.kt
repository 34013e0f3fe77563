/*
 * Adapts the listener-based OCCGetLittleMallShopsAPI call to a suspended coroutine. The first of
 * onSuccess or onException to arrive while the continuation is active decides whether the caller
 * gets the shops, possibly null, or the exception.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.source

import com.talterio.android.hktvlib.bg.api.occ.OCCGetLittleMallShopsAPI
import com.talterio.android.hktvlib.bg.objects.OCCLittleMallShops
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Passes the listener result on to [continuation] while it is still active */
class ShopDetailsContinuationListener internal constructor(
    private val continuation: CancellableContinuation<OCCLittleMallShops?>
) : OCCGetLittleMallShopsAPI.Listener {
    override fun onException(e: Exception) {
        if (continuation.isActive) {
            // Cancelling with the exception resumes the awaiting coroutine with that exception;
            // the isActive check skips a callback arriving after cancellation or a previous
            // result.
            continuation.cancel(e)
        }
    }
    /**
     * A null result is passed through as is; the caller must handle a missing shop list.
     */
    override fun onSuccess(shops: OCCLittleMallShops?) {
        if (continuation.isActive) {
            // Resumes with the value exactly as delivered; a second success is dropped by the
            // check above.
            continuation.resume(shops)
        }
    }
}
