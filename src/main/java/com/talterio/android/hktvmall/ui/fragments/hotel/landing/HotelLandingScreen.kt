/*
 * Hosts the hotel section as one screen: a NavHost fills the area and a bottom navigation bar sits
 * over its lower edge. The host keeps the grid scroll state and the cashback tutorial state above
 * the NavHost and passes both, with nearly every parameter, into HotelLandingNavGraph. The current
 * back-stack route drives two things: the status-bar style when the landing route is shown, and
 * which tab the bottom bar highlights. Hotel view-model events are collected once for as long as
 * the screen stays in composition, and the status bar is styled again on every lifecycle resume.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Alignment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.talterio.android.hktvmall.bg.hotel.HotelBookingRepository
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackRepository
import com.talterio.android.hktvmall.ui.enums.PageBackgroundType
import com.talterio.android.hktvmall.ui.fragments.cashback.collection.CollectionViewModel
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.navbar.BottomNavigationBar
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.route.HotelRoute
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2ViewModel
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V1ComponentPageListener
import com.talterio.android.hktvmall.ui.utils.CashbackTutorialStep
import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelLandingViewModel
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel
import com.google.android.exoplayer2.ExoPlayer
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListNavigationAction
import com.talterio.android.hktvmall.ui.fragments.hotel.wishlist.HotelWishListPrefectureListScreenAction

/**
 * Builds the hotel screen and is stateless toward its caller: navigation, tracking and hotel
 * actions all leave through the callback parameters. navController defaults to a newly remembered
 * controller, so a caller that passes its own also controls the back stack that both effects below
 * read.
 */
