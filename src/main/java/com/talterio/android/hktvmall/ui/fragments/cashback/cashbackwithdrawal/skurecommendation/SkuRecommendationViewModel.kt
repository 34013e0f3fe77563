/*
 * Loads two independent sources as soon as it is created: a paged list of recently viewed products
 * and the cashback withdrawal summary, along with a banner URL read once from localization.
 * Results are merged into one state flow through copy-on-update. A failed summary load also goes
 * out as a one-shot error event. The screen only reads state and events, because no actions are
 * handled.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.model.cashback.toCashbackWithdrawalSummary
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackWithdrawalRepository
import com.talterio.android.hktvmall.bg.repository.recommendation.RecentlyViewedProductRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SkuRecommendationViewModel(
    private val recentlyViewedProductRepository: RecentlyViewedProductRepository,
    private val cashbackWithdrawalRepository: CashbackWithdrawalRepository
) : BaseViewModel2<SkuRecommendationUiState, SkuRecommendationUiEvent, SkuRecommendationUiAction>() {

    companion object {
        private const val TAG = "SkuRecommendationViewModel"

        /**
         * Builds the view model with both repositories, which the default provider cannot do
         * because the class has no no-argument constructor.
         */
        class SkuRecommendationVmFactory(
            private val recentlyViewedProductRepository: RecentlyViewedProductRepository,
            private val cashbackWithdrawalRepository: CashbackWithdrawalRepository
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // This assignability check is what lets the unchecked cast to T hold; any other
                // requested class falls through to the exception.
                if (modelClass.isAssignableFrom(SkuRecommendationViewModel::class.java)) {
                    return SkuRecommendationViewModel(
                        recentlyViewedProductRepository,
                        cashbackWithdrawalRepository
                    ) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    /**
     * Starts from the default state, so isLoading is already true before either fetch runs.
     */
    override val _uiState: MutableStateFlow<SkuRecommendationUiState> = MutableStateFlow(SkuRecommendationUiState())
    override val uiState: StateFlow<SkuRecommendationUiState>
        get() = _uiState.asStateFlow()

    init {
        // A null FPS_CASH_REBATE entry leaves the banner URL null.
        _uiState.update {
            it.copy(
                promotionBannerUrl = OCCSystemLocalization.FPS_CASH_REBATE?.bannerUrl,
            )
        }
        // Both fetches set and clear the same isLoading flag, so its value follows whichever
        // update ran last rather than both loads together.
        fetchRecentlyViewProductsToPaging()
        fetchCashbackWithdrawalSummary()
    }

    override fun onAction(action: SkuRecommendationUiAction) {
        // no actions are handled
    }

    private fun fetchCashbackWithdrawalSummary() {
        _uiState.update {
            it.copy(
                isLoading = true
            )
        }

        viewModelScope.launch {
            val response = cashbackWithdrawalRepository.getCashBackWithdrawalSummary()
            // Both branches clear isLoading, so a failure does not leave the screen loading.
            when (response) {
                is Result.Error -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false
                        )
                    }
                    // Falls back to an empty message, so an error event is still sent when the
                    // cause has no text.
                    val message = response.error.cause.message ?: ""
                    // trySend does not suspend, and its result is ignored, so an event the channel
                    // does not accept is dropped.
                    _uiEvent.trySend(
                        SkuRecommendationUiEvent.ShowError(message)
                    )
                }

                is Result.Success -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            cashbackWithdrawalSummary = response.data.data?.toCashbackWithdrawalSummary()
                        )
                    }
                }
            }
        }
    }

    private fun fetchRecentlyViewProductsToPaging() {
        LogUtils.d(TAG, "fetchRecentlyViewProductsToPaging() >> start loading...")
        _uiState.update {
            it.copy(
                isLoading = true
            )
        }
        // Paging starts at page 0 and uses 20 items for the first load and for each later page.
        // cachedIn keeps loaded pages in the view model scope, so a screen that collects again
        // reuses them instead of refetching.
        val recentlyViewProductsToPaging =
            recentlyViewedProductRepository.getPagingRecentlyViewedProducts(
                initialPage = 0, pageSize = 20, initialLoadSize = 20
            ).cachedIn(viewModelScope)
        // Only the flow is published here; pages load when the screen collects it, so clearing
        // isLoading does not wait for any product data.
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isLoading = false,
                    skusPagingDataFlow = recentlyViewProductsToPaging
                )
            }
        }
    }
}
