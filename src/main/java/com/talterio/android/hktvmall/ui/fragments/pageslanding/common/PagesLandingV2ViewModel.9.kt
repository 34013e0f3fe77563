package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.os.Bundle
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.GetProductListCaller
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller
import com.talterio.android.hktvlib.bg.parser.occ.GetProductListParser
import com.talterio.android.hktvlib.bg.parser.occ.PageSearchProductParser
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.repository.componentpage.ComponentPageRepository
import com.talterio.android.hktvmall.bg.repository.product.ProductRepository
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class PagesLandingV2ViewModel : BaseViewModel(), HKTVCaller.CallerCallback {

    private val TAG = PagesLandingV2ViewModel::class.java.simpleName
    /**
     * Shared scratch bundle that the parsers fill from successful callers.
     */
    internal val bundle: Bundle = Bundle()

    /**
     * These two flags together gate the paged personal price fetch: one marks a request in flight,
     * the other marks the end of the data.
     */
    private var allPPPDataLoaded = false
    private var isPPPLoading = false

    lateinit var componentPageRepository: ComponentPageRepository
    lateinit var productRepository: ProductRepository

    private lateinit var getProductBriefsCaller: GetProductBriefsCaller
    private lateinit var getProductBriefsParser: GetProductBriefsParser
    private lateinit var getProductListCaller: GetProductListCaller
    private lateinit var getProductListParser: GetProductListParser
    private lateinit var promotionSkuSearchProductCaller: SearchProductCaller
    private lateinit var promotionSkuSearchProductParser: PageSearchProductParser
    private lateinit var waterfallSkuSearchProductCaller: SearchProductCaller
    private lateinit var waterfallSkuSearchProductParser: PageSearchProductParser

    companion object

    private val _uiState = MutableStateFlow(PagesLandingV2UiState())

    private val _enableHeroLivePlay = MutableStateFlow(false)

    fun onAction(action: PagesLandingV2Action) {
        when (action) {
            is PagesLandingV2Action.Init -> {
                init(action.pageConfig, action.pageCode, action.networkType, action.displayHeroLive)
            }

            is PagesLandingV2Action.EnableHeroLivePlay -> {
                // The hero live play flag is kept apart from the UI state, so changing it does not
                // copy the whole state.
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

            // Pause and resume only flip a flag in the UI state; the view is expected to react by
            // stopping or restarting its own progress or player.
            PagesLandingV2Action.PauseHeroSliderProgress -> {
                _uiState.update { state ->
                    state.copy(pauseHeroSliderProgress = true)
                }
            }

            PagesLandingV2Action.ResumeHeroSliderProgress -> {
                _uiState.update { state ->
                    state.copy(pauseHeroSliderProgress = false)
                }
            }

            PagesLandingV2Action.PauseLiveShowGridPlayer -> {
                _uiState.update { state ->
                    state.copy(pauseLiveShowGridPlayer = true)
                }
            }

            // Unlike the other resume actions, this one refreshes the grid's data rather than just
            // clearing the pause flag.
            PagesLandingV2Action.ResumeLiveShowGridPlayer -> {
                refreshLiveShowGridData()
            }

            PagesLandingV2Action.PausePersonalizedCardSliderPlayer -> {
                _uiState.update { state ->
                    state.copy(pausePersonalizedCardSliderPlayer = true)
                }
            }

            PagesLandingV2Action.ResumePersonalizedCardSliderPlayer -> {
                _uiState.update { state ->
                    state.copy(pausePersonalizedCardSliderPlayer = false)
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
                    state.copy(pauseReRunPlayer = true)
                }
            }

            PagesLandingV2Action.ResumeReRunPlayer -> {
                _uiState.update { state ->
                    state.copy(pauseReRunPlayer = false)
                }
            }

            PagesLandingV2Action.FetchNextBatchPersonalPrice -> {
                // Skips the request while a batch is still in flight or after every batch has
                // loaded, so repeated scroll triggers don't fire duplicate or useless personal
                // price fetches.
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
     * Both polling loops are stopped here so they don't keep running after the screen's ViewModel
     * is gone.
     */
    override fun onCleared() {
        super.onCleared()
        stopPollingVodEpgLiveViewCount()
        stopHeroLiveViewCountPolling()
    }

    override fun onFailure(caller: HKTVCaller?, e: Exception?) {
        // Failures are only logged and never reach the UI state, so a failed request leaves the
        // previous state as it was.
        LogUtils.d(TAG, "HKTVCaller onFailure: $e")
        e?.printStackTrace()
    }

    /**
     * Dispatches on the identity of the caller that finished. The two SearchProductCaller fields
     * share a type, so only reference equality tells promotion results from waterfall results.
     * Each branch reads an uninitialised lateinit caller, so a callback before setup throws.
     */
    override fun onSuccess(caller: HKTVCaller?) {
        when (caller) {
            promotionSkuSearchProductCaller -> {
                // Every parser writes into the same shared bundle, so results from different
                // callers meet there and must not reuse each other's keys.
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
