/*
 * Completes a suspended featured-logo request from an Algolia completion callback. The JSON reply
 * is parsed into a multi-index result, and every hit becomes a FeaturedLogo returned as Success. A
 * reported error becomes a Result.Error instead. The caller suspends on the continuation passed in
 * and resumes when either callback fires.
 */
package com.talterio.android.hktvmall.bg.repository.cashback

import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.toFeaturedLogo
import com.talterio.android.hktvlib.bg.parser.algolia.HKTVmallCompletionHandler
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class UpliftedFeaturedLogoAlgoliaHandler internal constructor(
    private val continuation: CancellableContinuation<Result<List<FeaturedLogo>, GeneralApiError>>
) : HKTVmallCompletionHandler() {

    /**
     * Unlike the KWS callback, this merges hits from every result index and does not check whether
     * the continuation is still active before resuming.
     */
    override fun parseJsonObject(jsonObject: String) {
        // Parsing and mapping run outside any try block, so an exception from them propagates out
        // of this method instead of becoming a Result.Error.
        val data = GsonUtils.get().fromJson(jsonObject, MultiProductResult::class.java)

        // Hits keep their order across results: result A with 2 hits and result B with 3 hits give
        // 5 logos, A's first. No results give an empty list.
        val logos = data.results.flatMap { result ->
            result.hitAlgoliaData.map { it.toFeaturedLogo() }
        }

        continuation.resume(Result.Success(logos))
    }

    /**
     * Network errors keep the original exception; a null one is turned into an Unknown error with
     * a fixed message.
     */
    override fun receivedError(e: java.lang.Exception?) {
        continuation.resume(
            Result.Error(e?.let { GeneralApiError.Network(it) } ?: GeneralApiError.Unknown(IllegalStateException("getFeaturedLogos receivedError")))
        )
    }
}
