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

class PagesLandingV2ViewModel : BaseViewModel(), HKTVCaller.CallerCallback {
    internal val _uiState = MutableStateFlow(PagesLandingV2UiState())
    val uiState: StateFlow<PagesLandingV2UiState> = _uiState.asStateFlow()

    val TAG = PagesLandingV2ViewModel::class.java.simpleName
    private val pageComponentsPageSize: Int = 10

    /**
     * The window is inclusive at both ends. With a page size of 10 the first window covers indices
     * 0 to 9.
     */
    private val _pagesComponentsLazyLoadingState =
        MutableStateFlow(
            PagesComponentsLazyLoadingState(
                start = 0,
                end = 0 + pageComponentsPageSize - 1,
            )
        )
    val pagesComponentsLazyLoadingState: StateFlow<PagesComponentsLazyLoadingState> =
        _pagesComponentsLazyLoadingState.asStateFlow()

    private lateinit var getProductListParser: GetProductListParser
    private lateinit var promotionSkuSearchProductParser: PageSearchProductParser
    private lateinit var waterfallSkuSearchProductParser: PageSearchProductParser

    lateinit var productRepository: ProductRepository

    lateinit var componentPageRepository: ComponentPageRepository

    private val _recentViewedFeaturedLogos =
        MutableStateFlow<List<RecentlyViewedFeaturedLogo>>(emptyList())
    /**
     * Events go through a Channel, so each one is delivered to a single collector and not
     * replayed. Events sent before anyone collects are suspended until they are received.
     */
    private val _event = Channel<Any>()
    val event: Flow<Any> = _event.receiveAsFlow()

    internal lateinit var getProductListCaller: GetProductListCaller
    internal val bundle = Bundle()

    internal lateinit var getProductBriefsCaller: GetProductBriefsCaller
    private lateinit var getProductBriefsParser: GetProductBriefsParser
    internal lateinit var promotionSkuSearchProductCaller: SearchProductCaller
    internal lateinit var waterfallSkuSearchProductCaller: SearchProductCaller

    private val getProductListBundleTag = "get-product-list"

    /**
     * Repositories are created lazily, so one that is never used on this page is never built.
     */
    private val kocRepositoryDelegate = lazy(PagesLandingV2ViewModelKocRepositoryClosure2)

    private val mallDollarRepositoryDelegate = lazy(PagesLandingV2ViewModelMallDollarRepositoryClosure2)

    private val liveShowRepositoryDelegate = lazy(PagesLandingV2ViewModelLiveShowRepositoryClosure2)

    private val liveStreetRepositoryDelegate = lazy(PagesLandingV2ViewModelLiveStreetRepositoryClosure2)

    private val cashBackRepositoryDelegate = lazy(PagesLandingV2ViewModelCashBackRepositoryClosure2)

    private val personalPriceRepository = PersonalPriceRepository.getInstance()

    private val occRepositoryDelegate = lazy(PagesLandingV2ViewModelOccRepositoryClosure2)

    private val repurchaseRecommendationsRepositoryDelegate =
        lazy(PagesLandingV2ViewModelRepurchaseRecommendationsRepositoryClosure2)

    private val recentlyViewedProductRepositoryDelegate =
        lazy(PagesLandingV2ViewModelRecentlyViewedProductRepositoryClosure2)

    private val cartRepositoryDelegate = lazy(PagesLandingV2ViewModelCartRepositoryClosure2)

    /**
     * Paging state for personal-price products: whether every page has been loaded, whether a load
     * is in flight, and the index to continue from.
     */
    private var allPPPDataLoaded = false
    private var isPPPLoading = false
    private var currentPPPIdx = 0

    internal val networkType = MutableStateFlow<String?>(null)
    internal val pageCode = MutableStateFlow<String?>(null)
    private var pollEpgLiveViewCountTask: TimerTask? = null
    /**
     * Each Timer owns a background thread, and its scheduled task is kept in the field above so it
     * can be cancelled.
     */
    private val pollEpgLiveViewCountTimer = Timer()
    private var pollHeroLiveViewCountTask: TimerTask? = null
    private val pollHeroLiveViewCountTimer = Timer()

