/*
 * Drives a landing page built from server-defined components. Components arrive in batches of ten
 * and are appended to one PagesLandingV2UiState flow. Each new batch starts fetches for the data
 * its components need, such as products, logos, live shows, KOL content, personal prices and
 * recommendations, and every result is merged back into that state by copying it. The screen talks
 * to it through onAction, which runs initialisation, toggles pause flags and starts or stops the
 * view-count polling timers. Older callback-style callers share one Bundle and report to
 * onSuccess, which hands each one to its parser, and the parser callbacks merge products into maps
 * keyed by component or tab index.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.GetProductListCaller
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct
import com.talterio.android.hktvlib.bg.parser.occ.GetProductListParser
import com.talterio.android.hktvlib.bg.parser.occ.PageSearchProductParser
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.model.cashback.RecentlyViewedFeaturedLogo
import com.talterio.android.hktvmall.bg.repository.componentpage.ComponentPageRepository
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository
import com.talterio.android.hktvmall.bg.repository.product.ProductRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.main.HKTVmallDataStore
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampDataBody
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampResponseBody
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper
import com.talterio.android.hktvmall.ui.utils.FlashSaleRevampHelper
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.LiveShowGridItem
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid.LiveShowGridData
import kotlinx.coroutines.coroutineScope
import android.app.Application
import androidx.paging.cachedIn
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.bg.`object`.recommendations.RepurchaseRecommendationsVo
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ReorderTab
import kotlinx.coroutines.flow.getAndUpdate
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.bg.model.cashback.CampaignStatus
import com.talterio.android.hktvmall.bg.model.cashback.CashbackReferralState
import com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.CartRepository
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackRepository
import com.talterio.android.hktvmall.bg.repository.liveshow.LiveShowRepository
import com.talterio.android.hktvmall.bg.repository.liveshow.LiveStreetRepository
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component
import kotlinx.coroutines.async
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvmall.bg.occ.repository.OccRepository
import com.talterio.android.hktvmall.bg.repository.malldollar.MallDollarRepository
import com.talterio.android.hktvmall.bg.repository.recommendation.RecentlyViewedProductRepository
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct
import com.talterio.android.hktvlib.bg.objects.OCCProductPagination
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.collections.immutable.toImmutableList
import javax.inject.Inject
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCardType
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.RecentlyViewedSubtype
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.RevampChecker

/**
 * Implements HKTVCaller.CallerCallback so that the four callers built in setUpApi report back
 * here. onSuccess then picks the matching parser by comparing the caller with each field.
 */
class PagesLandingV2ViewModel : BaseViewModel(), HKTVCaller.CallerCallback {
    /**
     * The single source of screen state. Every writer replaces it with a modified copy, either
     * through update or through an explicit compareAndSet loop. Because of this, coroutines
     * running at the same time do not overwrite fields that other coroutines have just set.
     */
    internal val _uiState = MutableStateFlow(PagesLandingV2UiState())
    val uiState: StateFlow<PagesLandingV2UiState> = _uiState.asStateFlow()

    val TAG = PagesLandingV2ViewModel::class.java.simpleName
    /**
     * Sets the batch size for loading components. It fixes the initial end index (0 + 10 - 1 = 9),
     * it is the step both indices move by after each successful batch, and a batch smaller than
     * this marks the end of pagination.
     */
    internal val pageComponentsPageSize: Int = 10

    /**
     * Starts at indices 0 and 9 and is not fetching. lazyLoadPageComponents reads these indices
     * for each request and moves them forward after a non-empty batch.
     */
    private val _pagesComponentsLazyLoadingState =
        MutableStateFlow(
            PagesComponentsLazyLoadingState(
                startIndex = 0,
                endIndex = 0 + pageComponentsPageSize - 1,
            )
        )
    val pagesComponentsLazyLoadingState: StateFlow<PagesComponentsLazyLoadingState> =
        _pagesComponentsLazyLoadingState.asStateFlow()

    /**
     * Assigned in setUpApi, which the init block calls first. They are therefore ready before any
     * caller can report success to onSuccess.
     */
    private lateinit var getProductListParser: GetProductListParser
    private lateinit var promotionSkuSearchProductParser: PageSearchProductParser
    private lateinit var waterfallSkuSearchProductParser: PageSearchProductParser

    lateinit var productRepository: ProductRepository

    lateinit var componentPageRepository: ComponentPageRepository

    private val _recentViewedFeaturedLogos =
        MutableStateFlow<List<RecentlyViewedFeaturedLogo>>(emptyList())
    /**
     * Through receiveAsFlow, each item sent on this channel reaches only one collector, even when
     * several are collecting.
     */
    private val _event = Channel<Any>()
    val event: Flow<Any> = _event.receiveAsFlow()

    internal lateinit var getProductListCaller: GetProductListCaller
    /**
     * One Bundle is shared by all four callers made in setUpApi. onSuccess passes this same Bundle
     * to the parser that matches the caller.
     */
    internal val bundle = Bundle()

    internal lateinit var getProductBriefsCaller: GetProductBriefsCaller
    private lateinit var getProductBriefsParser: GetProductBriefsParser
    internal lateinit var promotionSkuSearchProductCaller: SearchProductCaller
    internal lateinit var waterfallSkuSearchProductCaller: SearchProductCaller

    /**
     * This same tag is given to both GetProductListCaller and GetProductListParser in setUpApi.
     */
    private val getProductListBundleTag = "get-product-list"

    /**
     * Each repository is built by its provider through Kotlin lazy. That happens only on first
     * access through the getters or by-delegates further down, not when the view model is
     * constructed.
     */
    private val kocRepositoryDelegate = lazy(PagesLandingV2KocRepositoryProvider)

    private val mallDollarRepositoryDelegate = lazy(PagesLandingV2MallDollarRepositoryProvider)

    private val liveShowRepositoryDelegate = lazy(PagesLandingV2LiveShowRepositoryProvider)

    private val liveStreetRepositoryDelegate = lazy(PagesLandingV2LiveStreetRepositoryProvider)

    private val cashBackRepositoryDelegate = lazy(PagesLandingV2CashbackRepositoryProvider)

    /**
     * Unlike the lazily built repositories, this one is fetched from its singleton when the view
     * model is constructed.
     */
    private val personalPriceRepository = PersonalPriceRepository.getInstance()

    private val occRepositoryDelegate = lazy(PagesLandingV2OccRepositoryProvider)

    private val repurchaseRecommendationsRepositoryDelegate =
        lazy(PagesLandingV2RepurchaseRecommendationsRepositoryProvider)

    private val recentlyViewedProductRepositoryDelegate =
        lazy(PagesLandingV2RecentlyViewedProductRepositoryProvider)

    private val cartRepositoryDelegate = lazy(PagesLandingV2CartRepositoryProvider)

    /**
     * The cursor state for personal price batching. currentPPPIdx is the mPPPMap position where
     * the next batch begins. isPPPLoading is true while a request is in flight. allPPPDataLoaded
     * becomes true once the cursor reaches the end of the map.
     */
    private var allPPPDataLoaded = false
    private var isPPPLoading = false
    private var currentPPPIdx = 0

    /**
     * Both stay null until the Init action sets them. fetchVodList exits while either one is null,
     * and the other fetches read them for request arguments and filters.
     */
    internal val networkType = MutableStateFlow<String?>(null)
    internal val pageCode = MutableStateFlow<String?>(null)
    /**
     * Each kind of polling has its own Timer plus the task currently scheduled on it. A non-null
     * task means polling is running, and the start functions use that to avoid scheduling a task
     * twice.
     */
    private var pollEpgLiveViewCountTask: TimerTask? = null
    private val pollEpgLiveViewCountTimer = Timer()
    private var pollHeroLiveViewCountTask: TimerTask? = null
    private val pollHeroLiveViewCountTimer = Timer()

    /**
     * Starts as true and changes only through the EnableHeroLivePlay action.
     */
    private val _enableHeroLivePlay = MutableStateFlow<Boolean>(true)
    val enableHeroLivePlay: StateFlow<Boolean> = _enableHeroLivePlay.asStateFlow()

    companion object {
        const val SKU_WATERFALL_PAGE_SIZE = 20

        // Returns false when the SKU has no delivery label schedule code. Otherwise it finds the
        // current delivery label for that schedule and compares it with CLOSED_STORE_CODE,
        // ignoring case.
        internal fun isClosedProduct(sku: OCCProduct): Boolean {
            var isClosedProduct = false
            if (!sku.deliveryLabelScheduleCode.isNullOrEmpty()){
                val schedule =
                    DeliveryLabelHelper.findCurrentDeliveryLabel(sku.deliveryLabelScheduleCode)
                isClosedProduct = HKTVmallHostConfig.CLOSED_STORE_CODE.equals(schedule, ignoreCase = true)
            }
            return isClosedProduct
        }
    }

    /**
     * Holds only the personal price products whose landing equals the page code; init replaces it
     * with that filtered copy. LinkedHashMap keeps insertion order, so the start and end indices
     * given to the repository always refer to the same products in the same order.
     */
    private var mPPPMap: LinkedHashMap<String, PersonalPriceProduct> = LinkedHashMap()

