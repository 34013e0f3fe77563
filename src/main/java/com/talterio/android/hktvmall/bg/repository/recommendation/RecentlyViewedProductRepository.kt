/*
 * Loads recently viewed products in two steps: the product codes come from a callback-based caller
 * and parser bridged into a coroutine, then the details come from OccService and are put back into
 * the order of the codes. The paged variant hands this work to RecentlyViewedProductPagingSource,
 * giving it the service and the start page.
 */
package com.talterio.android.hktvmall.bg.repository.recommendation

import android.os.Bundle
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller
import com.talterio.android.hktvlib.bg.dto.occ.GetRecentlyViewedProductCodesDTO
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser
import com.talterio.android.hktvmall.bg.repository.cashback.RecentlyViewedProductPagingSource
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.OccService
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine

class RecentlyViewedProductRepository(
    private val occService: OccService
) {
    /**
     * initialPage is given to every paging source the Pager creates, so a refresh starts again
     * from that page.
     */
    fun getPagingRecentlyViewedProducts(
        initialPage: Int,
        pageSize: Int,
        initialLoadSize: Int
    ): Flow<PagingData<OCCProduct>> {
        return Pager(
            PagingConfig(
                pageSize = pageSize,
                initialLoadSize = initialLoadSize
            )
        ) {
            RecentlyViewedProductPagingSource(
                occService,
                initialPage
            )
        }.flow
    }

    suspend fun getRecentlyViewedProducts(page: Int, pageSize: Int): Result<List<OCCProduct>, GeneralApiError> {
        // A new caller and parser are made on each call because their callbacks are bound to this
        // call's continuation.
        val caller = GetRecentlyViewedProductCodesCaller(Bundle())
        val parser = GetRecentlyViewedProductCodesParser()
        // Suspends until a callback resumes it: caller.fetch, then caller onSuccess, then
        // parser.parseLast, then parser onSuccess or onFailure; a caller failure skips the parser.
        val result = suspendCancellableCoroutine<Result<List<String>, GeneralApiError>> { continuation ->
            parser.callback = object : GetRecentlyViewedProductCodesParser.Callback {

                override fun onSuccess(dto: GetRecentlyViewedProductCodesDTO?) {
                    // A null DTO or a missing code list becomes a successful empty list.
                    continuation.resume(Result.Success(dto?.data?.productCodes ?: emptyList()))
                }

                override fun onFailure(e: Exception) {
                    // The isActive check stops a continuation that was cancelled or already
                    // resumed from being resumed again.
                    if (continuation.isActive) {
                        continuation.resume(Result.Error(GeneralApiError.from(e)))
                    }
                }
            }
            caller.callerCallback = object : HKTVCaller.CallerCallback {
                override fun onSuccess(sender: HKTVCaller) {
                    parser.parseLast(sender.bundle)
                }

                override fun onFailure(
                    sender: HKTVCaller,
                    e: Exception
                ) {
                    if (continuation.isActive) {
                        continuation.resume(Result.Error(GeneralApiError.from(e)))
                    }
                }
            }
            // The callbacks are set before fetch so the request's outcome has a receiver.
            caller.fetch(page, pageSize)
        }

        return when (result) {
            is Result.Error -> result
            is Result.Success -> {
                val codes = result.data
                when (val response = occService.getProductDetails(codes)) {
                    is Result.Error -> Result.Error(response.error)
                    is Result.Success -> Result.Success(
                        response.data.associateBy{it.id}.let{
                            val result = mutableListOf<OCCProduct>()
                            for (code in codes) {
                                it[code]?.let { occProduct ->
                                    result.add(occProduct)
                                }
                            }
                            result
                        }
                    )
                }
            }
        }
    }

}
