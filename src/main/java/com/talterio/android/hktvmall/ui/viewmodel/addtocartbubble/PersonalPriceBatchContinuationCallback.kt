/*
 * Turns the personal price repository's success and failure callbacks into a single resume of a
 * cancellable continuation, and records on the view model the index the batch reached.
 */
package com.talterio.android.hktvmall.ui.viewmodel.addtocartbubble

import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Bridges the repository callback into a suspended coroutine; a failure resumes with null rather
 * than throwing.
 */
class PersonalPriceBatchContinuationCallback internal constructor(
    private val viewModel: AddToCartViewModel,
    private val endIdx: Int,
    private val continuation: CancellableContinuation<PersonalPriceVO?>
) : PersonalPriceRepository.PersonalPriceExtraInfoCallback {

    override fun onFailure(e: Exception) {
        // Checking isCancelled first means a cancelled coroutine is never resumed; the exception
        // is not passed on.
        if (!continuation.isCancelled) continuation.resume(null)
    }

    /**
     * endIdx is stored before the cancellation check, so the index still moves forward when the
     * waiting coroutine was cancelled in the meantime.
     */
    override fun onSuccess(vo: PersonalPriceVO) {
        // The index advances only on success, so a failed batch is requested again from the same
        // position next time.
        viewModel.currentPPPIdx = endIdx
        if (!continuation.isCancelled) continuation.resume(vo)
    }
}
