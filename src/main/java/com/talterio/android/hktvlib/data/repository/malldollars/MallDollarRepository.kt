/*
 * Forwards mall-dollar paging and filter arguments to one data source and returns that source's
 * flow of batches unchanged.
 */
package com.talterio.android.hktvlib.data.repository.malldollars

import com.talterio.android.hktvlib.data.datasrc.malldollar.MallDollarDataSrc
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarBatch
import kotlinx.coroutines.flow.Flow

class MallDollarRepository(
    private val data1: MallDollarDataSrc = MallDollarDataSrc(),
) {
    /**
     * Every filter defaults to null, and nulls are forwarded as they are.
     */
    suspend fun fetchMallDollars(
        pageSize: Int? = null,
        lastIncome: String? = null,
        lastOutcome: String? = null,
        status: String? = null,
        issueReason: String? = null
    ): Flow<MallDollarBatch> {
        return data1.fetch(pageSize, lastIncome, lastOutcome, status, issueReason)
    }
}