    /**
     * setUpApi has to run first, because the caller and parser fields are lateinit and onSuccess
     * reads them.
     */
    init {
        setUpApi()

        // Nulls are dropped and consecutive equal values are collapsed, so the featured logos are
        // fetched again only when the logo list actually changes. The collection is tied to
        // viewModelScope and stops when the view model is cleared.
        HKTVmallDataStore.cashBackRecentlyViewedLogos
            .filterNotNull()
            .distinctUntilChanged()
            .onEach {
                // Logos arriving from the data store are stored here before the fetch is made.
                _recentViewedFeaturedLogos.value = it
                fetchRecentlyViewedFeaturedLogos(it)
            }.launchIn(viewModelScope)

        // The cashback mall dollar preview is requested once at construction, before any page is
        // known. It is requested again for each FeaturedText component.
        getCashbackMallDollarPreview()
    }

    /**
     * A null or empty bannerKolId does nothing. After a successful follow, getUserFollowingStatus
     * runs with selected set to false. That clears the shown status, then fetches it again, so the
     * screen reflects the new follow. A failure is only logged.
     */
    private fun execFollowKoL(item: KolListItem?) {
        item?.bannerKolId?.takeIf { it.isNotEmpty() }?.let { followId ->
            viewModelScope.launch {
                kocRepository
                    .followUser(followId)
                    .let { result ->
                        when (result) {
                            is Result.Error -> {
                                LogUtils.e(
                                    TAG,
                                    "doFollowAction(); error -> ${result.error}"
                                )
                            }

                            is Result.Success -> {
                                getUserFollowingStatus(item, false)
                            }
                        }
                    }
            }
        }
    }

    /**
     * A null componentId does nothing. On success, only the pre-announcement whose componentId
     * matches is marked as notified. This is done by copying the list and replacing that one
     * element, and every other entry and state field keeps its value.
     */
    private fun execNotifyMe(componentId: Long?, item: KolListItem?) {
        componentId?.let { targetComponentId ->
            viewModelScope.launch {
                liveStreetRepository
                    .fetchNotifyMe(targetComponentId)
                    .let { result ->
                        when (result) {
                            is Result.Error -> {
                                LogUtils.w(
                                    TAG,
                                    "doFollowAction(); error -> ${result.error}"
                                )
                            }

                            is Result.Success -> {
                                _uiState.update { currentState: PagesLandingV2UiState ->
                                    val preAnnouncementList = currentState.kolBanner.kolSelectedContent.preAnnouncementList
                                    // indexOfFirst gives -1 when no entry matches, for example
                                    // when the list was cleared or reloaded while the request was
                                    // in flight.
                                    val indexOfFirst = preAnnouncementList.indexOfFirst {
                                        it.componentId == targetComponentId
                                    }

                                    // the announcement is no longer listed, leave the state untouched
                                    if (indexOfFirst < 0 || indexOfFirst >= preAnnouncementList.size) {
                                        return@launch
                                    }

                                    val updatedList = preAnnouncementList.toMutableList().apply {
                                        set(
                                            indexOfFirst,
                                            get(
                                                indexOfFirst
                                            ).copy(
                                                isNotified = true
                                            )
                                        )
                                    }

                                    return@update currentState.copy(
                                        kolBanner = currentState.kolBanner.copy(
                                            kolSelectedContent = currentState.kolBanner.kolSelectedContent.copy(
                                                preAnnouncementList = updatedList.toList()
                                            )
                                        ),
                                    )
                                }
                            }
                        }
                    }
            }
        }
    }

    /**
     * Returns null without making a network call when ids is empty. It also returns null, after
     * logging, when the repository reports an error. Otherwise it returns the repository's list.
     */
    internal suspend fun fetchFeaturedLogoData(ids: List<String>): List<FeaturedLogo>? {
        return if (ids.isEmpty()) {
            null
        } else {
            when (val result = cashBackRepository.getFeaturedLogos(ids)) {
                is Result.Error -> {
                    Log.d(TAG, "fetchFeaturedLogo error: ${result.error}")
                    null
                }

                is Result.Success -> result.data
            }
        }
    }

