/*
 * Exposes withdrawal records as a paged flow, with the Pager calling the factory to build a fresh
 * WithdrawalRecordPagingSource over the shared service whenever it needs a new source.
 */
package com.talterio.android.hktvmall.bg.repository.cashback

import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService

class CashbackWithdrawalRecordRepository(private val solnobexEcomService: SolnobexEcomService) {

    /**
     * With the defaults, the first load and each later load ask for 20 records, and initialPage
     * goes unchanged to every new paging source.
     */
    fun getPagingFPSRebateRecord(
        initialPage: Int? = 0,
        pageSize: Int = 20,
        initialLoadSize: Int = 20,
    ) = Pager(
        config = PagingConfig(
            pageSize = pageSize,
            initialLoadSize = initialLoadSize
        ),
        pagingSourceFactory = {
            WithdrawalRecordPagingSource(
                solnobexEcomService, initialPage
            )
        }
    ).flow
}
