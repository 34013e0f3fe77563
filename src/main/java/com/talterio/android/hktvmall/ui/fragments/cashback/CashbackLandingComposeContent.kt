/*
 * Builds the Compose body of the cashback landing fragment. A remembered nav controller is bound
 * to the fragment, and the landing view model's state is collected with lifecycle awareness.
 * Drawing stops early if the fragment is detached. Otherwise fragment properties are read,
 * fragment methods are wrapped in small handler objects, and everything is passed positionally to
 * CashbackLandingScreen. A final one-time effect then handles launch arguments. The fragment owns
 * all of this: every handler calls back into it, and the first effect gives it the nav controller.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion

/**
 * Composable body for the fragment's ComposeView: it collects the view model state and passes
 * fragment values and callbacks to CashbackLandingScreen.
 */
internal class CashbackLandingComposeContent(
    private val fragment: CashbackLandingFragment,
    private val thisApply: ComposeView,
) : @Composable () -> Unit {
    /**
     * invoke runs on every recomposition. Each value below is read again from the fragment, and
     * each handler object is created again.
     */
    @Composable
    override fun invoke() {
        // The controller is remembered across recompositions, so its back stack survives them. The
        // same instance goes to the fragment through the binder effect and to
        // CashbackLandingScreen.
        val startRouteNavController = rememberNavController()
        // Keyed on the nav controller, so this effect starts once per remembered controller and is
        // cancelled and restarted only if a new controller is created.
        LaunchedEffect(
            startRouteNavController,
            CashbackLandingNavControllerBinder(
                this.fragment,
                startRouteNavController
            )
        )
        // The flow is collected only while the lifecycle is at least STARTED, so the screen keeps
        // the last value while stopped and resumes updating without a manual subscription.
        val stateExt = this.fragment.cashbackLandingViewModel.uiState.collectAsStateWithLifecycle()
        // Nothing to draw once the fragment is no longer attached
        if (!this.fragment.isAdded || this.fragment.isDetached) {
            // This return comes before CashbackLandingScreen, so the launch-arguments effect at
            // the end is not started on such a pass. The nav controller binder effect above has
            // already been registered.
            return
        }

        // Reading the value here subscribes this composable to the state, so each new UI state
        // recomposes the whole screen call.
        val uiState = currentUiState(stateExt)
        // Fragment properties and getters are read here on each pass and passed by value to the
        // screen.
        val pageCode = fragment.pageCode
        val gaScreenName = fragment.getGAScreenName()
        val v1ComponentPageListener = fragment.v1ComponentPageListener
        val livePlayer = fragment.livePlayer
        val zoneId = fragment.getZoneId()
        val displayHeroLive = fragment.displayHeroLive
        val allowTopBarOverlap = fragment.allowTopBarOverlap
        val pageBackgroundType = fragment.pageBackgroundType
        val isShowingOnScreen = fragment.isShowingOnScreen
        // Each handler object holds the fragment and calls one of its methods, so the screen gets
        // function values instead of fragment calls.
        val onScrollDirectionChanged = CashbackLandingScrollDirectionChange(fragment)
        val onGoToProductDetails = CashbackLandingGoToProductDetails(fragment)
        val openFullScreenVod = CashbackLandingOpenFullScreenVod(fragment)
        val pagesLandingV2ViewModel = fragment.pagesLandingV2ViewModel
        val onGoToCategorySearchResult = CashbackLandingGoToCategorySearchResult(fragment)
        val openWaterfallVodPost = CashbackLandingOpenWaterfallVodPost(fragment)
        val onGoToCreatePost = CashbackLandingGoToCreatePost(fragment)
        // These two are plain lambdas, not handler classes. Each passes its string code unchanged
        // to the matching fragment method.
        val openLittleMallPdp: (String) -> Unit = { code -> fragment.openLittleMallPdp(code) }
        val openQcsPayPage: (String) -> Unit = { code -> fragment.openQcsPayPage(code) }
        // The title bar height is read on each pass, so a changed height is used at the next
        // recomposition.
        val paddingTop = fragment.getTitleBarHeight()
        val liveShowViewModel = fragment.liveShowViewModel
        // The repository is read from the application on every recomposition and force-unwrapped
        // below, so a null value throws here instead of reaching the screen.
        val cashbackRepository = fragment.hktvmallApplicatiion().cashbackRepository
        val collectionViewModel = fragment.collectionViewModel
        val cashbackReferralSectionViewModel = fragment.cashbackReferralSectionViewModel
        val openFullScreenHeroLive = CashbackLandingOpenFullScreenHeroLive(fragment)
        val topAppBar = CashbackLandingTopAppBar(fragment)
        // This handler also receives the ComposeView, unlike the other handlers, which receive
        // only the fragment.
        val onKolBannerGoToMainPage = CashbackLandingKolBannerClick(thisApply, fragment)
        val onPreAnnouncementClick = CashbackLandingPreAnnouncementClick(fragment)
        val onAddVideoPlayerListCallback = CashbackLandingVideoPlayerListUpdate(fragment)
        val onPauseReRunPlayer = CashbackLandingPauseReRunPlayer(fragment)
        val onBrowsingHistoryClick = CashbackLandingBrowsingHistoryClick(fragment)
        val onClickBusinessSearch = CashbackLandingBusinessSearch(fragment)
        val onEarningBarClick = CashbackLandingEarningBarClick(fragment)
        val onInviteFriendClick = CashbackLandingInviteFriendClick(fragment)
        val onRedeemedReferralCodeClick = CashbackLandingRedeemReferralCodeClick(fragment)
        val onGoToRecentlyViewedList = CashbackLandingRecentlyViewedListClick(fragment)
        val onGoToPurchasedList = CashbackLandingPurchasedListClick(fragment)
        val onStoreClick = CashbackLandingStoreClick(fragment)

        // Every argument is positional, and many share a type, such as the () -> Unit handlers.
        // Swapping two of them still compiles but sends clicks to the wrong fragment method. The
        // literal true sits between zoneId and displayHeroLive. CashbackLandingMyPageClick is
        // built inline here instead of being named above.
        CashbackLandingScreen(
            uiState,
            pageCode,
            gaScreenName,
            v1ComponentPageListener,
            livePlayer,
            zoneId,
            true,
            displayHeroLive,
            allowTopBarOverlap,
            pageBackgroundType,
            isShowingOnScreen,
            openFullScreenHeroLive,
            onScrollDirectionChanged,
            onGoToProductDetails,
            openFullScreenVod,
            pagesLandingV2ViewModel,
            onGoToCategorySearchResult,
            openWaterfallVodPost,
            onGoToCreatePost,
            openLittleMallPdp,
            openQcsPayPage,
            paddingTop,
            topAppBar,
            onKolBannerGoToMainPage,
            liveShowViewModel,
            onPreAnnouncementClick,
            onAddVideoPlayerListCallback,
            onPauseReRunPlayer,
            onBrowsingHistoryClick,
            onClickBusinessSearch,
            onEarningBarClick,
            onInviteFriendClick,
            onRedeemedReferralCodeClick,
            onGoToRecentlyViewedList,
            onGoToPurchasedList,
            onStoreClick,
            cashbackRepository!!,
            Modifier,
            startRouteNavController,
            collectionViewModel,
            CashbackLandingMyPageClick(fragment),
            cashbackReferralSectionViewModel
        )
        // Keyed on Unit, so this effect runs once when the content first composes and is not
        // restarted by later state changes.
        LaunchedEffect(
            Unit,
            CashbackLandingLaunchArgumentsEffect(
                this.fragment
            )
        )
    }

    /**
     * Returns state.value as it is, with no mapping or default.
     */
    private fun currentUiState(state: State<CashbackLandingUiState>): CashbackLandingUiState {

        return state.value

    }
}
