/*
 * Loads pages of recently viewed products for the Paging library in two steps. A callback-based
 * caller fetches one page of product codes, and suspendCancellableCoroutine turns that into a
 * suspending call: the caller's success hands its bundle to the parser, and the parser's callback
 * resumes the coroutine. The codes then go to OccService for product details, which are put back
 * into code order. Keys are Int page numbers, and every failure becomes LoadResult.Error.
 */
package com.talterio.android.hktvmall.bg.repository.cashback

import android.os.Bundle
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller
import com.talterio.android.hktvlib.bg.dto.occ.GetRecentlyViewedProductCodesDTO
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.OccService
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class RecentlyViewedProductPagingSource(
    private val occService: OccService,
    private val initialPage: Int? = null,
) : PagingSource<Int, OCCProduct>() {

    /**
     * Returns null before any item is shown; otherwise takes the prevKey of the page nearest the
     * anchor, or its nextKey when that page has none.
     */
    override fun getRefreshKey(state: PagingState<Int, OCCProduct>): Int? =
        state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey ?: state.closestPageToPosition(anchorPosition)?.nextKey
        }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OCCProduct> {
        return try {
            val callerBundle = Bundle()
            val caller = GetRecentlyViewedProductCodesCaller(callerBundle)
            val parser = GetRecentlyViewedProductCodesParser()

            // A key from Paging wins; when none is given, as on the first load, initialPage is
            // used, then 0.
            val page = params.key ?: initialPage ?: 0

            // Step 1: fetch list of recently viewed product codes
            val productCodes = suspendCancellableCoroutine<Result<List<String>, GeneralApiError>> { continuation ->
                parser.setCallback(object : GetRecentlyViewedProductCodesParser.Callback {
                    override fun onFailure(e: Exception) {
                        continuation.resume(Result.Error(GeneralApiError.from(e)))
                    }

                    override fun onSuccess(dto: GetRecentlyViewedProductCodesDTO?) {
                        // A null DTO or missing code list becomes an empty list, not an error.
                        continuation.resume(Result.Success(dto?.data?.productCodes ?: emptyList()))
                    }
                })
                caller.setCallerCallback(object : HKTVCaller.CallerCallback {
                    override fun onFailure(sender: HKTVCaller, e: Exception) {
                        continuation.resume(Result.Error(GeneralApiError.from(e)))
                    }

                    override fun onSuccess(sender: HKTVCaller) {
                        // Parsing reads the caller's bundle, so it can only run once the fetch has
                        // succeeded.
                        parser.parseLast(sender.bundle)
                    }
                })
                // Both callbacks are registered before the fetch starts, so no result arrives
                // unhandled.
                caller.fetch(page, params.loadSize)
            }

            // Assumes the carried error is a GeneralApiError and reports its cause.
            if (productCodes is Result.Error) {
                return LoadResult.Error(
                    (productCodes.error as GeneralApiError).cause
                )
            }
            val productCodeList = (productCodes as Result.Success).data

            // Step 2: fetch product details by codes
            val productsResult = occService.getProductDetails(productCodeList)

            if (productsResult is Result.Error) {
                return LoadResult.Error(
                    (productsResult.error as GeneralApiError).cause
                )
            }

            val products = (productsResult as Result.Success).data

            // Create a map for faster lookup
            val productMap = products.associateBy { it.id }

            // Keep the original order from productCodes
            val orderedProducts = productCodeList.mapNotNull { productMap[it] }

            // Another page is offered once the code count reaches loadSize minus one. For example,
            // with loadSize 20, 19 or more codes give page + 1, while 18 end paging.
            val nextKey = (if (productCodeList.size >= (params.loadSize - 1)) {
                page + 1
            } else null)

            LoadResult.Page(
                data = orderedProducts,
                prevKey = if (page == 0) null else page - 1,
                nextKey = nextKey
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
