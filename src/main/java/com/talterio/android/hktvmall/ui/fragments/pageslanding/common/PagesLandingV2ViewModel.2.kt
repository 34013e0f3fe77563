package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampDataBody
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampResponseBody
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper
import com.talterio.android.hktvmall.ui.utils.FlashSaleRevampHelper
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PagesLandingV2ViewModel : BaseViewModel(), HKTVCaller.CallerCallback {

    private val _uiState = MutableStateFlow(PagesLandingV2UiState())

    private fun fetchFeaturedLogos(businessIds: List<String>) {
        viewModelScope.launch {
            val result = fetchFeaturedLogoData(businessIds)
            // An empty or null result leaves the existing logo map unchanged.
            if(result.isNullOrEmpty().not()) {
                // Logos without a businessId are dropped. If two logos share an id, toMap keeps
                // the last one.
                val data = result!!.mapNotNull { it.businessId?.let { businessId ->
                    businessId to it
                } }.toMap()
                _uiState.update {
                    it.copy(
                        businessIdToFeaturedLogoMap = it.businessIdToFeaturedLogoMap.plus(data)
                    )
                }
            }
        }
    }

    private fun fetchFlashSaleRevampPageV2ProductList(
        productCode: List<String>,
        flashSaleRevampResponseBody: FlashSaleRevampResponseBody,
        catCodePrefixList: List<String>? = null,
        catCodePrefix: String? = null,
    ) {
        // A product is closed only when its current delivery label schedule equals the closed
        // store code, ignoring case; without a schedule code it is never closed.
        fun isClosedProduct(sku: OCCProduct): Boolean {
            var isClosedProduct = false
            if (!sku.deliveryLabelScheduleCode.isNullOrEmpty()){
                val schedule =
                    DeliveryLabelHelper.findCurrentDeliveryLabel(sku.deliveryLabelScheduleCode)
                isClosedProduct = HKTVmallHostConfig.CLOSED_STORE_CODE.equals(schedule, ignoreCase = true)
            }
            return isClosedProduct
        }

        fun sortByCatCodePrefix(
            productList: List<OCCProduct>,
            catCodePrefix: String
        ): List<OCCProduct> {
            // Matching is a substring check, not a prefix check, so a code containing the prefix
            // anywhere counts as a match.
            return productList.sortedBy { it.primaryCatCode?.contains(catCodePrefix) != true }
        }

        fun sortByCatCodePrefixList(
            productList: List<OCCProduct>,
            catCodePrefixList: List<String>,
        ): List<OCCProduct> {
            // Products whose primary category code contains any prefix sort first because false
            // orders before true; a null or blank code counts as a non-match. sortedBy is stable,
            // so the earlier order is kept within each half.
            return productList.sortedBy { product ->
                product.primaryCatCode?.takeIf { it.isNotBlank() }?.let { catCode ->
                    !catCodePrefixList.any { catCode.contains(it) }
                } ?: true
            }
        }

        val flashSaleRevampHelper = FlashSaleRevampHelper.getInstance()
        // No request is made and the state is left unchanged unless the helper reports that the
        // revamped flash sale applies.
        if (flashSaleRevampHelper.isValidForFlashSaleRevamp()) {
            viewModelScope.launch {
                when (val result = cartRepository.getFlashSaleRevampProducts(productCode)) {
                    is Result.Success -> {
                        // At most 50 products are kept, and the cap is applied before sorting and
                        // partitioning.
                        val resultList = result.data?.toList()?.asSequence()?.mapNotNull(PagesLandingV2ViewModelFetchFlashSaleRevampPageV2ProductListSkuListClosure1x1)?.toList()?.take(50) ?: arrayListOf()
                        // Products are first ordered against the requested productCode list; the
                        // stable sorts below keep that order within each group.
                        val sortedResultList = resultList.sortedWith(
                            PagesLandingV2ViewModelFetchFlashSaleRevampPageV2ProductListInvokeSuspendInlinedSortedByClosure1x1(productCode)
                        )

                        // separate out of stock products
                        val (inStockList, outOfStockList) = sortedResultList.partition {
                            // Products whose purchaseOption is 0 form the in-stock group that is
                            // listed first; any other value sends the product to the trailing
                            // group.
                            it.purchaseOption == 0
                        }

                        //sorting in product list based on catCodePrefixList or catCodePrefix
                        val sortedsortedResultList =
                            if (inStockList.isNotEmpty()) {
                                when {
                                    // A non-empty prefix list takes precedence over the single
                                    // catCodePrefix; each group is sorted separately, so in-stock
                                    // products stay ahead of out-of-stock ones.
                                    catCodePrefixList.isNullOrEmpty().not() -> {
                                        sortByCatCodePrefixList(
                                            inStockList,
                                            catCodePrefixList!!
                                        ) + sortByCatCodePrefixList(
                                            outOfStockList,
                                            catCodePrefixList
                                        )
                                    }
                                    catCodePrefix.isNullOrBlank().not() -> {
                                        sortByCatCodePrefix(
                                            inStockList,
                                            catCodePrefix!!
                                        ) + sortByCatCodePrefix(
                                            outOfStockList,
                                            catCodePrefix
                                        )
                                    }
                                    else -> inStockList + outOfStockList
                                }
                            } else {
                                // When nothing is in stock the whole product list is emptied, even
                                // if out-of-stock products were returned.
                                listOf()
                            }

                        val flashSaleRevampData = FlashSaleRevampDataBody(
                            id = flashSaleRevampResponseBody.id,
                            endDateTimestamp = flashSaleRevampResponseBody.endDateTimestamp,
                            themeColor = flashSaleRevampResponseBody.themeColor,
                            taglineBanner = flashSaleRevampResponseBody.taglineBanner,
                            backgroundImage = flashSaleRevampResponseBody.backgroundImage,
                            promotionalBanner = flashSaleRevampResponseBody.promotionalBanner,
                            productCodes = productCode,
                            products = sortedsortedResultList
                        )
                        _uiState.update { it.copy(flashSaleRevampPageV2Product = flashSaleRevampData) }
                    }
                    is Result.Error -> {
                        LogUtils.d(TAG, "fetchUpliftFeaturedLogos error: ${result.error}")
                    }
                }
            }
        }
    }

    private fun fetchHeroLive(pageCode: String, networkType: String, displayHeroLive: Boolean, config: PageLandingV2Config) {
        viewModelScope.launch {
            when (val result = liveShowRepository.getHeroShow(pageCode, networkType)) {
                is Result.Success -> {
                    // display hero live component
                    if (displayHeroLive) {
                        _uiState.update { it.copy(heroLiveData = result.data) }
                    }
                    // Both targets can receive the same hero show data; each is set only when its
                    // own flag is on.
                    if (config.enableLiveInPersonalizedCardSlider) {
                        _uiState.update { it.copy(heroLiveDataForCardSlider = result.data) }
                    }
                    // Polling starts after every successful fetch, even when neither flag lets the
                    // data be stored.
                    startHeroLiveViewCountPolling()
                }
                is Result.Error -> {
                    LogUtils.d(TAG, "fetchEpgLiveList error: ${result.error}")
                }
            }
        }
    }
}