    private val _enableHeroLivePlay = MutableStateFlow<Boolean>(true)
    val enableHeroLivePlay: StateFlow<Boolean> = _enableHeroLivePlay.asStateFlow()

    companion object {
        const val SKU_WATERFALL_PAGE_SIZE = 20
    }

    /**
     * LinkedHashMap keeps personal-price products in insertion order, so the display order follows
     * the order they were loaded in.
     */
    private var mPPPMap: LinkedHashMap<String, PersonalPriceProduct> = LinkedHashMap()

    /**
     * The APIs are set up before the flows start, because collecting the recently viewed ids can
     * call into repositories straight away.
     */
    init {
        setUpApi()

        // Nulls are dropped and consecutive equal values are collapsed, so the featured logos are
        // fetched again only when the id list actually changes. The collection is tied to
        // viewModelScope and stops when the view model is cleared.
        HKTVmallDataStore.getCashBackRecentlyViewedIds()
            .filterNotNull()
            .distinctUntilChanged()
            .onEach {
                // Ids arriving from the data store are stored here before the fetch is made.
                _recentViewedFeaturedLogos.value = it
                fetchRecentlyViewedFeaturedLogos(it)
            }.launchIn(viewModelScope)

        getCashbackMallDollarPreview()
    }

    private fun execFollowKoL(item: KolListItem?) {
        // A null item, a null id or an empty bannerKolId skips the request entirely, and no
        // coroutine is launched.
        item?.bannerKolId?.takeIf { it.isNotEmpty() }?.let { followId ->
            viewModelScope.launch {
                getKocRepository()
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
                                // Once a follow succeeds, the following status is fetched again
                                // rather than set locally. A failed follow is only logged and
                                // leaves the state as it was.
                                getUserFollowingStatus(item, false)
                            }
                        }
                    }
            }
        }
    }

    private fun execNotifyMe(componentId: Long?, item: KolListItem?) {
        // With a null componentId nothing is sent. A failed notify-me request is only logged.
        componentId?.let { targetComponentId ->
            viewModelScope.launch {
                getLiveStreetRepository()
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
                                // update may re-run this lambda if another writer changed the
                                // state in the meantime. The index is therefore looked up again
                                // against each current state rather than captured once outside.
                                _uiState.update { currentState: PagesLandingV2UiState ->
                                    val preAnnouncementList = currentState.kolBanner.kolSelectedContent.preAnnouncementList
                                    val indexOfFirst = preAnnouncementList.indexOfFirst {
                                        it.componentId == targetComponentId
                                    }

                                    // the announcement is no longer listed, leave the state untouched
                                    if (indexOfFirst < 0 || indexOfFirst >= preAnnouncementList.size) {
                                        // Returning from the launch block abandons the update
                                        // lambda, so no new state is written for a missing
                                        // announcement. The index check covers the -1 that
                                        // indexOfFirst gives when nothing matches.
                                        return@launch
                                    }

                                    // The list is copied before one entry is replaced, so the
                                    // previous state's list is never mutated. Only the first entry
                                    // whose componentId matches is flagged.
                                    val updatedList = preAnnouncementList.toMutableList().apply {
                                        set(
                                            indexOfFirst,
                                            get(
                                                indexOfFirst
                                            ).copy(
                                                isNotifyMe = true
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
     * An empty id list returns null without a request, just as a repository error does. Callers
     * cannot tell "no ids" apart from "failed".
     */
    internal suspend fun fetchFeaturedLogoData(ids: List<String>): List<FeaturedLogo>? {
        return if (ids.isEmpty()) {
            null
        } else {
            when (val result = getCashBackRepository().getFeaturedLogos(ids)) {
                is Result.Error -> {
                    Log.d(TAG, "fetchFeaturedLogo error: ${result.error}")
                    null
                }

                is Result.Success -> result.data
            }
        }
    }
}