@Composable
internal fun HotelLandingScreen(
    pageCode: String,
    gaScreenName: String,
    v1ComponentPageListener: V1ComponentPageListener,
    livePlayer: ExoPlayer?,
    zoneId: String?,
    displayHeroLive: Boolean,
    allowTopBarOverlap: Boolean,
    pageBackgroundType: PageBackgroundType,
    isShowingOnScreen: Boolean,
    openFullScreenHeroLive: (heroShow: HeroShowEpgDto, timestamp: Long, channel: Int?) -> Unit,
    onScrollDirectionChanged: (ScrollDirection) -> Unit,
    onGoToProductDetails: (code: String) -> Unit,
    openFullScreenVod: (liveShow: LiveShow) -> Unit,
    onGoToCategorySearchResult: (card: VerticalCardSliderCard, categoryName: String) -> Unit,
    openWaterfallVodPost: (postUuid: String?, redirectUrl: String?, attachmentType: String?) -> Unit,
    onGoToCreatePost: () -> Unit,
    openLittleMallPdp: (url: String) -> Unit,
    openQcsPayPage: (msgId: String) -> Unit,
    topAppBarHeight: Dp,
    topAppBar: @Composable (atTop: Boolean, atTopAndFirstIsHeroSlide: Boolean, isCollapsed: Boolean) -> Unit,
    onKolBannerGoToMainPage: (deeplink: String, kolInfo: KolListItem?) -> Unit,
    liveShowViewModel: LiveShowViewModel,
    onPreAnnouncementClick: (preAnnouncementId: Long, streamer: KocStreamer) -> Unit,
    onAddVideoPlayerListCallback: (ArrayList<ExoPlayer>) -> Unit,
    onPauseReRunPlayer: () -> Unit,
    onBrowsingHistoryClick: () -> Unit,
    onClickBusinessSearch: (gaId: String) -> Unit,
    onEarningBarClick:()->Unit,
    onGoToMallDollarPage:() -> Unit,
    onGoToRecentlyViewedList: () -> Unit,
    onGoToPurchasedList: () -> Unit,
    onStoreClick: (item: FeaturedLogo) -> Unit,
    cashbackRepository: CashbackRepository,
    modifier: Modifier = Modifier,
    navController: NavHostController = rememberNavController(),
    collectionViewModel: CollectionViewModel,
    vm: PagesLandingV2ViewModel,
    onClickAccount: () -> Unit,
    onHotelSearchClick: (searchRecord: HotelSearchRecord) -> Unit,
    onOpenDestinationSearch : () -> Unit,
    onOpenDateSearch : () -> Unit,
    onOpenPaxSearch : () -> Unit,
    hotelVM: HotelLandingViewModel,
    hotelBookingRepository: HotelBookingRepository,
    onWishListScreenAction: (HotelWishListPrefectureListScreenAction) -> Unit,
    onOrderListNavigationAction: (HotelOrderListNavigationAction) -> Unit,
    ){

    // Created above the NavHost so the same scroll position is shared by the tutorial state and
    // every graph destination, and so it is not lost when destinations change.
    val lazyStaggeredGridState = rememberLazyStaggeredGridState()

    val uiState by vm.uiState.collectAsStateWithLifecycle()

    val visibleComponents = remember { mutableStateListOf<Any>() }
    val loadedComponents = remember { mutableStateListOf<Any>() }
    val impressedComponents = remember { mutableStateListOf<Any>() }
    val clickedComponents = remember { mutableStateListOf<Any>() }

    val context = LocalContext.current
    // The cast needs a LocalContext that is an Activity; any other Context makes it throw
    // ClassCastException during composition.
    val activity = (context as Activity)
    val backStackEntry by navController.currentBackStackEntryAsState()
    // This is null until the NavHost has pushed its first entry, so the effect below does nothing
    // on that first pass.
    val currentRoute = backStackEntry?.destination?.route

    val systemUiController = rememberSystemUiController()

    // Keyed on the route, so it runs again on every route change but only acts on the landing
    // route; other destinations keep whatever status-bar style was set last.
    LaunchedEffect(currentRoute) {
        if (currentRoute == HotelRoute.HotelLanding.route) {
            systemUiController.setStatusBarColor(
                color = Color.Transparent,
                darkIcons = false // true 代表 icon 係深色，false 代表 icon 係白色
            )
        }
    }

    // [防彈機制] 監聽 App 生命週期
    // 如果 App 從背景切換回來 (ON_RESUME)，強制重新設定狀態列顏色
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner, so the observer is registered again if the owner changes and the
    // earlier registration is disposed.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Unlike the route effect, this check ignores the current route: the style is
                // applied on every resume, whichever destination is showing.
                systemUiController.setStatusBarColor(
                    color = Color.Transparent,
                    darkIcons = false
                )
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The last expression of a DisposableEffect block must be its DisposableEffectResult; its
        // dispose runs when the key changes or the screen leaves composition, and this call
        // supplies that result for the owner and observer.
        HotelLandingLifecycleObserverRemoval(lifecycleOwner, observer)
    }

    /**
     *  Hotel
     */

    LaunchedEffect(Unit) {
        // collect suspends for as long as the effect lives; the Unit key starts it once, and it is
        // cancelled only when the screen leaves composition. Each event goes to the collector
        // built from the two callbacks.
        hotelVM.uiEvent.collect(
            HotelLandingEventCollector(onHotelSearchClick, onOpenDestinationSearch)
        )
    }


    /**
     *
     *  Tutorial State For Cashback
     **/

    //==========================
    val tutorialState = remember {
        // Remembered once, with every CashbackTutorialStep in declaration order and the shared
        // grid state. The trailing lambda is handed to the state, which decides when the timestamp
        // is saved.
        TutorialHelper.TutorialState(
            CashbackTutorialStep.entries,
            lazyStaggeredGridState
        ) {
            TutorialHelper.saveCashbackLastShowTimeStamp()
        }
    }

    //==========================

    Surface(modifier = modifier) {
        // BottomCenter alignment draws the bar over the bottom of the full-size NavHost, not below
        // it, which is why the graph also receives the bar height.
        Box(contentAlignment = Alignment.BottomCenter) {
            // One value feeds both the graph and the bar, so content padding and bar size stay
            // equal.
            val bottomBarHeight = 56.dp
            // The graph builder takes its arguments by position, so this order must match the
            // declaration of HotelLandingNavGraph; swapping two callbacks of the same type would
            // still compile.
            NavHost(
                navController = navController,
                startDestination = HotelRoute.HotelLanding.route,
                modifier = Modifier.fillMaxSize(),
                enterTransition = HotelLandingNavFadeIn,
                exitTransition = HotelLandingNavFadeOut,
                builder = HotelLandingNavGraph(
                    bottomBarHeight, pageCode, gaScreenName, v1ComponentPageListener, livePlayer, zoneId,
                    displayHeroLive, allowTopBarOverlap, tutorialState, lazyStaggeredGridState, pageBackgroundType,
                    openFullScreenHeroLive, onScrollDirectionChanged, onGoToProductDetails, openFullScreenVod, vm,
                    onGoToCategorySearchResult, openWaterfallVodPost, onGoToCreatePost, openLittleMallPdp,
                    openQcsPayPage, topAppBarHeight, topAppBar, onKolBannerGoToMainPage, liveShowViewModel,
                    onPreAnnouncementClick, onAddVideoPlayerListCallback, onPauseReRunPlayer, onBrowsingHistoryClick,
                    onEarningBarClick, onGoToPurchasedList, onGoToRecentlyViewedList, hotelVM,
                    onOpenDestinationSearch, onOpenDateSearch, onOpenPaxSearch, onClickAccount, navController,
                    onOrderListNavigationAction, hotelBookingRepository, onWishListScreenAction
                )
            )

            // Reads the same back stack as backStackEntry above; recomposition with a new entry
            // also updates the selected tab.
            val navBackStackEntry by navController.currentBackStackEntryAsState()
            // Tabs other than wishlist, order list and account highlight the landing tab
            val selectedRoute = when (navBackStackEntry?.destination?.route) {
                // For example, a null entry before the first navigation, or any unlisted
                // destination, falls through to HotelLanding.
                HotelRoute.HotelWishlist.route -> HotelRoute.HotelWishlist
                HotelRoute.HotelOrderList.route -> HotelRoute.HotelOrderList
                HotelRoute.AccountSetting.route -> HotelRoute.AccountSetting
                else -> HotelRoute.HotelLanding
            }
            // The navigate handler wraps the same navController, so a tab tap changes the back
            // stack, and that in turn changes selectedRoute and the status-bar effect.
            BottomNavigationBar(
                selectedRoute,
                HotelLandingBottomBarNavigate(navController),
                onClickAccount,
                bottomBarHeight
            )
        }
    }
}