    /**
     * Merges logos into businessIdToFeaturedLogoMap rather than replacing the map. For example, if
     * the map holds {A to x} and the result has logos for A and B, then A is overwritten and B is
     * added. Logos with a null businessId are dropped. A null or empty result leaves the state
     * unchanged.
     */
    private fun fetchFeaturedLogos(businessIds: List<String>) {
        viewModelScope.launch {
            val result = fetchFeaturedLogoData(businessIds)
            // This check rules out both null and empty, so the !! on the next line cannot throw.
            if(result.isNullOrEmpty().not()) {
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


    /**
     * Builds the flash sale section from the given product codes, and does so only when
     * FlashSaleRevampHelper reports it is valid. Products are filtered and capped at 50. They are
     * ordered with a comparator built from the codes, then split by purchaseOption. Each group is
     * then reordered by category code prefix, and the result is stored together with display
     * fields copied from the response body.
     */
    private fun fetchFlashSaleRevampPageV2ProductList(
        productCode: List<String>,
        flashSaleRevampResponseBody: FlashSaleRevampResponseBody,
        catCodePrefixList: List<String>? = null,
        catCodePrefix: String? = null,
    ) {
        fun sortByCatCodePrefix(
            productList: List<OCCProduct>,
            catCodePrefix: String
        ): List<OCCProduct> {
            // Sorting by a Boolean puts false before true. Products whose primaryCatCode contains
            // the prefix therefore come first. sortedBy is stable, so each group keeps its earlier
            // order. For example, with prefix AA, the codes [B1, AA2, AA3] become [AA2, AA3, B1].
            // A null code counts as not matching.
            return productList.sortedBy { it.primaryCatCode?.contains(catCodePrefix) != true }
        }

        fun sortByCatCodePrefixList(
            productList: List<OCCProduct>,
            catCodePrefixList: List<String>,
        ): List<OCCProduct> {
            // A product goes in the front group when its code contains any of the prefixes. A null
            // or blank code yields true, which places that product with the non-matching products
            // at the back.
            return productList.sortedBy { product ->
                product.primaryCatCode?.takeIf { it.isNotBlank() }?.let { catCode ->
                    !catCodePrefixList.any { catCode.contains(it) }
                } ?: true
            }
        }

        val flashSaleRevampHelper = FlashSaleRevampHelper.getInstance()
        if (flashSaleRevampHelper.isValidForFlashSaleRevamp()) {
            viewModelScope.launch {
                when (val result = cartRepository.getFlashSaleRevampProducts(productCode)) {
                    is Result.Success -> {
                        // A null data list becomes an empty list. At most 50 products pass
                        // FlashSaleOpenProductFilter, and they are kept in their original order
                        // before sorting.
                        val resultList = result.data?.toList()?.asSequence()?.filter(FlashSaleOpenProductFilter)?.toList()?.take(50) ?: arrayListOf()
                        val sortedResultList = resultList.sortedWith(
                            FlashSaleProductCodeOrderComparator(productCode)
                        )

                        // separate out of stock products
                        val (inStockList, outOfStockList) = sortedResultList.partition {
                            // The first group holds products whose purchaseOption is 0, and the
                            // second group holds every other product.
                            it.purchaseOption == 0
                        }

                        //sorting in product list based on catCodePrefixList or catCodePrefix
                        val sortedsortedResultList =
                            if (inStockList.isNotEmpty()) {
                                // The prefix list wins over the single prefix. In each case the
                                // two groups are sorted separately and then joined, so products
                                // with purchaseOption 0 always come before the rest.
                                when {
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
                                // When no product has purchaseOption 0, skuList is empty even if
                                // other products were returned.
                                listOf()
                            }

                        // The display fields come from the response body. productCode is the list
                        // that was requested, and skuList is the sorted result.
                        val flashSaleRevampData = FlashSaleRevampDataBody(
                            id = flashSaleRevampResponseBody.id,
                            endDateTimestamp = flashSaleRevampResponseBody.endDateTimestamp,
                            themeColor = flashSaleRevampResponseBody.themeColor,
                            taglineBanner = flashSaleRevampResponseBody.taglineBanner,
                            backgroundImage = flashSaleRevampResponseBody.backgroundImage,
                            promotionalBanner = flashSaleRevampResponseBody.promotionalBanner,
                            productCode = productCode,
                            skuList = sortedsortedResultList
                        )
                        _uiState.update { it.copy(flashSaleRevampData = flashSaleRevampData) }
                    }
                    is Result.Error -> {
                        // On error the result is only logged, and any flashSaleRevampData already
                        // in state is kept.
                        LogUtils.d(TAG, "fetchUpliftFeaturedLogos error: ${result.error}")
                    }
                }
            }
        }
    }


    /**
     * displayHeroLive decides whether heroLive is set, and the config flag decides whether the
     * slider's hero show is set. Any success then calls startHeroLiveViewCountPolling, which
     * schedules polling only if at least one of those two fields is now non-null.
     */
    private fun fetchHeroLive(pageCode: String, networkType: String, displayHeroLive: Boolean, config: PageLandingV2Config) {
        viewModelScope.launch {
            when (val result = liveShowRepository.getHeroShow(pageCode, networkType)) {
                is Result.Success -> {
                    // display hero live component
                    if (displayHeroLive) {
                        _uiState.update { it.copy(heroLive = result.data) }
                    }
                    if (config.enableLiveInPersonalizedCardSlider) {
                        _uiState.update { it.copy(personalizedCardSliderHeroShow = result.data) }
                    }
                    startHeroLiveViewCountPolling()
                }
                is Result.Error -> {
                    LogUtils.d(TAG, "fetchEpgLiveList error: ${result.error}")
                }
            }
        }
    }

    /**
     * Runs inside viewModelScope, so clearing the view model cancels it. coroutineScope suspends
     * until KocContentParallelFetch and any child coroutines it starts have finished.
     */
    internal fun fetchKocContent(
        rawKolList: KolListItem,
        isQuiet: Boolean = false
    ) {
        viewModelScope.launch {
            coroutineScope(
                KocContentParallelFetch(this@PagesLandingV2ViewModel, rawKolList, isQuiet)
            )
        }
    }


    /**
     * Each read of postPaging builds and caches a new paging flow. Every call therefore replaces
     * kolContentPostList with a fresh flow that starts from its first page.
     */
    private fun fetchKolContentPostPaging() {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    kolContentPostList = postPaging
                )
            }
        }
    }


    /**
     * An empty list returns before any coroutine is launched.
     */
    private fun fetchKolDrivenList(pagesLandingV2KOLDrivenData: List<KolListItem>, page: Int = 0) {
        if (pagesLandingV2KOLDrivenData.isEmpty()) return
        viewModelScope.launch(
            block = ApplyKolDrivenList(pagesLandingV2KOLDrivenData, this, page)
        )
    }


    /**
     * A null networkType does nothing. The grid needs exactly 12 live shows: the server must
     * return at least 12 non-null shows, and only the first 12 are kept and reordered.
     */
    private fun fetchLiveStreetEpgList(gridImageList: List<LiveShowGridItem>, networkType: String?) {
        networkType?.let {
            viewModelScope.launch {
                when (val result = liveShowRepository.getLiveStreetEpgList(networkType)) {
                    is Result.Success -> {
                        // Only a full set of 12 live shows is used, resorted for display
                        val list =
                            result.data?.liveStreetEPGList
                                ?.filterNotNull()
                                ?.takeIf { it.size >= 12 }
                                ?.take(12)
                                ?.let { reSortingLiveStreetEpgList(it) }
                                ?: emptyList()
                        if (gridImageList.isNotEmpty() && list.isNotEmpty()) {
                            // With 12 grid images and 12 shows the sum is 24, and the grid data is
                            // replaced. Any other combination leaves the grid data already in
                            // state untouched.
                            if (gridImageList.size+list.size == 24) {
                                _uiState.update {
                                    it.copy(
                                        liveShowGridData = LiveShowGridData(gridImageList, list)
                                    )
                                }
                            }
                        }
                        // This is checked against the current state, not the response just
                        // received. A grid stored by an earlier call therefore also sets the
                        // loaded flag, even if this call's data was rejected.
                        if (_uiState.value.liveShowGridData?.imageList?.size == 12 &&
                            _uiState.value.liveShowGridData?.liveShowList?.size == 12
                        ) {
                            _uiState.update {
                                it.copy(isLiveShowGridLoaded = true)
                            }
                        }
                    }

                    is Result.Error -> {
                        LogUtils.d(TAG, "fetchLiveStreetEpgList error: ${result.error}")
                    }
                }
            }
        }
    }

    // Loads the next batch of up to 50 personal price products from mPPPMap
    private fun fetchNextPersonalPriceBatch() {
        // For example, with 120 products the batches cover positions 0 to 50, 50 to 100 and 100 to
        // 120. The next call then sees 120 >= 120 and sets allPPPDataLoaded. An empty map ends on
        // the first call.
        val size = mPPPMap.size
        if (currentPPPIdx >= size) {
            allPPPDataLoaded = true
            return
        }

        // isPPPLoading is cleared in both callbacks before they recurse, so the next batch can
        // begin.
        isPPPLoading = true

        val startIdx = currentPPPIdx
        // The end index is clamped to the map size. Starting at 100 in a map of 120, endIdx is 120
        // rather than 150.
        val endIdx = minOf(startIdx + 50, size)

        // Each batch gets a new caller with its own Bundle and a new parser. These are separate
        // from the shared callers and parsers built in setUpApi.
        val getProductBriefsCaller = GetProductBriefsCaller(Bundle())
        val getProductBriefsParser = GetProductBriefsParser()

        personalPriceRepository.fetchPersonalPriceProductBrief(
            getProductBriefsCaller,
            getProductBriefsParser,
            object : PersonalPriceRepository.PersonalPriceExtraInfoCallback {
                override fun onFailure(e: Exception) {
                    LogUtils.d(TAG, "fetchPersonalPriceData error: $e")
                    // The cursor advances even on failure. A failing batch is passed over and the
                    // next one is requested. The recursion ends when the cursor reaches the map
                    // size.
                    currentPPPIdx = endIdx
                    isPPPLoading = false
                    fetchNextPersonalPriceBatch()
                }

                override fun onSuccess(data: PersonalPriceVO) {
                    currentPPPIdx = endIdx
                    isPPPLoading = false

                    val personalPriceDisplayList = data.displayList

                    // When the response has no display list, the next batch is requested and
                    // nothing is stored.
                    if (personalPriceDisplayList == null) {
                        fetchNextPersonalPriceBatch()
                        return
                    }
                    // The first stored batch keeps only items whose landing equals pageCode.value.
                    // The check for fewer than 4 items looks at the unfiltered batch, and when it
                    // holds, another batch is requested.
                    if (_uiState.value.personalPriceData == null) {
                        _uiState.update {
                            if (personalPriceDisplayList.size < 4) {
                                fetchNextPersonalPriceBatch()
                            }
                            it.copy(
                                personalPriceData = PersonalPriceVO(
                                    data.headerTitle,
                                    personalPriceDisplayList.filter { p -> p.landing == pageCode.value })
                            )
                        }
                    } else {
                        // Later batches are appended to the stored list as they are. If the
                        // combined list is still under 4 items, for example 1 stored plus 2 new,
                        // another batch is requested. When no data has been stored,
                        // personalPriceData stays null.
                        _uiState.update {
                            val combinedList = it.personalPriceData?.displayList
                                ?.plus(
                                    personalPriceDisplayList
                                )
                            if (combinedList != null && combinedList.size < 4) {
                                fetchNextPersonalPriceBatch()
                            }
                            it.copy(
                                personalPriceData = it.personalPriceData?.let { p ->
                                    PersonalPriceVO(
                                        p.headerTitle,
                                        combinedList
                                    )
                                }
                            )
                        }
                    }
                }
            },
            mPPPMap,
            startIdx,
            endIdx
        )
    }

    /**
     * The post IDs come from VIDEO cards in a PersonalizedCardSlider.
     * ApplyPersonalizedCardSliderVodPosts runs in viewModelScope with this view model as its
     * receiver.
     */
    private fun fetchPersonalizedCardSliderVodPost(vodContentItems: List<String>) {
        viewModelScope.launch(
            block = ApplyPersonalizedCardSliderVodPosts(vodContentItems, this)
        )
    }

    /**
     * Unless forceFetch is true, the pre-announcement list is emptied first, so entries from the
     * previously selected KOL are not shown while the new ones load. On success the list is
     * replaced, and on error it is only logged.
     */
    fun fetchPreAnnouncement(
        kolListItem: KolListItem,
        forceFetch: Boolean
    ) {
        if (forceFetch.not()) {
            // Clean data
            _uiState.getAndUpdate {
                it.copy(
                    kolBanner = it.kolBanner.copy(
                        kolSelectedContent = it.kolBanner.kolSelectedContent.copy(
                            preAnnouncementList = listOf()
                        )
                    )
                )
            }
        }

        // A null kolIdList ends here. When forceFetch was false, the list has already been
        // cleared.
        val kolIdList = kolListItem.kolIdList ?: return

        viewModelScope.launch {
            val result = liveStreetRepository.fetchPreAnnouncement(kolIdList)
            when (result) {
                is Result.Success -> {
                    _uiState.getAndUpdate {
                        it.copy(
                            kolBanner = it.kolBanner.copy(
                                kolSelectedContent = it.kolBanner.kolSelectedContent.copy(
                                    preAnnouncementList = result.data
                                )
                            )
                        )
                    }
                }

                is Result.Error -> {
                    LogUtils.e(TAG, "fetchPreAnnouncement(); error -> ${result.error}")
                }

                else -> {}
            }
        }
    }


    /**
     * Fetches repurchase recommendations for the signed-in user and page. A null response empties
     * recentlyPurchasedProducts. Fewer than 3 SKUs, or no SKU passing the reorder filter, switches
     * the header tab to RECENTLY_VIEWED. Otherwise the filtered list is stored and the tab becomes
     * REPURCHASE_RECOMMENDED.
     */
    private fun fetchRecentlyPurchasedProducts(pageCode: String) {
        val reorderCallback =
            object : RepurchaseRecommendationsRepository.ReorderCallback {
                override fun onSuccess(vo: RepurchaseRecommendationsVo?) {
                    if (vo == null) {
                        LogUtils.d(
                            TAG,
                            "No recently purchased products found for page: $pageCode"
                        )
                        _uiState.getAndUpdate {
                            it.copy(
                                recentlyPurchasedProducts = emptyList()
                            )
                        }
                        return
                    }
                    // Fewer than three recommendations are not shown
                    val recentlyPurchasedProducts =
                        vo.repurchaseRecommendations
                            .map { it.sku }
                            .takeIf { it.size >= 3 }
                    // For example, 5 SKUs with 2 outside the page's zone leave 3, which meets the
                    // threshold of 3, so the list is shown. When only 2 SKUs come back, takeIf
                    // gives null and the tab switches, and any earlier recentlyPurchasedProducts
                    // stays in state.
                    recentlyPurchasedProducts
                        ?.let {
                            filterReorderComponentProducts(
                                allProductList = recentlyPurchasedProducts,
                                thresholdCount = 3,
                                finalTakeCount = 50
                            )
                        }.let { filteredProducts ->
                            _uiState.getAndUpdate {
                                if (filteredProducts.isNullOrEmpty()) {
                                    it.copy(
                                        reorderHeaderSelectedTab = ReorderTab.RECENTLY_VIEWED
                                    )
                                } else {
                                    it.copy(
                                        recentlyPurchasedProducts = filteredProducts,
                                        reorderHeaderSelectedTab = ReorderTab.REPURCHASE_RECOMMENDED
                                    )
                                }
                            }
                        }
                }

                // Failure is only logged, with the page code and the exception message, and the
                // state is left unchanged.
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
            // The user ID comes from the OCC token package held by TokenUtils.
            repurchaseRecommendationsRepository.getRepurchaseRecommendations(
                TokenUtils.getInstance().occTokenPackage.occMallUId.toString(),
                pageCode,
                reorderCallback
            )
        }
    }


    /**
     * This is called from the data store collector in the init block whenever the recently viewed
     * logo list changes.
     */
    private fun fetchRecentlyViewedFeaturedLogos(featuredLogoDatas: List<RecentlyViewedFeaturedLogo>) {
        viewModelScope.launch(
            block = ApplyRecentlyViewedFeaturedLogos(featuredLogoDatas, this)
        )
    }


    /**
     * Loads the first page of up to 50 recently viewed products. At least 10 must pass the reorder
     * filter, and then up to 35 are stored. Fewer than 10 stores an empty list. Errors are ignored
     * and leave the state unchanged.
     */
    private fun fetchRecentlyViewedProducts() {
        viewModelScope.launch {
            when (
                val result =
                    recentlyViewedProductRepository.getRecentlyViewedProducts(
                        page = 0,
                        pageSize = 50
                    )
            ) {
                is Result.Success -> {
                    val filteredResult =
                        filterReorderComponentProducts(
                            allProductList = result.data,
                            thresholdCount = 10,
                            finalTakeCount = 35
                        )
                    _uiState.getAndUpdate {
                        it.copy(recentlyViewedProducts = filteredResult)
                    }
                }

                else -> {}
            }
        }
    }


    /**
     * A null or empty query is logged and returns. Otherwise the repository's paging flow is
     * wrapped in UnlimitedSkuPagingFlow and cached in viewModelScope. Collectors that resubscribe
     * then get pages already loaded instead of starting a new load.
     */
    private fun fetchUnlimitedSkuPaging(productDataQuery: String?) {
        if (productDataQuery.isNullOrEmpty()) {
            Log.w("UnlimitedSku", "fetchUnlimitedSkuPaging() -> productDataQuery.isNullOrEmpty()")
            return
        }

        val flow =
            occRepository.getPagingProducts(productDataQuery, pageSize = 30)
        val cachedFlow =
            UnlimitedSkuPagingFlow(flow, this).cachedIn(viewModelScope)

        viewModelScope.launch {
            _uiState.getAndUpdate { currentState ->
                currentState.copy(unlimitedSkuList = cachedFlow)
            }
        }
    }

    /**
     * On success upliftedFeaturedLogos is replaced. On error it is only logged, and the previous
     * value stays.
     */
    private fun fetchUpliftFeaturedLogos() {
        viewModelScope.launch {
            when (val result =
                cashBackRepository.getUpliftedFeaturedLogo(21)) {
                is Result.Success -> {
                    _uiState.update {
                        it.copy(
                            upliftedFeaturedLogos = result.data
                        )
                    }
                }

                is Result.Error -> {
                    LogUtils.d(TAG, "fetchUpliftFeaturedLogos error: ${result.error}")
                }
            }
        }
    }


    /**
     * Called with every successful component batch, including an empty one, before that batch is
     * added to state.
     */
    private fun fetchVideoHeroSliderKocVideoData(components: List<Component>):Unit{
        viewModelScope.launch(block = HeroSliderKocVideoFetch(components, this))
    }



    /**
     * Starts the EPG live list fetch and the KOC VOD list fetch in parallel, then waits for both.
     * Each result is applied separately, so a failure in one does not block the other. Only a
     * successful EPG list starts view-count polling.
     */
    private fun fetchVodList() {
        viewModelScope.launch {
            // Both values are set by the Init action. Before that, the whole fetch is skipped.
            if (pageCode.value == null || networkType.value == null) return@launch
            val epgLiveListDeferred = async(
                block = EpgLiveListFetch(this@PagesLandingV2ViewModel)
            )
            val kocVodListDeferred = async(
                block = KocVodListFetch(this@PagesLandingV2ViewModel)
            )
            val epgLiveListResponse = epgLiveListDeferred.await()
            val kocVodListResponse = kocVodListDeferred.await()
            when (epgLiveListResponse) {
                is Result.Success -> {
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
            // The KOC results are appended after the EPG results. vodList therefore grows as the
            // existing items, then the EPG items, then the KOC items.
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
     * Keeps products whose zoneList contains the current page code, that are not outOfStock, whose
     * delivery mode is not the closed store code, and that have at least one price above zero. If
     * fewer than thresholdCount remain, the result is empty. Otherwise the first finalTakeCount
     * are returned. For example, 12 in-zone products with 3 out of stock leave 9, so a threshold
     * of 10 gives an empty list.
     */
    private fun filterReorderComponentProducts(
        allProductList: List<OCCProduct>,
        thresholdCount: Int,
        finalTakeCount: Int
    ): List<OCCProduct> {
        // Filter off out-of-zone products
        val filteredProducts = allProductList.filter {
            // A product with a null zoneList is dropped, and so is every product while pageCode is
            // still null.
            it.zoneList?.contains(this.pageCode.value) == true
        }

        // Filter off out-of-stock, closed-store and zero-priced products
        val availableProducts = filteredProducts.filter {
            // One price above 0.0 is enough. A product whose prices are all zero, or that has no
            // prices, is dropped.
            it.stockCode != "outOfStock" && it.deliveryModeCode != HKTVmallHostConfig.CLOSED_STORE_CODE &&
                    it.priceList.any { price -> (price.value) > 0.0 }
        }

        // Take first N products if threshold met; otherwise return empty list
        if(availableProducts.size<thresholdCount) {
            return emptyList()
        }
        return availableProducts.take(finalTakeCount)
    }



    /**
     * This getter and the others like it read through to the lazy delegates declared above. The
     * first read builds the repository.
     */
    private val cartRepository: CartRepository
        get() = cartRepositoryDelegate.value


    internal val liveShowRepository: LiveShowRepository
        get() = liveShowRepositoryDelegate.value


    private val liveStreetRepository: LiveStreetRepository
        get() = liveStreetRepositoryDelegate.value


    private val cashBackRepository: CashbackRepository
        get() = cashBackRepositoryDelegate.value


    /**
     * Requests the preview with the argument 0. Success replaces cashbackMallDollarPreview, and
     * errors are only logged.
     */
    private fun getCashbackMallDollarPreview() {
        viewModelScope.launch {
            val repository = mallDollarRepository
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


    /**
     * The referral code and the campaign info for cashback_mgm are requested one after the other.
     * An error in either one ends the coroutine with nothing stored.
     */
    private fun getCashbackReferralSection() {
        viewModelScope.launch {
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
            // Only an ACTIVE campaign produces a referral state. For any other status,
            // cashbackReferralState is left as it was.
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


    /**
     * Declared internal, so helper blocks that receive this view model, such as
     * KocContentParallelFetch, can reach the repository.
     */
    internal val kocRepository: KocRepository
        get() = kocRepositoryDelegate.value

    private val mallDollarRepository: MallDollarRepository by mallDollarRepositoryDelegate


    private val occRepository: OccRepository by occRepositoryDelegate

    private val repurchaseRecommendationsRepository: RepurchaseRecommendationsRepository by repurchaseRecommendationsRepositoryDelegate

    private val recentlyViewedProductRepository: RecentlyViewedProductRepository by recentlyViewedProductRepositoryDelegate


    /**
     * Creates a Pager that loads 20 items per page, 20 on the first load, and no placeholders. Its
     * source comes from WaterfallSkuPagingSourceFactory, which receives the three arguments and
     * this view model. The flow is cached in viewModelScope.
     */
    private fun getWaterfallPagingFlow(
        playingPostIndex: Int,
        playingSectionCode: String,
        streetIndex: Int
    ): Flow<PagingData<SkuRedBoxProduct>> {
        return Pager(
            config = PagingConfig(
                pageSize = 20,
                enablePlaceholders = false,
                initialLoadSize = 20
            ),
            pagingSourceFactory = WaterfallSkuPagingSourceFactory(
                playingPostIndex, playingSectionCode, this, streetIndex
            ),
        ).flow.cachedIn(viewModelScope)
    }

    /**
     * A getter with no backing field. Each read calls getWaterfallPostPaging again with a page
     * size of 24 and caches a new flow.
     */
    private val postPaging
        get() = kocRepository
            .getWaterfallPostPaging(pageSize = 24)
            .cachedIn(viewModelScope)


    /**
     * When selected is false, followStatus is cleared first, so a stale status is not shown while
     * the request runs. That clearing happens even if bannerKolId is null. Success stores the
     * fetched status, and an error is only logged.
     */
    fun getUserFollowingStatus(kolListItem: KolListItem, selected: Boolean) {
        if (!selected) {
            _uiState.update {
                it.copy(
                    kolBanner = it.kolBanner.copy(
                        kolSelectedContent = it.kolBanner.kolSelectedContent.copy(
                            followStatus = null
                        )
                    )
                )
            }
        }
        val id = kolListItem.bannerKolId ?: return
        viewModelScope.launch {
            when (val result = kocRepository.getUserFollowingStatus(id)) {
                is Result.Error -> {
                    LogUtils.e(
                        TAG, "getUserFollowingStatus(); error -> ${result.error}"
                    )
                }
                is Result.Success -> {
                    _uiState.update {
                        it.copy(
                            kolBanner = it.kolBanner.copy(
                                kolSelectedContent = it.kolBanner.kolSelectedContent.copy(
                                    followStatus = result.data
                                )
                            )
                        )
                    }
                }

                else -> {

                }
            }

        }
    }


    /**
     * When selected is false, kocVodPostContent is cleared first. A null kolIdList becomes an
     * empty ID list, which is still sent to the repository. Success stores the content, and an
     * error is only logged.
     */
    fun getVodPostContent(kolListItem: KolListItem, selected: Boolean) {
        if (!selected) {
            _uiState.update {
                it.copy(
                    kolBanner = it.kolBanner.copy(
                        kolSelectedContent = it.kolBanner.kolSelectedContent.copy(
                            kocVodPostContent = null
                        )
                    )
                )
            }
        }

        val postID = mutableListOf<String>().apply { kolListItem.kolIdList?.let { addAll(it) } }.toList()
        viewModelScope.launch {
            when (val result = kocRepository.getVodPostContent(postID)) {
                is Result.Error -> {
                    LogUtils.e(
                        TAG, "getVodPostContent(); error -> ${result.error}"
                    )
                }
                is Result.Success -> {
                    _uiState.update {
                        it.copy(
                            kolBanner = it.kolBanner.copy(
                                kolSelectedContent = it.kolBanner.kolSelectedContent.copy(
                                    kocVodPostContent = result.data
                                )
                            )
                        )
                    }
                }

                else -> {

                }
            }
        }
    }



    /**
     * Runs on the Init action. It records the page code and network type, picks this page's
     * personal price products, and requests the next component batch. It also fetches hero live
     * content when needed and loads 15 personalized product recommendations.
     */
    private fun init(
        streetFragmentArgs: PageLandingV2Config,
        pageCode: String,
        networkType: String,
        isKoc: Boolean
    ) {
        this.pageCode.value=pageCode
        this.networkType.value=networkType

        // Keep only the personal price products that belong to this landing page
        val filteredMap: LinkedHashMap<String, PersonalPriceProduct> = PersonalPriceRepository.getInstance().personalPriceProductMap.filter {
            it.value.landing == pageCode
        }.toMap(LinkedHashMap())
        mPPPMap = filteredMap


        // Indices come from the current lazy loading state. If init runs a second time, loading
        // continues from the current indices instead of starting over at 0.
        lazyLoadPageComponents(pageCode = pageCode)

        // Hero live is fetched for KOC pages, or when the personalized card slider shows live
        // content. isKoc is also what decides whether heroLive itself is set.
        if (isKoc || streetFragmentArgs.enableLiveInPersonalizedCardSlider) {
            fetchHeroLive(pageCode, networkType, isKoc, streetFragmentArgs )
        }



        viewModelScope.launch {
            when (val result = productRepository.getStreetPersonalizedProductRecommendations(pageCode, 15)) {
                is Result.Error -> {
                    LogUtils.e("PagesLandingV2ViewModel", "Error fetching personalized product recommendations: ${result.error}")
                }
                is Result.Success -> {
                    _uiState.update { it.copy(personalizedProductRecommendations = result.data) }
                }

                else -> {

                }
            }
        }
    }



    /**
     * Output position k takes the input element at index sortingList[k]. For example, the first
     * output is input index 8 and the second is index 9. getOrNull skips indices beyond the input,
     * so a shorter input gives a shorter output.
     */
    private fun reSortingLiveStreetEpgList (imageList: List<LiveShow>): List<LiveShow> {
        val sortingList: List<Int> = listOf(8, 9, 4, 5, 0, 2, 1, 3, 6, 7, 10, 11)
        val sortedList = ArrayList<LiveShow>().apply {
            for (i in sortingList) {
                imageList.getOrNull(i)?.let {
                    add(it)
                }
            }
        }
        return sortedList
    }


        /**
         * Does nothing when no grid is stored or its image list is empty. Otherwise it fetches the
         * shows again with the current network type and reuses the stored images.
         */
        private fun refreshLiveShowGridData() {
            val imageList = _uiState.value.liveShowGridData?.imageList ?: return
            if (imageList.isEmpty()) {
                Log.d(TAG, "refreshLiveShowGridData: Image list is empty, aborting refresh.")
                return
            }
            fetchLiveStreetEpgList(imageList, networkType.value)
        }


        /**
         * RecentlyViewedFeaturedLogoSave receives the logo ID and runs in viewModelScope.
         */
        private fun saveViewedFeaturedLogo(logoId: String) {
            viewModelScope.launch(block = RecentlyViewedFeaturedLogoSave(logoId))
        }
    
    /*** Live Show Poll End ***/

    private fun setUpApi() {
        // The four callers share the view model's bundle and all report to this view model. Their
        // parsers are configured below with callbacks that write into _uiState.
        promotionSkuSearchProductCaller = SearchProductCaller(bundle).apply {
            setCallerCallback(this@PagesLandingV2ViewModel)
        }
        waterfallSkuSearchProductCaller = SearchProductCaller(bundle).apply {
            setCallerCallback(this@PagesLandingV2ViewModel)
        }

        getProductListCaller = GetProductListCaller(bundle, getProductListBundleTag).apply {
            setCallerCallback(this@PagesLandingV2ViewModel)
        }
        getProductBriefsCaller = GetProductBriefsCaller(bundle).apply {
            setCallerCallback(this@PagesLandingV2ViewModel)
        }

        promotionSkuSearchProductParser = PageSearchProductParser().apply {
            setCallbackWithIndex(object : PageSearchProductParser.CallbackWithIndex {
                override fun onSuccess(
                    productList: List<OCCProduct>?,
                    adProductList: List<AdvertisingProduct>?,
                    pagination: OCCProductPagination?,
                    index: String?
                ) {
                    // A string that is not a number makes toInt throw. The exception is caught and
                    // printed, tabIndex becomes null, and no update happens. For example, "3"
                    // becomes 3.
                    val tabIndex = try {
                        index?.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    val pageComponents = _uiState.value.pageComponents
                    // Products are stored only when the index still points at a SkuPromotionBox in
                    // the full component list. The entry at that index is replaced, and a null
                    // product list stores an empty list.
                    if (
                        tabIndex != null &&
                        tabIndex >= 0 &&
                        pageComponents != null &&
                        pageComponents.getOrNull(tabIndex) is Component.SkuPromotionBox
                    ) {
                        _uiState.update { uiState ->
                            val newSkuRedBoxProducts =
                                buildMap {
                                    putAll(uiState.skuRedBoxProducts)
                                    put(
                                        tabIndex,
                                        productList?.toImmutableList() ?: listOf()
                                    )
                                }

                            uiState.copy(
                                skuRedBoxProducts = newSkuRedBoxProducts
                            )
                        }
                    }
                }

                // A failure is only printed, and the state keeps whatever it held for that index.
                override fun onFailure(e: java.lang.Exception?, index: String?) {
                    e?.printStackTrace()
                }
            })
        }

        waterfallSkuSearchProductParser = PageSearchProductParser().apply {
            setCallbackWithIndex(object : PageSearchProductParser.CallbackWithIndex {
                override fun onSuccess(
                    productList: List<OCCProduct>?,
                    adProductList: List<AdvertisingProduct>?,
                    pagination: OCCProductPagination?,
                    index: String?
                ) {
                    // toIntOrNull turns any non-numeric or null index into null. The whole result
                    // is then ignored.
                    val tabIndex = index?.toIntOrNull()

                    if (tabIndex != null) {
                        val allProducts = mutableListOf<SkuRedBoxProduct>()
                        // On Green Lab pages, products without a deadline band are skipped before
                        // the ads are merged in.
                        productList?.forEach { p ->

                            if (shouldSkipNonGreenLabProduct(p)) {
                                return@forEach
                            }

                            val product = SkuRedBoxProduct.Product(p)
                            allProducts.add(product)
                        }
                        // Ads are inserted at their own positions, in ascending order
                        adProductList?.asSequence()
                            ?.filter(AdvertisingProductTopTwentyFilter)
                            ?.sortedWith(AdvertisingProductPositionComparator())
                            ?.forEach {
                                // Each ad is inserted at its own position in the list being built,
                                // so ads are sorted ascending first: an earlier ad then lands
                                // before later ones shift the list. A position past the current
                                // list size places the ad at the end.
                                allProducts.add(it.position.coerceAtMost(allProducts.size), SkuRedBoxProduct.AdProduct(it))
                            }

                        _uiState.update { uiState ->
                            // Each tab keeps at most 20 products
                            val skuWaterfallTabIndexToProductsMap =
                                buildMap<Int, List<SkuRedBoxProduct>> {
                                    putAll(uiState.skuWaterfallTabIndexToProductsMap)
                                    put(
                                        tabIndex,
                                        value = allProducts.take(20).toImmutableList()
                                    )
                                }

                            uiState.copy(
                                skuWaterfallTabIndexToProductsMap = skuWaterfallTabIndexToProductsMap
                            )
                        }
                    }
                }

                override fun onFailure(e: java.lang.Exception?, index: String?) {
                    e?.printStackTrace()
                }
            })
        }

        getProductListParser = GetProductListParser(getProductListBundleTag).apply {
            setCallback(object : GetProductListParser.Callback {
                // A null or empty list leaves storeSkuCodeToOccProductMap unchanged.
                override fun onSuccess(occProductList: List<OCCProduct>?) {
                    if (occProductList.isNullOrEmpty()) {
                        return
                    }

                    // If two products share an id, associateBy keeps the last one.
                    val productsMap = occProductList.associateBy { p -> p.id }
                    _uiState.update { uiState ->
                        uiState.copy(
                            storeSkuCodeToOccProductMap = buildMap(
                                capacity = productsMap.size
                            ) {
                                // The new products are put after the existing ones, so a product
                                // fetched again replaces its older entry.
                                putAll(uiState.storeSkuCodeToOccProductMap)
                                putAll(productsMap)
                            }
                        )
                    }
                }

                override fun onFailure(ex: Exception?) {
                    ex?.printStackTrace()
                }
            })
        }

        getProductBriefsParser = GetProductBriefsParser().apply {
            setCallbackWithIntIndex(object : GetProductBriefsParser.CallbackWithIntIndex {
                override fun onSuccess(productList: List<OCCProduct>?, index: String?) {
                    // As with the promotion parser, a non-numeric index is caught, printed and
                    // treated as null, and the callback then returns.
                    val componentIndex = try {
                        index?.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    val pageComponents = _uiState.value.pageComponents
                    if (componentIndex == null || componentIndex < 0 || pageComponents == null) {
                        return
                    }
                    val targetComponent = pageComponents.getOrNull(componentIndex)

                    // Only CounterSlider components accept product briefs. Any other component at
                    // that index is ignored.
                    if (targetComponent !is Component.CounterSlider) {
                        return
                    }

                    val skuList =
                        targetComponent.data?.skuList?.filterNotNull()
                    if (
                        !skuList.isNullOrEmpty() &&
                        !productList.isNullOrEmpty()
                    ) {
                        // The output follows the component's skuList order. For example, skus [A,
                        // B, C] with products for C and A give [A, C], and B is dropped. If
                        // onlyMainlandSamePrice is true, a product needs a non-empty mainland
                        // price list. Otherwise the Green Lab rule applies. At most 50 are kept.
                        val newProducts =
                            skuList.mapNotNull { skuId ->
                                productList.filter { p ->
                                    if (targetComponent.data?.onlyMainlandSamePrice == true) {
                                        p.mainlandPriceList.isNullOrEmpty().not()
                                    } else {
                                        shouldSkipNonGreenLabProduct(product = p).not()
                                    }
                                }.firstOrNull { p ->
                                    p.id == skuId
                                }
                            }.take(50)

                        _uiState.update {
                            val newCounterSliderProducts =
                                buildMap {
                                    putAll(it.counterSliderProducts)
                                    // Replaces this component's entry and keeps the other
                                    // components' entries.
                                    this[componentIndex] = newProducts.toImmutableList()
                                }
                            it.copy(
                                counterSliderProducts = newCounterSliderProducts
                            )
                        }
                    }
                }

                override fun onFailure(
                    ex: java.lang.Exception?,
                    index: String?
                ) {
                    // A failure is only printed, and counterSliderProducts stays unchanged.
                    ex?.printStackTrace()
                }

            })
        }

    }


    /**
     * A null or empty query is logged and returns. Otherwise tabIndex, searchQuery and pageSize
     * become getWaterfallPagingFlow's playingPostIndex, playingSectionCode and streetIndex, and
     * the flow replaces skuWaterfallTabIndexToPagingProducts.
     */
    fun fetchSkuWaterfallTabIndexToPaging(tabIndex: Int, searchQuery: String?, pageSize: Int) {
        LogUtils.i(
            "WaterfallSkuSearchProduct",
            "fetchWaterfallPaging >> tab index = $tabIndex, search query = $searchQuery"
        )

        if (searchQuery.isNullOrEmpty()) {
            Log.w("WaterfallSkuSearchProduct", "fetchWaterfallPaging() -> searchQuery.isNullOrEmpty()")
            return
        }

        _uiState.update { uiState ->
            uiState.copy(
                skuWaterfallTabIndexToPagingProducts =
                getWaterfallPagingFlow(tabIndex, searchQuery, pageSize)
                    .cachedIn(viewModelScope)
            )
        }
    }


    // Green Lab pages only show products that fall into a delivery deadline band
    private fun shouldSkipNonGreenLabProduct(product: OCCProduct): Boolean {
        // Returns false on every page except GreenLab, where the page code is compared ignoring
        // case. On GreenLab, a product is skipped when it has no deadline band.
        return "GreenLab".equals(pageCode.value, ignoreCase = true) &&
            GreenLabHelper.whichDeadlineBelong(product) == null
    }


    /*** Live Show Poll Begin ***/
    private fun startHeroLiveViewCountPolling() {
        // Polling starts only when there is a hero show to count, no task is scheduled yet and the
        // page code is known. Repeated start calls therefore schedule at most one task.
        if (
            (_uiState.value.personalizedCardSliderHeroShow != null ||
                _uiState.value.heroLive != null) &&
            pollHeroLiveViewCountTask == null &&
            pageCode.value != null
        ) {
            val task = object : TimerTask() {
                // run executes on the Timer's own thread. It only launches HeroLiveViewCountFetch
                // in viewModelScope, so the fetch and the state writes happen in coroutines.
                override fun run() {
                    viewModelScope.launch(
                        block = HeroLiveViewCountFetch(this@PagesLandingV2ViewModel)
                    )
                }
            }
            // With a delay of 0, the first count is fetched immediately, and further fetches
            // follow at the fixed interval from HKTVLibHostConfig.
            pollHeroLiveViewCountTimer.scheduleAtFixedRate(
                task,
                0,
                HKTVLibHostConfig.LIVE_SHOW_VIEW_COUNT_PULLING_INTERVAL
            )
            pollHeroLiveViewCountTask = task
        }
    }


    private fun startPollingVodEpgLiveViewCount() {
        // Polling needs both live show endpoints configured. If either one is null or empty,
        // nothing is scheduled.
        if (
            HKTVLibHostConfig.LIVE_SHOW_GET_LIVE_SHOW_LIST.isNullOrEmpty() ||
            HKTVLibHostConfig.LIVE_SHOW_GET_CARD_SLIDER_LIST.isNullOrEmpty()
        ) {
            return
        }
        // Polling runs only when at least one VOD item is a LIVE_HUB show, and only if no EPG
        // polling task already exists.
        val hasLiveHub = _uiState.value.vodList.any { it.liveShowAppType == LiveShow.LiveShowAppType.LIVE_HUB }
        if (hasLiveHub && pollEpgLiveViewCountTask == null) {
            val task = object : TimerTask() {
                override fun run() {
                    viewModelScope.launch(
                        block = EpgLiveViewCountFetch(this@PagesLandingV2ViewModel)
                    )
                }
            }
            pollEpgLiveViewCountTimer.scheduleAtFixedRate(
                task,
                0,
                HKTVLibHostConfig.LIVE_SHOW_VIEW_COUNT_PULLING_INTERVAL,
            )
            pollEpgLiveViewCountTask = task
        }
    }


    private fun stopHeroLiveViewCountPolling() {
        // Cancelling only the task keeps the Timer alive, so a later start can schedule a new task
        // on it. A Timer that has itself been cancelled cannot take new tasks.
        pollHeroLiveViewCountTask?.cancel()
        pollHeroLiveViewCountTask = null
    }


    private fun stopPollingVodEpgLiveViewCount() {
        pollEpgLiveViewCountTask?.cancel()
        pollEpgLiveViewCountTask = null
    }
    /*** Live Show Poll End ***/


    fun lazyLoadPageComponents(
        pageCode: String
    ) {
        // Marks the loading state as fetching and requests the next batch. On success it appends
        // the batch, applies the page config and moves the indices forward. It then starts each
        // component's data fetch. An error or an empty batch ends pagination.
        viewModelScope.launch {
            // This compareAndSet loop retries until it swaps in the copy built from the latest
            // value. That gives the same result as update.
            do {
                val currentState = _pagesComponentsLazyLoadingState.value
                val newState = currentState.copy(
                    isFetching = true
                )
            } while (!_pagesComponentsLazyLoadingState.compareAndSet(currentState, newState))

            // Read again after the swap, to get the indices this request will use.
            val pagesComponentsLazyLoadingState = _pagesComponentsLazyLoadingState.value

            // startIndex is sent as offset and endIndex as limit. The first call therefore sends
            // offset 0 and limit 9.
            when (val result = componentPageRepository.getComponentPageComponents(pageCode = pageCode, offset = pagesComponentsLazyLoadingState.startIndex, limit = pagesComponentsLazyLoadingState.endIndex)) {
                is Result.Error -> {
                    LogUtils.e("PagesLandingV2ViewModel", "lazyLoadPageComponents error: ${result.error}")
                    // After an error, loading is switched off, and endOfPaginationReached and
                    // isFetchingError are both set, so no further batches are requested.
                    do {
                        val currentState = _uiState.value
                        val newState = currentState.copy(
                            isLoading = false,
                        )
                    } while (!_uiState.compareAndSet(currentState, newState))

                    do {
                        val currentState = _pagesComponentsLazyLoadingState.value
                        val newState = currentState.copy(
                            isFetching = false,
                            endOfPaginationReached = true,
                            isFetchingError = true
                        )
                    } while (!_pagesComponentsLazyLoadingState.compareAndSet(currentState, newState))
                }
                is Result.Success -> {
                    val (pageConfig, pageComponents) = result.data
                    // Captured before the batch is added, so it is the full-list position of this
                    // batch's first component. For example, with 10 components already stored, the
                    // new batch starts at index 10.
                    val newComponentsStartIndex = _uiState.value.pageComponents?.size  ?: 0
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
                            backgroundGradient = pageConfig.gradient,
                            themeColor = pageConfig.themeColor,
                            searchBarEnabled = pageConfig.searchBar?.enable ?: false,
                            searchBarHint = pageConfig.searchBar?.hintText?.firstOrNull(),
                            searchBarHints = pageConfig.searchBar?.hintText?.toList() ?: emptyList(),
                            catCodePrefix = pageConfig.catCodePrefix ?: "",
                            catCodePrefixList = pageConfig.catCodePrefixList ?: emptyList(),
                            backgroundGradientVertical = pageConfig.backgroundGradientVertical ?: false,
                        )
                    } while (!_uiState.compareAndSet(currentState, newState))


                    if (pageComponents.isNotEmpty()) {
                        // if the first few lazy loaded data contains Lazy loaded component, fetch its data
                        if (pageComponents.any { it is Component.Vod }) {
                            fetchVodList()
                        }

                        // KOL lists from every LivePreAnnouncementReplay in the batch are combined
                        // into one list. fetchKolDrivenList returns immediately if that list is
                        // empty.
                        val kolDrivenList = pageComponents.filterIsInstance<Component.LivePreAnnouncementReplay>().mapNotNull {
                            it.data?.kolList
                        }.flatten()
                        fetchKolDrivenList(kolDrivenList)

                        // Business IDs from all FeaturedLogo components are requested together.
                        // Each FeaturedLogo is also requested again in the loop below, and both
                        // results merge into the same map.
                        val businessIds = pageComponents.filterIsInstance<Component.FeaturedLogo>().mapNotNull {
                            val data = it.data
                            data?.businessIds
                        }.flatten()
                        fetchFeaturedLogos(businessIds)

                        // A batch with a PersonalPrice component starts the next personal price
                        // batch directly. This path does not check isPPPLoading.
                        if (pageComponents.any { it is Component.PersonalPrice }) {
                            fetchNextPersonalPriceBatch()
                        }

                        val kocContentWaterfallList = pageComponents.filterIsInstance<Component.KolContentWaterfall>()
                        fetchKolContentPostPaging()

                        val liveShowGridList = pageComponents.filterIsInstance<Component.LiveShowGrid>().mapNotNull {
                            it.data?.grids
                        }.flatten()
                        // Grid items from every LiveShowGrid in the batch are counted together. At
                        // least 12 are needed, and the first 12 are used.
                        if (liveShowGridList.size >= 12) {
                            fetchLiveStreetEpgList(liveShowGridList.take(12), networkType.value)
                        }

                        val unlimitedSkuWaterfallList = pageComponents.filterIsInstance<Component.UnlimitedSkuWaterfall>()
                        // Only the first UnlimitedSkuWaterfall in the batch starts paging, and
                        // only when its query is not empty.
                        unlimitedSkuWaterfallList.firstOrNull()?.let { unlimitedSkuWaterfallModel ->
                            val unlimitedSkuData = unlimitedSkuWaterfallModel.data
                            unlimitedSkuData?.productDataQuery?.takeIf { it.isNotEmpty() }?.let { productDataQuery ->
                                fetchUnlimitedSkuPaging(productDataQuery = productDataQuery)
                            }
                        }

                        pageComponents.firstOrNull { it is Component.RecentlyViewedFeaturedLogo }

                        // For example, indices 0 and 9 become 10 and 19. If the batch held 7
                        // components, fewer than 10, endOfPaginationReached becomes true.
                        do {
                            val currentState = _pagesComponentsLazyLoadingState.value
                            val newState = currentState.copy(
                                startIndex = currentState.startIndex + pageComponentsPageSize,
                                endIndex = currentState.endIndex + pageComponentsPageSize,
                                isFetching = false,
                                endOfPaginationReached = pageComponents.size < pageComponentsPageSize
                            )
                        } while (!_pagesComponentsLazyLoadingState.compareAndSet(currentState, newState))


                        // index is the component's position within this batch. The branches below
                        // use it for results keyed by component index.
                        pageComponents.forEachIndexed { index, pageComponent ->
                            if (pageComponent is Component.SimplifiedSkuContent) {
                                val businessUnitCodesList = pageComponent.data?.content?.mapNotNull { skuContentModel ->
                                    skuContentModel.sku?.mapNotNull { sku ->
                                        sku.skuCode
                                    }
                                }?.flatten()

                                // The SKU codes from every content item in the component are
                                // flattened into one list. An empty list starts no fetch.
                                if (businessUnitCodesList?.isNotEmpty() == true) {
                                    viewModelScope.launch(
                                        block = LazyLoadProductListFetch(this@PagesLandingV2ViewModel, businessUnitCodesList)
                                    )
                                }
                            } else if (pageComponent is Component.SkuPromotionBox) {
                                val skuPromotionBoxData = pageComponent.data
                                val skuPromotionBoxProductQuery = skuPromotionBoxData?.productDataQuery
                                if (skuPromotionBoxProductQuery != null) {
                                    // Both the batch start position and the in-batch index are
                                    // passed, together with the query and 36. The parser callback
                                    // looks up its index in the full component list.
                                    viewModelScope.launch(
                                        block = LazyLoadPromotionSkuSearchFetch(this@PagesLandingV2ViewModel, newComponentsStartIndex, index, skuPromotionBoxProductQuery, 36)
                                    )
                                }
                            } else if (pageComponent is Component.SkuWaterfall) {
                                val skuWaterfallData = pageComponent.data
                                val skuWaterfallDataTab = skuWaterfallData?.tab
                                if (skuWaterfallDataTab?.isNotEmpty() == true) {
                                    // Each tab with a query gets its own fetch, keyed by the tab's
                                    // position in that waterfall.
                                    skuWaterfallDataTab.forEachIndexed { tabIndex, tabItem ->
                                        tabItem.productDataQuery?.let {
                                            viewModelScope.launch(
                                                block = LazyLoadWaterfallSkuSearchFetch(this@PagesLandingV2ViewModel, tabIndex, it, 36)
                                            )
                                        }
                                    }
                                }
                            } else if (pageComponent is Component.FeaturedText) {
                                // The mall dollar preview is refreshed. The referral section is
                                // loaded only for users in the cashback MGM group.
                                getCashbackMallDollarPreview()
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
                                    // distinct runs first, so duplicates do not use up the 50
                                    // places. filterNotNull runs after take, so a null SKU still
                                    // counts toward the 50.
                                    val getFirstFiftyCounterSliderSkuList = counterSliderDataSkuList.distinct().take(50).filterNotNull()
                                    viewModelScope.launch(
                                        block = LazyLoadCounterSliderProductBriefsFetch(this@PagesLandingV2ViewModel, getFirstFiftyCounterSliderSkuList, index)
                                    )
                                }
                            } else if (pageComponent is Component.PersonalizedCardSlider) {
                                val personalizedCardSliderData = pageComponent.data
                                val personalizedCardSliderDataCards = personalizedCardSliderData?.cards
                                val videoSubCornerComponents = personalizedCardSliderDataCards?.filter {
                                    it.subtype == PersonalizedCardType.VIDEO
                                }
                                // Null post IDs are dropped. When the slider has cards but none
                                // are videos, an empty list is still passed. Null data passes
                                // nothing.
                                val videoSubCornerComponentPostIds = videoSubCornerComponents?.mapNotNull {
                                    it.postId
                                }
                                if (videoSubCornerComponentPostIds != null) {
                                    fetchPersonalizedCardSliderVodPost(videoSubCornerComponentPostIds)
                                }
                            } else if (pageComponent is Component.FlashSaleRevamp) {
                                val flashSaleRevampModelData = pageComponent.data
                                val flashSaleRevampModelDataProductCode = flashSaleRevampModelData?.productCode

                                if (flashSaleRevampModelDataProductCode?.isNotEmpty() == true) {
                                    fetchFlashSaleRevampPageV2ProductList(
                                        flashSaleRevampModelDataProductCode,
                                        pageComponent.data,
                                        pageConfig.catCodePrefixList ?: emptyList(),
                                        pageConfig.catCodePrefix ?: ""
                                    )
                                }
                            } else if (pageComponent is Component.UpliftBusiness) {
                                fetchUpliftFeaturedLogos()
                            } else if (pageComponent is Component.RecentlyViewedFeaturedLogo) {
                                val recentlyViewedFeaturedLogoData = pageComponent.data
                                // Repurchase and recently viewed products are loaded only for the
                                // SKU subtype, and only when the user is logged in.
                                if (recentlyViewedFeaturedLogoData?.subtype == RecentlyViewedSubtype.SKU && HKTVLib.isLoggedIn()) {
                                    fetchRecentlyPurchasedProducts(pageCode)
                                    fetchRecentlyViewedProducts()
                                }
                            } else if (pageComponent is Component.HotelHotSearchModel) {
                                (pageComponent.data)?.let { data ->
                                    do {
                                        // The hotel search box data is set with the same
                                        // compareAndSet pattern used elsewhere. Null data leaves
                                        // it unchanged.
                                        val currentState = _uiState.value
                                        val newState = currentState.copy(
                                            hotelHotSearchBox = data
                                        )
                                    } while (!_uiState.compareAndSet(currentState, newState))
                                }
                            }
                        }
                    } else { // Empty List returned from Lazy Loading
                        // An empty batch switches loading off and ends pagination without moving
                        // the indices forward.
                        do {
                            val currentState = _uiState.value
                            val newState = currentState.copy(
                                isLoading = false,
                            )
                        } while (!_uiState.compareAndSet(currentState, newState))

                        do {
                            val currentState = _pagesComponentsLazyLoadingState.value
                            val newState = currentState.copy(
                                isFetching = false,
                                endOfPaginationReached = true
                            )
                        } while (!_pagesComponentsLazyLoadingState.compareAndSet(currentState, newState))
                    }
                }
            }
        }
    }

    /**
     * This is the only entry point the screen uses for events. Each action maps to a state change,
     * a fetch or a polling control.
     */
    fun onAction(action: PagesLandingV2Action) {
        when (action) {
            is PagesLandingV2Action.Init -> {
                // The action's displayHeroLive value is passed to init as isKoc.
                init(action.pageConfig, action.pageCode, action.networkType, action.displayHeroLive)
            }

            is PagesLandingV2Action.EnableHeroLivePlay -> {
                _enableHeroLivePlay.update { action.enable }
            }

            PagesLandingV2Action.StartPollingVodEpgLiveViewCount -> {
                startPollingVodEpgLiveViewCount()
            }

            PagesLandingV2Action.StopPollingVodEpgLiveViewCount -> {
                stopPollingVodEpgLiveViewCount()
            }

            PagesLandingV2Action.StartPollingHeroLiveViewCount -> {
                startHeroLiveViewCountPolling()
            }

            PagesLandingV2Action.StopPollingHeroLiveViewCount -> {
                stopHeroLiveViewCountPolling()
            }

            PagesLandingV2Action.PauseHeroSliderProgress -> {
                _uiState.update { state ->
                    state.copy(isHeroSliderPaused = true)
                }
            }

            PagesLandingV2Action.ResumeHeroSliderProgress -> {
                _uiState.update { state ->
                    state.copy(isHeroSliderPaused = false)
                }
            }

            PagesLandingV2Action.PauseLiveShowGridPlayer -> {
                _uiState.update { state ->
                    state.copy(isLiveShowGridPlayerPaused = true)
                }
            }

            PagesLandingV2Action.ResumeLiveShowGridPlayer -> {
                // Resuming the grid player fetches the grid's live shows again through
                // refreshLiveShowGridData.
                refreshLiveShowGridData()
            }

            PagesLandingV2Action.PausePersonalizedCardSliderPlayer -> {
                _uiState.update { state ->
                    state.copy(isPersonalizedCardSliderHeroShowPaused = true)
                }
            }

            PagesLandingV2Action.ResumePersonalizedCardSliderPlayer -> {
                _uiState.update { state ->
                    state.copy(isPersonalizedCardSliderHeroShowPaused = false)
                }
            }

            is PagesLandingV2Action.SaveViewedFeaturedLogo -> {
                saveViewedFeaturedLogo(action.id)
            }

            is PagesLandingV2Action.OnKoLChanged -> {
                fetchKocContent(action.rawKol, action.isSilentMode)
            }

            is PagesLandingV2Action.OnFollowKoL -> {
                execFollowKoL(action.rawKol)
            }

            is PagesLandingV2Action.OnNotifyMe -> {
                execNotifyMe(action.componentId, action.rawKol)
            }

            PagesLandingV2Action.StopReRunPlayer -> {
                _uiState.update { state ->
                    state.copy(isReRunPlayerPaused = true)
                }
            }

            PagesLandingV2Action.ResumeReRunPlayer -> {
                _uiState.update { state ->
                    state.copy(isReRunPlayerPaused = false)
                }
            }

            PagesLandingV2Action.FetchNextBatchPersonalPrice -> {
                // A new batch is requested only when none is in flight and the map has not been
                // fully read. This prevents requests that overlap.
                if (!isPPPLoading && !allPPPDataLoaded)
                    fetchNextPersonalPriceBatch()
            }

            is PagesLandingV2Action.UpdateReorderHeaderSelectedTab -> {
                _uiState.update { state ->
                    state.copy(reorderHeaderSelectedTab = action.tab)
                }
            }
        }
    }


    /**
     * The tasks are cancelled first, then both Timers. Cancelling the Timers ends their background
     * threads once the view model is discarded.
     */
    override fun onCleared() {
        super.onCleared()
        stopPollingVodEpgLiveViewCount()
        stopHeroLiveViewCountPolling()
        pollEpgLiveViewCountTimer.cancel()
        pollHeroLiveViewCountTimer.cancel()
    }


    /**
     * Caller failures are only logged and printed. State is not changed, so components keep their
     * earlier data.
     */
    override fun onFailure(caller: HKTVCaller?, e: Exception?) {
        LogUtils.d(TAG, "HKTVCaller onFailure: $e")
        e?.printStackTrace()
    }


    /**
     * Matches the caller against the four fields with equality checks. Each branch parses from the
     * shared bundle, and a caller that matches none of them is ignored.
     */
    override fun onSuccess(caller: HKTVCaller?) {
        when (caller) {
            promotionSkuSearchProductCaller -> {
                promotionSkuSearchProductParser.parseLastWithIndex(bundle)
            }

            waterfallSkuSearchProductCaller -> {
                waterfallSkuSearchProductParser.parseLastWithIndex(bundle)
            }

            getProductListCaller -> {
                getProductListParser.parseLast(bundle)
            }

            getProductBriefsCaller -> {
                getProductBriefsParser.parseWithIntIndex(bundle)
            }
        }
    }
}
