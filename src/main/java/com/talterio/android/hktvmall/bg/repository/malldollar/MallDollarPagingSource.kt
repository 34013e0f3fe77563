/*
 * Loads mall dollar transactions page by page for Android Paging by calling getMallDollarDetails
 * with the current filters and a cursor of last income and last outcome values. Each batch's
 * returned cursors become the key for the next page, so paging only moves forward. Loads without a
 * key, which are the initial load and every refresh, also report a summary through the optional
 * callback. Service errors, a null batch and thrown exceptions all end as LoadResult.Error.
 */
package com.talterio.android.hktvmall.bg.repository.malldollar

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState

import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarBatch
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails as MallDollarTransaction
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarFilters
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarSummary
import com.talterio.android.hktvmall.bg.model.malldollar.toMallDollarSummary
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService

/**
 * The filters are fixed for this source's lifetime, so changing filters needs a new source.
 */
class MallDollarPagingSource(
    private val solnobexEcomService: SolnobexEcomService,
    private val filters: MallDollarFilters = MallDollarFilters(),
    private val onNewSummary: ((MallDollarSummary) -> Unit)? = null,
) : PagingSource<MallDollarPagingKey, MallDollarTransaction>() {
    /**
     * Every page has a null prevKey, so this returns null to restart from the first page.
     */
    override fun getRefreshKey(state: PagingState<MallDollarPagingKey, MallDollarTransaction>): MallDollarPagingKey? {
        // Also null when there is no anchor yet.
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey
        }
    }

    override suspend fun load(
        params: LoadParams<MallDollarPagingKey>
    ): LoadResult<MallDollarPagingKey, MallDollarTransaction> {
        return try {
            // With no key, both cursors fall back to INITIAL's nulls.
            val mallDollarResponse = solnobexEcomService.getMallDollarDetails(
                pageSize = params.loadSize,
                lastIncome = params.key?.lastIncome ?: MallDollarPagingKey.INITIAL.lastIncome,
                lastOutcome = params.key?.lastOutcome ?: MallDollarPagingKey.INITIAL.lastOutcome,
                status = filters.statuses,
                reason = filters.issueReason,
                storePks = filters.stores.map { it.storePk }
            )
            when(mallDollarResponse) {
                is Result.Success -> {
                    val mallTransaction: MallDollarBatch? = mallDollarResponse.data.data
                    if (mallTransaction != null) {
                        // The summary is only reported for the first page
                        if (params.key == null) {
                            onNewSummary?.invoke(mallTransaction.toMallDollarSummary())
                        }
                        val data = mallTransaction.details.toList()
                        // Paging stops when hasMore is false or null, and also when a page comes
                        // back empty even if hasMore is true.
                        val nextKey = if(mallTransaction.hasMore == true && data.isNotEmpty())
                            MallDollarPagingKey(mallTransaction.lastIncome, mallTransaction.lastOutcome)
                        else null
                        LoadResult.Page(
                            data = data,
                            prevKey = null,
                            nextKey = nextKey
                        )
                    } else {
                        // A successful response without a batch is still treated as a failed load.
                        LoadResult.Error(IllegalStateException("Mall dollar data is null"))
                    }
                }
                is Result.Error -> {
                    // Only the wrapped cause is passed on to Paging, not the Result.Error itself.
                    LoadResult.Error(mallDollarResponse.error.cause)
                }
            }
        } catch (e: Exception) {
            // Any exception from the call or from mapping becomes an error page instead of
            // propagating.
            LoadResult.Error(e)
        }
    }
}
