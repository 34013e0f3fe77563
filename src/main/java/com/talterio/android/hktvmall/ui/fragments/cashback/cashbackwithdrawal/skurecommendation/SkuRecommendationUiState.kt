/*
 * Immutable screen state that is replaced by copy on every update; it starts as loading, with no
 * summary, banner or product flow until the view model fills them in.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.model.cashback.CashbackWithdrawalSummary
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

data class SkuRecommendationUiState(
    val isLoading: Boolean = true,
    val cashbackWithdrawalSummary: CashbackWithdrawalSummary? = null,
    val promotionBannerUrl: String? = null,
    val skusPagingDataFlow: Flow<PagingData<OCCProduct>>? = null
)
