/*
 * Lists every request the pages landing screen can send to its view model as one sealed set, so a
 * when over it can be checked for exhaustiveness without an else branch. Requests with no payload
 * are data objects. Requests that need values are data classes carrying exactly those values. The
 * media requests come in matched pairs: start and stop for the two view count polls, pause and
 * resume for the slider progress and the two players, and stop and resume for the rerun player.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ReorderTab

/**
 * What the pages landing screen asks of PagesLandingV2ViewModel.onAction.
 */
sealed interface PagesLandingV2Action {

    /**
     * Carries everything the first load needs in one request: the page config, the page code, the
     * network type and whether the hero live block should be shown.
     */
    data class Init(
        val pageConfig: PageLandingV2Config,
        val pageCode: String,
        val networkType: String,
        val displayHeroLive: Boolean,
    ) : PagesLandingV2Action

    data class EnableHeroLivePlay(val enable: Boolean) : PagesLandingV2Action

    data object StartPollingVodEpgLiveViewCount : PagesLandingV2Action

    data object StopPollingVodEpgLiveViewCount : PagesLandingV2Action

    data object StartPollingHeroLiveViewCount : PagesLandingV2Action

    data object StopPollingHeroLiveViewCount : PagesLandingV2Action

    data object PauseHeroSliderProgress : PagesLandingV2Action

    data object ResumeHeroSliderProgress : PagesLandingV2Action

    data object PauseLiveShowGridPlayer : PagesLandingV2Action

    data object ResumeLiveShowGridPlayer : PagesLandingV2Action

    data object PausePersonalizedCardSliderPlayer : PagesLandingV2Action

    data object ResumePersonalizedCardSliderPlayer : PagesLandingV2Action

    data class SaveViewedFeaturedLogo(val id: String) : PagesLandingV2Action

    /**
     * isSilentMode defaults to false, so a caller that passes only the KOL gets the non-silent
     * variant.
     */
    data class OnKoLChanged(val rawKol: KolListItem, val isSilentMode: Boolean = false) : PagesLandingV2Action

    data class OnFollowKoL(val rawKol: KolListItem?) : PagesLandingV2Action

    /**
     * Both fields are nullable, so a receiver has to handle a request that names no component or
     * no KOL.
     */
    data class OnNotifyMe(val componentId: Long?, val rawKol: KolListItem?) : PagesLandingV2Action

    data object StopReRunPlayer : PagesLandingV2Action

    data object ResumeReRunPlayer : PagesLandingV2Action

    data object FetchNextBatchPersonalPrice : PagesLandingV2Action

    data class UpdateReorderHeaderSelectedTab(val tab: ReorderTab) : PagesLandingV2Action
}
