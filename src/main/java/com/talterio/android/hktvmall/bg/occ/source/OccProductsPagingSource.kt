/*
 * Loads zero-based pages of products for a query and promotion code from OccService for the Paging
 * library. Each page's previous and next keys come from its page number and the response's
 * totalPages. Refresh keys come from PagePagingSource.
 */
package com.talterio.android.hktvmall.bg.occ.source

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.repository.PagePagingSource
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.OccService

class OccProductsPagingSource(
    private val service: OccService,
    private val query: String,
    private val promotionCode: String
) : PagePagingSource<OCCProduct>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OCCProduct> {
        return try {
            // The first load has no key, so it starts at page 0.
            val nextPage = params.key ?: 0
            when (val result = service.getProducts(query, promotionCode, nextPage, params.loadSize)) {
                is Result.Success -> {
                    // When pagination is missing, total is 0, so the first page gets no nextKey
                    // and paging stops there.
                    val total = result.data.occProductPagingConfig?.totalPages ?: 0
                    // With totalPages 3, page 0 gives prevKey null and nextKey 1, while page 2
                    // gives prevKey 1 and nextKey null.
                    LoadResult.Page(
                        data = result.data.occProductList,
                        prevKey = if (nextPage == 0) null else nextPage - 1,
                        nextKey = if (nextPage >= total - 1) null else nextPage + 1
                    )
                }
                is Result.Error -> LoadResult.Error((result.error as GeneralApiError).cause)
            }
        } catch (e: Exception) {
            // This also catches a ClassCastException from an error that is not a GeneralApiError.
            LoadResult.Error(e)
        }
    }
}
