package com.talterio.android.hktvlib.data.repository.malldollars

import com.talterio.android.hktvlib.data.datasrc.malldollar.MallDollarDataSrc
import com.talterio.android.hktvlib.data.intent.ApiResponse
import kotlinx.coroutines.flow.Flow

/**
 * All filters are nullable and default to null; they are passed through unchanged, so any
 * defaulting happens in MallDollarDataSrc.
 */
class MallDollarRepository(
    private val data1: MallDollarDataSrc = MallDollarDataSrc(),
) {
    suspend fun fetchMallDollars(
        pageSize: Int? = null,
        sortBy: String? = null,
        orderBy: String? = null,
        type: String? = null,
        status: String? = null
    ): Flow<ApiResponse<MallDollarsResp>> {
        return data1.fetch(pageSize, sortBy, orderBy, type, status)
    }
}
