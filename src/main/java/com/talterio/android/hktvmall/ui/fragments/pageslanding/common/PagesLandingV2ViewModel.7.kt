package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.GetProductListCaller
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.OCCProductPagination
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.parser.occ.GetProductListParser
import com.talterio.android.hktvlib.bg.parser.occ.PageSearchProductParser
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.repository.componentpage.ComponentPageRepository
import com.talterio.android.hktvmall.bg.repository.product.ProductRepository
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.Component
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

@HiltViewModel
class PagesLandingV2ViewModel @Inject constructor() : BaseViewModel(),
    HKTVCaller.CallerCallback {

    @Inject
    lateinit var componentPageRepository: ComponentPageRepository

    @Inject
    lateinit var productRepository: ProductRepository

    private val _uiState: MutableStateFlow<PagesLandingV2UiState> =
        MutableStateFlow(
            PagesLandingV2UiState()
        )
    val uiState: StateFlow<PagesLandingV2UiState> = _uiState.asStateFlow()

    val TAG: String = PagesLandingV2ViewModel::class.java.simpleName

    val pageComponentsPageSize: Int

    private var promotionSkuSearchProductCaller: SearchProductCaller? = null
    private var promotionSkuSearchProductParser: PageSearchProductParser? = null

    private var waterfallSkuSearchProductCaller: SearchProductCaller? = null
    private var waterfallSkuSearchProductParser: PageSearchProductParser? = null

    private var getProductListCaller: GetProductListCaller? = null
    private var getProductListParser: GetProductListParser? = null

    private var getProductBriefsCaller: GetProductBriefsCaller? = null
    private var getProductBriefsParser: GetProductBriefsParser? = null

    val pagesComponentsLazyLoadingState: StateFlow<Boolean>

    val event: Flow<PagesLandingV2Event>

    private val bundle: Bundle
    private val getProductListBundleTag: String
    private val pageCode = MutableStateFlow<String?>(null)

    /*** Live Show Poll Begin ***/
    private val pollEpgLiveViewCountTimer = Timer()
    private var pollEpgLiveViewCountTask: TimerTask? = null
    private val pollHeroLiveViewCountTimer = Timer()
    private var pollHeroLiveViewCountTask: TimerTask? = null
    val enableHeroLivePlay: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()
    /*** Live Show Poll End ***/

    private fun setUpApi() {
        // Promotion and waterfall searches each get their own caller, so their responses reach
        // separate parsers and stay apart.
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
                    val tabIndex = try {
                        index?.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    val pageComponents = _uiState.value.pageComponents
                    // The response is kept only when its index still points at a SkuPromotionBox
                    // in the current components. This drops responses whose index is out of range
                    // or now names a different kind of component.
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
                                    // A null product list is stored as an empty list rather than
                                    // skipped, so the tab counts as loaded even when it has no
                                    // products.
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
                    // The index is read back from the request that started this call. A value that
                    // is not a number drops the response silently, with no state change.
                    val tabIndex = index?.toIntOrNull()

                    if (tabIndex != null) {
                        val allProducts = mutableListOf<SkuRedBoxProduct>()
                        productList?.forEach { p ->

                            if (shouldSkipNonGreenLabProduct(p)) {
                                return@forEach
                            }

                            val product = SkuRedBoxProduct.Product(p)
                            allProducts.add(product)
                        }
                        // Ads are inserted at their own positions, in ascending order
                        adProductList?.asSequence()
                            ?.filter(PagesLandingV2ViewModelSetUpApiOnSuccessClosure2x2)
                            ?.sortedWith(PagesLandingV2ViewModelSetUpApiOnSuccessInlinedSortedByClosure2x1())
                            ?.forEach {
                                // Each ad is inserted at its own position in the list being built,
                                // so ads are sorted ascending first: an earlier ad then lands
                                // before later ones shift the list. A position past the current
                                // list size makes add throw.
                                allProducts.add(it.position, SkuRedBoxProduct.AdProduct(it))
                            }

                        _uiState.update { uiState ->
                            // Each tab keeps at most 20 products
                            val skuWaterfallTabIndexToProductsMap =
                                buildMap<Int, List<SkuRedBoxProduct>> {
                                    // Copy every tab's earlier entry first, then overwrite only
                                    // this tab. Without the putAll, a response for one tab would
                                    // wipe the lists already loaded for the others.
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
                override fun onSuccess(occProductList: List<OCCProduct>?) {
                    // An empty or null result leaves the map untouched, so products already
                    // fetched are never cleared by an empty response.
                    if (occProductList.isNullOrEmpty()) {
                        return
                    }

                    // When ids repeat, associateBy keeps the last product for each id. The new
                    // products are put after the old map, so fresh data replaces stale entries
                    // with the same key.
                    val productsMap = occProductList.associateBy { p -> p.id }
                    _uiState.update { uiState ->
                        uiState.copy(
                            storeSkuCodeToOccProductMap = buildMap(
                                capacity = productsMap.size
                            ) {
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
                    val componentIndex = try {
                        index?.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    val pageComponents = _uiState.value.pageComponents
                    // A bad, negative or stale index, or components not loaded yet, ends the call
                    // with no change to state.
                    if (componentIndex == null || componentIndex < 0 || pageComponents == null) {
                        return
                    }
                    val targetComponent = pageComponents.getOrNull(componentIndex)

                    if (targetComponent !is Component.CounterSlider) {
                        return
                    }

                    val skuList =
                        targetComponent.data?.skuList?.filterNotNull()
                    if (
                        !skuList.isNullOrEmpty() &&
                        !productList.isNullOrEmpty()
                    ) {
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
                    ex?.printStackTrace()
                }

            })
        }

    }

    fun fetchSkuWaterfallTabIndexToPaging(tabIndex: Int, searchQuery: String?, pageSize: Int) {
        LogUtils.i(
            "WaterfallSkuSearchProduct",
            "fetchWaterfallPaging >> tab index = $tabIndex, search query = $searchQuery"
        )

        // A null or empty query leaves the current paging flow in place, because no request can be
        // built from it.
        if (searchQuery.isNullOrEmpty()) {
            Log.w("WaterfallSkuSearchProduct", "fetchWaterfallPaging() -> searchQuery.isNullOrEmpty()")
            return
        }

        _uiState.update { uiState ->
            uiState.copy(
                waterfallTabIndexToPagingFlow =
                getWaterfallPagingFlow(tabIndex, searchQuery, pageSize)
                    .cachedIn(viewModelScope)
            )
        }
    }

    // Green Lab pages only show products that fall into a delivery deadline band
    private fun shouldSkipNonGreenLabProduct(product: OCCProduct): Boolean {
        // The page-code match ignores case. On any other page, or when the code is still null,
        // nothing is skipped.
        return "GreenLab".equals(pageCode.value, ignoreCase = true) &&
            GreenLabHelper.whichDeadlineBelong(product) == null
    }

    /*** Live Show Poll Begin ***/
    private fun startHeroLiveViewCountPolling() {
        // The null check on the task guards against a second schedule. Without it, repeat calls
        // would add further fixed-rate tasks to the same Timer.
        if (
            (_uiState.value.personalizedCardSliderHeroShow != null ||
                _uiState.value.heroLive != null) &&
            pollHeroLiveViewCountTask == null &&
            pageCode.value != null
        ) {
            val task = object : TimerTask() {
                override fun run() {
                    viewModelScope.launch(
                        block = PagesLandingV2ViewModelStartHeroLiveViewCountPollingClosure1x1(this@PagesLandingV2ViewModel)
                    )
                }
            }
            // An initial delay of 0 fetches the count at once, and after that once per interval.
            // The TimerTask runs on the Timer's own thread, so the work is handed to
            // viewModelScope.
            pollHeroLiveViewCountTimer.scheduleAtFixedRate(
                task,
                0,
                HKTVLibHostConfig.LIVE_SHOW_VIEW_COUNT_PULLING_INTERVAL
            )
            pollHeroLiveViewCountTask = task
        }
    }

    private fun startPollingVodEpgLiveViewCount() {
        // Polling is left off when either live-show endpoint is not configured.
        if (
            HKTVLibHostConfig.LIVE_SHOW_GET_LIVE_SHOW_LIST.isNullOrEmpty() ||
            HKTVLibHostConfig.LIVE_SHOW_GET_CARD_SLIDER_LIST.isNullOrEmpty()
        ) {
            return
        }
        val hasLiveHub = _uiState.value.vodList.any { it.liveShowAppType == LiveShow.LiveShowAppType.LIVE_HUB }
        // Only VOD lists that contain a LIVE_HUB entry need live view counts.
        if (hasLiveHub && pollEpgLiveViewCountTask == null) {
            val task = object : TimerTask() {
                override fun run() {
                    viewModelScope.launch(
                        block = PagesLandingV2ViewModelStartPollingVodEpgLiveViewCountClosure2x1x1(this@PagesLandingV2ViewModel)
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
        // Cancelling the task stops further runs but leaves the Timer alive, so polling can be
        // started again. Clearing the field lets the start check pass next time.
        pollHeroLiveViewCountTask?.cancel()
        pollHeroLiveViewCountTask = null
    }

    private fun stopPollingVodEpgLiveViewCount() {
        // The same pattern as the hero poll: the Timer is kept, and clearing the field lets
        // polling restart later.
        pollEpgLiveViewCountTask?.cancel()
        pollEpgLiveViewCountTask = null
    }
    /*** Live Show Poll End ***/

}
