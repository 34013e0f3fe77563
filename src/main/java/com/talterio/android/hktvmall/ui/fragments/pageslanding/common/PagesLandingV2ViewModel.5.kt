package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.bg.model.cashback.CampaignStatus
import com.talterio.android.hktvmall.bg.model.cashback.CashbackReferralState
import com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.CartRepository
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackRepository
import com.talterio.android.hktvmall.bg.repository.liveshow.LiveShowRepository
import com.talterio.android.hktvmall.bg.repository.liveshow.LiveStreetRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PagesLandingV2ViewModel(): BaseViewModel(),
    HKTVCaller.CallerCallback {

    internal val _uiState = MutableStateFlow(PagesLandingV2UiState())

    /**
     * The repositories are created on first access through the properties below, not when the view
     * model is built.
     */
    private val kocRepositoryLazy: Lazy<KocRepository> =
        lazy(PagesLandingV2ViewModelKocRepositoryClosure2)

    private val liveShowRepositoryLazy: Lazy<LiveShowRepository> =
        lazy(PagesLandingV2ViewModelLiveShowRepositoryClosure2)
    private val liveStreetRepositoryLazy: Lazy<LiveStreetRepository> =
        lazy(PagesLandingV2ViewModelLiveStreetRepositoryClosure2)
    private val cashBackRepositoryLazy: Lazy<CashbackRepository> =
        lazy(PagesLandingV2ViewModelCashBackRepositoryClosure2)

    internal val pageCode: MutableStateFlow<String?>
    internal val networkType: MutableStateFlow<String?>

    private fun fetchUpliftFeaturedLogos() {
        viewModelScope.launch {
            when (val result =
                cashBackRepository.getUpliftedFeaturedLogo(21)) {
                is Result.Success -> {
                    // The state is updated through update so that this copy does not overwrite
                    // fields changed concurrently by the other fetches.
                    _uiState.update {
                        it.copy(
                            upliftFeaturedLogos = result.data
                        )
                    }
                }

                is Result.Error -> {
                    // On failure the existing logos stay as they were. The error is only logged.
                    LogUtils.d(TAG, "fetchUpliftFeaturedLogos error: ${result.error}")
                }
            }
        }
    }

    private fun fetchVideoHeroSliderKocVideoData(components: List<Component>):Unit{
        viewModelScope.launch(block = PagesLandingV2ViewModelFetchVideoHeroSliderKocVideoDataClosure(components, this))
    }


    private fun fetchVodList() {
        viewModelScope.launch {
            // Both the page code and the network type must be set before any list is requested.
            // Otherwise the call ends without touching the state.
            if (pageCode.value == null || networkType.value == null) return@launch
            // The two lists are requested concurrently and both are awaited before either result
            // is applied. The EPG entries are therefore always appended before the KOC entries.
            val epgLiveListDeferred = async(
                block = PagesLandingV2ViewModelFetchVodListGetEpgLiveListDeferredClosure1x1(this@PagesLandingV2ViewModel)
            )
            val kocVodListDeferred = async(
                block = PagesLandingV2ViewModelFetchVodListGetKocVodListDeferredClosure1x1(this@PagesLandingV2ViewModel)
            )
            val epgLiveListResponse = epgLiveListDeferred.await()
            val kocVodListResponse = kocVodListDeferred.await()
            when (epgLiveListResponse) {
                is Result.Success -> {
                    // Polling of live view counts starts only when the EPG live list loaded
                    // successfully, independent of the KOC result.
                    startPollingVodEpgLiveViewCount()
                    _uiState.update {
                        it.copy(
                            vodList = it.vodList + epgLiveListResponse.data
                        )
                    }
                }

                is Result.Error -> {
                    LogUtils.d(TAG, "fetchEpgLiveList error: ${epgLiveListResponse.error}")
                }
            }
            when (kocVodListResponse) {
                is Result.Success -> {
                    _uiState.update {
                        it.copy(
                            vodList = it.vodList + kocVodListResponse.data
                        )
                    }
                }

                is Result.Error -> {
                    LogUtils.d(TAG, "fetchKocVodList error: ${kocVodListResponse.error}")
                }
            }
        }
    }

    /**
     * Keeps only products that are in this page's zone, are in stock, come from an open store and
     * have a positive price. The result is capped at finalTakeCount, or is empty if fewer than
     * thresholdCount remain. Example: 5 products pass, threshold 6 gives an empty list; threshold
     * 3 with take 4 gives the first 4 in input order.
     */
    private fun filterReorderComponentProducts(
        allProductList: List<OCCProduct>,
        thresholdCount: Int,
        finalTakeCount: Int
    ): List<OCCProduct> {
        // Filter off out-of-zone products
        val filteredProducts = allProductList.filter {
            // A null zoneList, or a null pageCode when the zone list has no null entry, drops the
            // product, since the comparison needs exactly true.
            it.zoneList?.contains(this.pageCode.value) == true
        }

        // Filter off out-of-stock, closed-store and zero-priced products
        val availableProducts = filteredProducts.filter {
            // A product whose priceList is empty has no positive price, so it is dropped.
            it.stockCode != "outOfStock" && it.deliveryModeCode != HKTVmallHostConfig.CLOSED_STORE_CODE &&
                    it.priceList.any { price -> (price.value) > 0.0 }
        }

        // Take first N products if threshold met; otherwise return empty list
        if(availableProducts.size<thresholdCount) {
            return emptyList()
        }
        return availableProducts.take(finalTakeCount)
    }


    private val cartRepository: CartRepository
        get() = cartRepositoryLazy.value

    internal val liveShowRepository: LiveShowRepository
        get() = liveShowRepositoryLazy.value

    private val liveStreetRepository: LiveStreetRepository
        get() = liveStreetRepositoryLazy.value

    private val cashBackRepository: CashbackRepository
        get() = cashBackRepositoryLazy.value

    private fun getCashbackMallDollarPreview() {
        viewModelScope.launch {
            val repository = getMallDollarRepository()
            // On error the previous preview is kept and a warning is logged.
            when (val getPreviewCashbackMallDollarResult = repository.getPreviewCashbackMallDollar(0)) {
                is Result.Error ->
                    LogUtils.w(
                        TAG,
                        "getCashbackMallDollarPreview error: ${getPreviewCashbackMallDollarResult.error}"
                    )
                is Result.Success ->
                    _uiState.update { state ->
                        state.copy(cashbackMallDollarPreview = getPreviewCashbackMallDollarResult.data)
                    }
            }
        }
    }

    private fun getCashbackReferralSection() {
        viewModelScope.launch {
            // If either the referral code or the campaign info fails, the referral section is left
            // unchanged with no log.
            val referralCode = when (val referralCodeResult = cashBackRepository.getReferralCode()) {
                is Result.Error -> {
                    return@launch
                }

                is Result.Success -> {
                    referralCodeResult.data
                }
            }

            val campaignInfo = when (val campaignInfoResult = cashBackRepository.getCampaignInfo(
                "cashback_mgm"
            )) {
                is Result.Error -> {
                    return@launch
                }

                is Result.Success -> {
                    campaignInfoResult.data
                }
            }
            // The referral state is published only for an ACTIVE campaign. Any other status leaves
            // the previous cashbackReferralState in place.
            if (campaignInfo.campaignStatus == CampaignStatus.ACTIVE) {
                val cashbackReferralState = CashbackReferralState(
                    isReferrer = campaignInfo.isReferrer,
                    referralCount = campaignInfo.referralCount,
                    promotionText = campaignInfo.promotionText,
                    referralCode = referralCode,
                    shareText = campaignInfo.shareText,
                    shareLink = campaignInfo.shareLink
                )
                _uiState.update { state ->
                    state.copy(cashbackReferralState = cashbackReferralState)
                }
            }
        }
    }

    internal val kocRepository: KocRepository
        get() = kocRepositoryLazy.value
}
