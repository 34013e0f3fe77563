/*
 * Loads a customer's browsing history page by page for the Paging library. Each load requests page
 * params.key, or 0 if there is none, with params.loadSize items. A flatMap turns a non-success
 * status or missing data into Result.Error. Success becomes a LoadResult.Page with adjacent page
 * keys. Errors, including thrown exceptions, become LoadResult.Error.
 */
package com.talterio.android.hktvmall.bg.repository.cashback

import com.talterio.android.hktvlib.bg.enums.LanguageEnum
import com.talterio.android.hktvmall.bg.model.SolnobexEcomApiStatus
import com.talterio.android.hktvmall.bg.model.user.BrowsingHistoryItem
import com.talterio.android.hktvmall.bg.repository.PagePagingSource
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.flatMap
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService

class BrowsingHistoryPagingSource(
    private val solnobexEcomService: SolnobexEcomService,
    private val customerPk: String,
    private val lang: LanguageEnum
) : PagePagingSource<BrowsingHistoryItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BrowsingHistoryItem> {
        return try {
            // Start at page 0 if undefined.
            val currentPage = params.key ?: 0

            val pageResult = solnobexEcomService
                .getBrowsingHistory(customerPk, lang.toString(), currentPage, params.loadSize)
                .flatMap {
                    // Data must be non-null as well as status SUCCESS, so a successful status with
                    // no data still yields an error.
                    if (it.status == SolnobexEcomApiStatus.SUCCESS && it.data != null) {
                        Result.Success(it.data)
                    } else {
                        Result.Error(
                            GeneralApiError.from(
                                IllegalStateException("get browsing history failed, status = ${it.status?.name}")
                            )
                        )
                    }
                }

            // An error result hands the paging system only the cause stored in GeneralApiError.
            when (pageResult) {
                is Result.Success -> {
                    val pageData = pageResult.data
                    // Example: with totalPage 3, page 1 gets prevKey 0 and nextKey 2, and page 2
                    // gets nextKey null. A null totalPage counts as 0, so no next page is offered.
                    // A null history gives an empty page.
                    LoadResult.Page(
                        data = pageData.history ?: emptyList(),
                        prevKey = if (currentPage > 0) currentPage - 1 else null,
                        nextKey = if (currentPage < (pageData.totalPage
                                ?: 0) - 1
                        ) currentPage + 1 else null
                    )
                }

                is Result.Error -> LoadResult.Error(pageResult.error.cause)
            }
        } catch (e: Exception) {
            // An exception thrown by the service call or the mapping is reported as a paging error
            // instead of leaving load.
            LoadResult.Error(e)
        }
    }

}
