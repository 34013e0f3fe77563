package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.bg.repository.componentpage.ComponentPageRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCardType
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.RecentlyViewedSubtype
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.RevampChecker
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PagesLandingV2ViewModel :
    BaseViewModel(), HKTVCaller.CallerCallback {

    private val _pagesComponentsLazyLoadingState: MutableStateFlow<PagesComponentsLazyLoadingState>

    internal val _uiState = MutableStateFlow(PagesLandingV2UiState())
    lateinit var componentPageRepository: ComponentPageRepository

    /**
     * Holds the network type string passed to fetchLiveStreetEpgList when a batch has at least 12
     * live show grids; the value is read once per batch, not observed.
     */
    internal val networkType: MutableStateFlow<String>

    fun lazyLoadPageComponents(
        pageCode: String
    ) {
        viewModelScope.launch {
            // Compare-and-set loop: the state is re-read and the copy rebuilt until no other
            // coroutine changed it in between, so concurrent updates are not lost. The same
            // pattern is used for every state write below.
            do {
                val currentState = _pagesComponentsLazyLoadingState.value
                val newState = currentState.copy(
                    isLoading = true
                )
            } while (!_pagesComponentsLazyLoadingState.compareAndSet(currentState, newState))

            val pagesComponentsLazyLoadingState = _pagesComponentsLazyLoadingState.value

            // The range is read from a snapshot taken after isLoading was set, so a concurrent
            // update to the indices between the two reads is not reflected in this request.
            when (val result = componentPageRepository.getComponentPageComponents(pageCode = pageCode, startIndex = pagesComponentsLazyLoadingState.startIndex, endIndex = pagesComponentsLazyLoadingState.endIndex)) {
                is Result.Error -> {
                    LogUtils.e("PagesLandingV2ViewModel", "lazyLoadPageComponents error: ${result.error}")
                    // On error the page stops loading for good: isCompleted is set together with
                    // isLoadingError, so no further batch is requested.
                    do {
                        val currentState = _uiState.value
                        val newState = currentState.copy(
                            isLoading = false,
                        )
                    } while (!_uiState.compareAndSet(currentState, newState))

                    do {
                        val currentState = _pagesComponentsLazyLoadingState.value
                        val newState = currentState.copy(
                            isLoading = false,
                            isCompleted = true,
                            isLoadingError = true
                        )
                    } while (!_pagesComponentsLazyLoadingState.compareAndSet(currentState, newState))
                }
                is Result.Success -> {
                    val (pageConfig, pageComponents) = result.data
                    // Offset of this batch inside the accumulated list, captured before the merge
                    // below. SkuPromotionBox loaders get this plus the component's index in the
                    // batch, so with 20 components already shown, the batch's third item maps to
                    // position 22.
                    val newComponentsStartIndex = _uiState.value.pageComponents?.size  ?: 0
                    // Called with every batch, including an empty one, before the UI state is
                    // updated.
                    fetchVideoHeroSliderKocVideoData(pageComponents)

                    do {
                        val currentState = _uiState.value
                        val newState = currentState.copy(
                            isLoading = false,
                            pageComponents = if(currentState.pageComponents == null) {
                                pageComponents
                            } else {
                                currentState.pageComponents?.plus(pageComponents)
                            },
                            backgroundImage = pageConfig.backgroundImage,
                            backgroundColorGradient = pageConfig.gradient,
                            backgroundColor = pageConfig.themeColor,
                            isSearchBarEnabled = pageConfig.searchBar?.enable ?: false,
                            searchBarTextHint = pageConfig.searchBar?.hintText?.firstOrNull(),
                            searchBarTextHints = pageConfig.searchBar?.hintText?.toList() ?: emptyList(),
                            catCodePrefix = pageConfig.catCodePrefix ?: "",
                            catCodePrefixList = pageConfig.catCodePrefixList ?: emptyList(),
                            isBackgroundGradientVertical = pageConfig.backgroundGradientVertical ?: false,
                        )
                    } while (!_uiState.compareAndSet(currentState, newState))


                    // An empty batch skips all follow-up fetches and goes straight to marking
                    // loading complete.
                    if (pageComponents.isNotEmpty()) {
                        // if the first few lazy loaded data contains Lazy loaded component, fetch its data
                        if (pageComponents.any { it is Component.Vod }) {
                            fetchVodList()
                        }

                        val kolDrivenList = pageComponents.filterIsInstance<Component.LivePreAnnouncementReplay>().mapNotNull {
                            it.data?.kolList
                        }.flatten()
                        // Called even when the list is empty, as long as the batch itself is not
                        // empty.
                        fetchKolDrivenList(kolDrivenList)

                        val businessIds = pageComponents.filterIsInstance<Component.FeaturedLogo>().mapNotNull {
                            val data = it.data
                            data?.businessIds
                        }.flatten()
                        // Featured logo IDs from all FeaturedLogo components in the batch are
                        // fetched together here, and each non-empty one is fetched again in the
                        // loop below.
                        fetchFeaturedLogos(businessIds)

                        if (pageComponents.any { it is Component.PersonalPrice }) {
                            fetchNextPersonalPriceBatch()
                        }

                        val kocContentWaterfallList = pageComponents.filterIsInstance<Component.KolContentWaterfall>()
                        // Called for every non-empty batch whether or not any KolContentWaterfall
                        // is present; kocContentWaterfallList is not used.
                        fetchKolContentPostPaging()

                        val liveShowGridList = pageComponents.filterIsInstance<Component.LiveShowGrid>().mapNotNull {
                            it.data?.grids
                        }.flatten()
                        // The EPG list is fetched only when the batch has at least 12 grids, and
                        // only the first 12 are sent. With 15 grids, grids 13 to 15 are dropped.
                        if (liveShowGridList.size >= 12) {
                            fetchLiveStreetEpgList(liveShowGridList.take(12), networkType.value)
                        }

                        val unlimitedSkuWaterfallList = pageComponents.filterIsInstance<Component.UnlimitedSkuWaterfall>()
                        // Only the first UnlimitedSkuWaterfall in the batch starts paging, and
                        // only when its query is non-empty.
                        unlimitedSkuWaterfallList.firstOrNull()?.let { unlimitedSkuWaterfallModel ->
                            val unlimitedSkuData = unlimitedSkuWaterfallModel.data
                            unlimitedSkuData?.productDataQuery?.takeIf { it.isNotEmpty() }?.let { productDataQuery ->
                                fetchUnlimitedSkuPaging(productDataQuery = productDataQuery)
                            }
                        }

                        // The result is discarded; recently viewed handling happens in the loop
                        // below.
                        pageComponents.firstOrNull { it is Component.RecentlyViewedFeaturedLogo }

                        // The window advances by the page size. A batch shorter than the page size
                        // marks the end, so with a page size of 10, a batch of 7 sets isCompleted.
                        do {
                            val currentState = _pagesComponentsLazyLoadingState.value
                            val newState = currentState.copy(
                                startIndex = currentState.startIndex + pageComponentsPageSize,
                                endIndex = currentState.endIndex + pageComponentsPageSize,
                                isLoading = false,
                                isCompleted = pageComponents.size < pageComponentsPageSize
                            )
                        } while (!_pagesComponentsLazyLoadingState.compareAndSet(currentState, newState))


                        // Per-component loaders run in their own coroutines, so they finish in any
                        // order and after this coroutine continues.
                        pageComponents.forEachIndexed { index, pageComponent ->
                            if (pageComponent is Component.SimplifiedSkuContent) {
                                val businessUnitCodesList = pageComponent.data?.content?.mapNotNull { skuContentModel ->
                                    skuContentModel.sku?.mapNotNull { sku ->
                                        sku.skuCode
                                    }
                                }?.flatten()

                                if (businessUnitCodesList?.isNotEmpty() == true) {
                                    // Only SKU codes are collected, flattened across all content
                                    // rows; components with no codes start no request.
                                    viewModelScope.launch(
                                        block = PagesLandingV2ViewModelLazyLoadPageComponentsClosure1x25x1(this@PagesLandingV2ViewModel, businessUnitCodesList)
                                    )
                                }
                            } else if (pageComponent is Component.SkuPromotionBox) {
                                val skuPromotionBoxData = pageComponent.data
                                val skuPromotionBoxProductQuery = skuPromotionBoxData?.productDataQuery
                                if (skuPromotionBoxProductQuery != null) {
                                    viewModelScope.launch(
                                        block = PagesLandingV2ViewModelLazyLoadPageComponentsClosure1x25x2x1(this@PagesLandingV2ViewModel, newComponentsStartIndex, index, skuPromotionBoxProductQuery, 36)
                                    )
                                }
                            } else if (pageComponent is Component.SkuWaterfall) {
                                val skuWaterfallData = pageComponent.data
                                val skuWaterfallDataTab = skuWaterfallData?.tab
                                if (skuWaterfallDataTab?.isNotEmpty() == true) {
                                    // One coroutine is launched per tab that has a query, keyed by
                                    // the tab's index.
                                    skuWaterfallDataTab.forEachIndexed { tabIndex, tabItem ->
                                        tabItem.productDataQuery?.let {
                                            viewModelScope.launch(
                                                block = PagesLandingV2ViewModelLazyLoadPageComponentsClosure1x25x3x1x1(this@PagesLandingV2ViewModel, tabIndex, it, 36)
                                            )
                                        }
                                    }
                                }
                            } else if (pageComponent is Component.FeaturedText) {
                                getCashbackMallDollarPreview()
                                // The referral section is fetched only for the group RevampChecker
                                // selects; the mall dollar preview is fetched for every
                                // FeaturedText.
                                if (RevampChecker.isCashbackMgmPatGroup()) {
                                    getCashbackReferralSection()
                                }
                            } else if (pageComponent is Component.FeaturedLogo) {
                                val featuredLogoData = pageComponent.data
                                val businessIds = featuredLogoData?.businessIds
                                if (businessIds?.isNotEmpty() == true) {
                                    fetchFeaturedLogos(businessIds)
                                }
                            } else if (pageComponent is Component.CounterSlider) {
                                val counterSliderData = pageComponent.data
                                val counterSliderDataSkuList = counterSliderData?.skuList
                                if (counterSliderDataSkuList != null) {
                                    // Duplicates are removed before the cap, so up to 50 distinct
                                    // SKUs are requested.
                                    val getFirstFiftyCounterSliderSkuList = counterSliderDataSkuList.distinct().take(50)
                                    viewModelScope.launch(
                                        block = PagesLandingV2ViewModelLazyLoadPageComponentsClosure1x25x4x1(this@PagesLandingV2ViewModel, getFirstFiftyCounterSliderSkuList, index)
                                    )
                                }
                            } else if (pageComponent is Component.PersonalizedCardSlider) {
                                val personalizedCardSliderData = pageComponent.data
                                val personalizedCardSliderDataCards = personalizedCardSliderData?.cards
                                val videoSubCornerComponents = personalizedCardSliderDataCards?.filter {
                                    it.subtype == PersonalizedCardType.VIDEO
                                }
                                val videoSubCornerComponentPostIds = videoSubCornerComponents?.mapNotNull {
                                    it.postId
                                }
                                // The fetch runs even with an empty ID list, as long as the slider
                                // has cards.
                                if (videoSubCornerComponentPostIds != null) {
                                    fetchPersonalizedCardSliderVodPost(videoSubCornerComponentPostIds)
                                }
                            } else if (pageComponent is Component.FlashSaleRevamp) {
                                val flashSaleRevampModelData = pageComponent.data
                                val flashSaleRevampModelDataProductCode = flashSaleRevampModelData?.productCode

                                if (flashSaleRevampModelDataProductCode?.isNotEmpty() == true) {
                                    fetchFlashSaleRevampPageV2ProductList(
                                        pageComponent.data?.productCode,
                                        pageComponent.data,
                                        pageConfig.catCodePrefixList ?: emptyList(),
                                        pageConfig.catCodePrefix ?: ""
                                    )
                                }
                            } else if (pageComponent is Component.UpliftBusiness) {
                                fetchUpliftFeaturedLogos()
                            } else if (pageComponent is Component.RecentlyViewedFeaturedLogo) {
                                val recentlyViewedFeaturedLogoData = pageComponent.data
                                // Recent purchases and views are fetched only for the SKU subtype
                                // and only for a logged-in user.
                                if (recentlyViewedFeaturedLogoData?.subtype == RecentlyViewedSubtype.SKU && HKTVLib.isLoggedIn()) {
                                    fetchRecentlyPurchasedProducts(pageCode)
                                    fetchRecentlyViewedProducts()
                                }
                            } else if (pageComponent is Component.HotelHotSearchModel) {
                                (pageComponent.data)?.let { data ->
                                    do {
                                        val currentState = _uiState.value
                                        val newState = currentState.copy(
                                            hotelHotSearchData = data
                                        )
                                    } while (!_uiState.compareAndSet(currentState, newState))
                                }
                            }
                        }
                    } else { // Empty List returned from Lazy Loading
                        // An empty batch ends lazy loading without an error flag, unlike the error
                        // branch.
                        do {
                            val currentState = _uiState.value
                            val newState = currentState.copy(
                                isLoading = false,
                            )
                        } while (!_uiState.compareAndSet(currentState, newState))

                        do {
                            val currentState = _pagesComponentsLazyLoadingState.value
                            val newState = currentState.copy(
                                isLoading = false,
                                isCompleted = true
                            )
                        } while (!_pagesComponentsLazyLoadingState.compareAndSet(currentState, newState))
                    }
                }
            }
        }
    }
}
