/*
 * Bridges a keyword-search callback to a suspended featured-logo request. The search result is
 * narrowed to the repository's index, its hits become FeaturedLogo values, and the continuation
 * resumes with Success. Failures resume it with an Error instead. Every resume is guarded by
 * isActive, so a reply that arrives after cancellation is dropped.
 */
package com.talterio.android.hktvmall.bg.repository.cashback

import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.toFeaturedLogo
import com.talterio.android.hktvmall.bg.repository.kws.KWSRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class UpliftedFeaturedLogoKwsCallback internal constructor(
    private val continuation: CancellableContinuation<Result<List<FeaturedLogo>, GeneralApiError>>,
    private val repository: CashbackRepository
) : KWSRepository.KWSCallback {
    /**
     * Resumes only while the continuation is active, since resuming a cancelled or already resumed
     * continuation would throw.
     */
    override fun onSuccess(result: MultiProductResult?) {
        // The try covers both the index lookup and the toFeaturedLogo conversions, so an exception
        // from either resumes with an Unknown error instead of escaping the callback. With result
        // indexes A and B and indexName B, only B's hits are used. If two results share index B,
        // the first one wins.
        try {
            // Only hits from the result whose index matches the repository index name are kept; no
            // match or a null result gives an empty list, not an error.
            val logos = result?.results
                ?.firstOrNull { it.index == repository.indexName }?.hitAlgoliaData
                ?.map { it.toFeaturedLogo() }
                ?: emptyList()
            if (continuation.isActive) {
                continuation.resume(Result.Success(logos))
            }
        } catch (e: Exception) {
            if (continuation.isActive) {
                continuation.resume(Result.Error(GeneralApiError.Unknown(e)))
            }
        }
    }

    /**
     * onFailure resumes the same continuation as onSuccess, so once either has resumed it,
     * isActive is false and the other does nothing.
     */
    override fun onFailure(e: Exception?) {
        if (continuation.isActive) {
            // A null exception is wrapped in an Unknown error so the caller always gets an Error
            // result.
            val error = e?.let { GeneralApiError.Network(it) }
                ?: GeneralApiError.Unknown(IllegalStateException("getUpliftedFeaturedLogo failed"))
            continuation.resume(Result.Error(error))
        }
    }
}
