/*
 * Bundles what a mall dollar screen renders into one immutable value; every field defaults to null
 * or empty, so a fresh instance is the starting state.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.paging.PagingData
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails
import com.talterio.android.hktvmall.bg.model.cashback.CashbackWithdrawalSummary
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarFilters
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStoreInfo
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarSummary
import kotlinx.coroutines.flow.Flow

/**
 * As a data class, changes go through copy(), which keeps the other fields, and the paging field
 * holds a stream of pages rather than a list, with null meaning no stream was assigned.
 */
data class MyMallDollarUiState(
    val summary: MallDollarSummary? = null,
    val filters: MallDollarFilters = MallDollarFilters(),
    val availableStores: List<MallDollarStoreInfo> = emptyList(),
    val mallDollarPagingDataFlow: Flow<PagingData<MallDollarDetails>>? = null,
    val cashbackWithdrawalSummary: CashbackWithdrawalSummary? = null,
)
