/*
 * Pages FPS rebate withdrawal records by page number. Each load requests one page of loadSize
 * records from SolnobexEcomService, maps each detail to WithdrawalRecordDetailsUi, and uses the
 * server's pagination block to decide whether more pages exist. Service errors are converted with
 * toThrowable and returned, not thrown.
 */
package com.talterio.android.hktvmall.bg.repository.cashback

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.talterio.android.hktvmall.bg.model.cashback.GetFPSRebateRecordResponseDto
import com.talterio.android.hktvmall.bg.model.cashback.WithdrawalRecordDetailsUi
import com.talterio.android.hktvmall.bg.model.cashback.toWithdrawalRecordDetailsUi
import com.talterio.android.hktvmall.bg.model.cashback.toThrowable
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService

class WithdrawalRecordPagingSource(
    private val solnobexEcomService: SolnobexEcomService,
    private val initialPage: Int? = null,
) : PagingSource<Int, WithdrawalRecordDetailsUi>() {

    /**
     * Recovers the anchor page's own number: its prevKey + 1, or its nextKey - 1 when it is the
     * first page.
     */
    override fun getRefreshKey(state: PagingState<Int, WithdrawalRecordDetailsUi>): Int? =
        state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, WithdrawalRecordDetailsUi> {
        // A key from Paging wins; initialPage, then 0, apply only when the key is null.
        val page = params.key ?: initialPage ?: 0

        val result = solnobexEcomService.getFPSRebateRecord(pageSize = params.loadSize, page = page)
        return when (result) {
            is Result.Error -> LoadResult.Error(
                result.error.toThrowable()
            )

            is Result.Success -> {
                val requestDto: GetFPSRebateRecordResponseDto? = result.data.data
                LoadResult.Page(
                    data = buildList {
                        // A null payload or details list gives an empty page.
                        requestDto?.details?.forEach { add(it.toWithdrawalRecordDetailsUi()) }
                    },
                    prevKey = if (page == 0) null else page - 1,
                    nextKey = if ((requestDto?.pagination?.currentPage
                            ?: 0) >= (requestDto?.pagination?.totalPages?.minus(1) ?: 0)
                    ) null else page + 1
                )
            }
        }
    }
}
