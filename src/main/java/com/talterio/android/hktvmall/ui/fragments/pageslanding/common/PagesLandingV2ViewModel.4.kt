package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.model.cashback.RecentlyViewedFeaturedLogo
import com.talterio.android.hktvmall.bg.`object`.recommendations.RepurchaseRecommendationsVo
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ReorderTab
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.launch

class PagesLandingV2ViewModel(application: Application) :
    BaseViewModel(application),
    HKTVCaller.CallerCallback {

    private val _uiState = MutableStateFlow(PagesLandingV2UiState())

    fun fetchPreAnnouncement(
        kolListItem: KolListItem,
        forceFetch: Boolean
    ) {
        // Without forceFetch, categories are emptied first so the UI does not show the previous
        // KOL's content while the new request runs; with forceFetch the old categories stay until
        // the result arrives.
        if (forceFetch.not()) {
            // Clean data
            _uiState.getAndUpdate {
                it.copy(
                    kolBanner = it.kolBanner.copy(
                        kolSelectedContent = it.kolBanner.kolSelectedContent.copy(
                            cagegories = listOf()
                        )
                    )
                )
            }
        }

        // With no KOL ids, nothing is fetched; if forceFetch was false the categories stay empty.
        val kolIdList = kolListItem.kolIdList ?: return

        viewModelScope.launch {
            val result = liveStreetRepository.fetchPreAnnouncement(kolIdList)
            when (result) {
                is Result.Success -> {
                    _uiState.getAndUpdate {
                        it.copy(
                            kolBanner = it.kolBanner.copy(
                                kolSelectedContent = it.kolBanner.kolSelectedContent.copy(
                                    cagegories = result.data
                                )
                            )
                        )
                    }
                }

                is Result.Error -> {
                    // Errors are only logged, so the UI keeps whatever categories it had before
                    // this call.
                    LogUtils.e(TAG, "fetchPreAnnouncement(); error -> ${result.error}")
                }

                else -> {}
            }
        }
    }

    private fun fetchRecentlyPurchasedProducts(pageCode: String) {
        val reorderCallback =
            object : RepurchaseRecommendationsRepository.ReorderCallback {
                override fun onSuccess(vo: RepurchaseRecommendationsVo?) {
                    if (vo == null) {
                        LogUtils.d(
                            TAG,
                            "No recently purchased products found for page: $pageCode"
                        )
                        // A null response clears the list but does not change selectedReorderTab.
                        _uiState.getAndUpdate {
                            it.copy(
                                recentlyPurchasedSkuList = emptyList()
                            )
                        }
                        return
                    }
                    // Fewer than three recommendations are not shown
                    val recentlyPurchasedProducts =
                        vo.repurchaseRecommendations
                            .map { it.sku }
                            .takeIf { it.size >= 3 }
                    // A list shorter than three becomes null here and takes the same path as an
                    // empty filtered result, switching the tab to recently viewed.
                    recentlyPurchasedProducts
                        ?.let {
                            // Up to three SKUs are meant to be shown, with a reserve of fifty that
                            // the filter may draw on.
                            filterReorderComponentProducts(
                                skuList = recentlyPurchasedProducts,
                                showLimit = 3,
                                reserveCount = 50
                            )
                        }.let { filteredProducts ->
                            _uiState.getAndUpdate {
                                // Null or empty falls back to the recently viewed tab and leaves
                                // recentlyPurchasedSkuList as it was, so stale SKUs from an
                                // earlier call are not cleared here.
                                if (filteredProducts.isNullOrEmpty()) {
                                    it.copy(
                                        selectedReorderTab = ReorderTab.RECENTLY_VIEWED
                                    )
                                } else {
                                    it.copy(
                                        recentlyPurchasedSkuList = filteredProducts,
                                        selectedReorderTab = ReorderTab.REPURCHASE_RECOMMENDED
                                    )
                                }
                            }
                        }
                }

                // A failure is only logged; recentlyPurchasedSkuList and selectedReorderTab keep
                // their current values.
                override fun onFailure(e: Exception) {
                    LogUtils.d(
                        String.format("%s.RepurchaseApiFail()", TAG),
                        String.format("%s.RepurchaseApiFail()", TAG) + " $pageCode" +
                            "  " +
                            e.message
                    )
                }
            }

        viewModelScope.launch {
            // The mall user id is read from the token package at launch time, so it reflects the
            // session current when the coroutine runs.
            repurchaseRecommendationsRepository.getRepurchaseRecommendations(
                TokenUtils.getInstance().occTokenPackage.occMallUId.toString(),
                pageCode,
                reorderCallback
            )
        }
    }

    private fun fetchRecentlyViewedFeaturedLogos(featuredLogoDatas: List<RecentlyViewedFeaturedLogo>) {
        viewModelScope.launch(
            block = PagesLandingV2ViewModelFetchRecentlyViewedFeaturedLogosClosure(featuredLogoDatas, this)
        )
    }

    private fun fetchRecentlyViewedProducts() {
        viewModelScope.launch {
            // Only the first page of fifty is requested; other results, including errors, leave
            // recentlyViewedSkuList untouched.
            when (
                val result =
                    recentlyViewedProductRepository.getRecentlyViewedProducts(
                        page = 0,
                        pageSize = 50
                    )
            ) {
                is Result.Success -> {
                    // Up to ten SKUs are meant to be shown, with a reserve of thirty-five drawn
                    // from the fifty fetched.
                    val filteredResult =
                        filterReorderComponentProducts(
                            skuList = result.data,
                            showLimit = 10,
                            reserveCount = 35
                        )
                    _uiState.getAndUpdate {
                        it.copy(recentlyViewedSkuList = filteredResult)
                    }
                }

                else -> {}
            }
        }
    }

    private fun fetchUnlimitedSkuPaging(productDataQuery: String?) {
        // A null or empty query keeps the previous unlimitedSkuPaging flow in the state rather
        // than clearing it.
        if (productDataQuery.isNullOrEmpty()) {
            Log.w("UnlimitedSku", "fetchUnlimitedSkuPaging() -> productDataQuery.isNullOrEmpty()")
            return
        }

        val flow =
            occRepository.getPagingProducts(productDataQuery, pageSize = 30)
        // cachedIn keeps loaded pages in viewModelScope, so collectors after a configuration
        // change reuse them instead of starting paging again.
        val cachedFlow =
            PagesLandingV2ViewModelFetchUnlimitedSkuPagingInlinedMapClosure(flow, this).cachedIn(viewModelScope)

        viewModelScope.launch {
            _uiState.getAndUpdate { currentState ->
                currentState.copy(unlimitedSkuPaging = cachedFlow)
            }
        }
    }
}
