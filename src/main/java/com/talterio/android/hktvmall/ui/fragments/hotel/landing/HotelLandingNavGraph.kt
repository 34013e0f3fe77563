/*
 * Registers the three hotel destinations on a NavGraphBuilder: the landing page, the order list
 * and the wishlist. The class is invoked as a function, and its constructor captures everything
 * the three routes need. The landing route hands most of these values straight to
 * HotelLandingRouteContent. The order list and wishlist routes build their own view models inside
 * their composable blocks and collect uiState with lifecycle awareness. Because it implements
 * Function1 of NavGraphBuilder, an instance can be passed where a NavGraphBuilder builder function
 * is expected.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.compose.ui.unit.Dp
import com.google.android.exoplayer2.ExoPlayer
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListNavigationAction
import com.talterio.android.hktvmall.ui.fragments.hotel.wishlist.HotelWishListPrefectureListScreenAction

import com.talterio.android.hktvmall.bg.hotel.HotelBookingRepository
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.enums.PageBackgroundType
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.route.HotelRoute
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.HotelOrderListScreen
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.logic.HotelOrderListLogic
import com.talterio.android.hktvmall.ui.fragments.hotel.wishlist.HotelWishListPrefectureListScreen
import com.talterio.android.hktvmall.ui.fragments.hotel.wishlist.HotelWishListPrefectureListViewModel
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2ViewModel
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V1ComponentPageListener
import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelLandingViewModel
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelOrderListViewModel
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel

/**
 * Builds the hotel navigation graph: the landing page, the order list and the wishlist.
 */
internal class HotelLandingNavGraph(
    private val bottomNavigatorBarHeight: Dp,
    private val pageCode: String,
    private val gaScreenName: String,
    private val v1ComponentPageListener: V1ComponentPageListener,
    private val livePlayer: ExoPlayer?,
    private val zoneId: String?,
    private val displayHeroLive: Boolean,
    private val allowTopBarOverlap: Boolean,
    private val tutorialState: TutorialHelper.TutorialState,
    private val lazyStaggeredGridState: LazyStaggeredGridState,
    private val pageBackgroundType: PageBackgroundType,
    private val openFullScreenHeroLive: (HeroShowEpgDto, Long, Int?) -> Unit,
    private val onScrollDirectionChanged: (ScrollDirection) -> Unit,
    private val onGoToProductDetails: (String) -> Unit,
    private val openFullScreenVod: (LiveShow) -> Unit,
    private val vm: PagesLandingV2ViewModel,
    private val onGoToCategorySearchResult: (VerticalCardSliderCard, String) -> Unit,
    private val openWaterfallVodPost: (String?, String?, String?) -> Unit,
    private val onGoToCreatePost: () -> Unit,
    private val openLittleMallPdp: (key: String) -> Unit,
    private val openQcsPayPage: (url: String) -> Unit,
    private val topAppBarHeight: Dp,
    private val topAppBar: @Composable (Boolean, Boolean, Boolean) -> Unit,
    private val onKolBannerGoToMainPage: (String, KolListItem?) -> Unit,
    private val liveShowViewModel: LiveShowViewModel,
    private val onPreAnnouncementClick: (Long, KocStreamer) -> Unit,
    private val onAddVideoPlayerListCallback: (ArrayList<ExoPlayer>) -> Unit,
    private val onPauseReRunPlayer: () -> Unit,
    private val onBrowsingHistoryClick: () -> Unit,
    private val onEarningBarClick: () -> Unit,
    private val onGoToPurchasedList: () -> Unit,
    private val onGoToRecentlyViewedList: () -> Unit,
    private val hotelVM: HotelLandingViewModel,
    private val onOpenDestinationSearch: () -> Unit,
    private val onOpenDateSearch: () -> Unit,
    private val onOpenPaxSearch: () -> Unit,
    private val onClickAccount: () -> Unit,
    private val navController: NavHostController,
    private val onOrderListNavigationAction: (action: HotelOrderListNavigationAction) -> Unit,
    private val hotelBookingRepository: HotelBookingRepository,
    private val onWishListScreenAction: (action: HotelWishListPrefectureListScreenAction) -> Unit,
) : Function1<NavGraphBuilder, Unit> {
    // Each route string comes from HotelRoute, so any navigation to these destinations must use
    // the same constants.
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // HotelLandingRouteContent is passed as the content lambda itself. The values are passed
        // on unchanged except five it does not take: navController, onClickAccount,
        // onOrderListNavigationAction, hotelBookingRepository and onWishListScreenAction, which
        // only the other two routes use.
        navGraphBuilder.composable(
            route = HotelRoute.HotelLanding.route,
            content =
                HotelLandingRouteContent(
                    bottomNavigatorBarHeight = bottomNavigatorBarHeight,
                    pageCode = pageCode,
                    gaScreenName = gaScreenName,
                    v1ComponentPageListener = v1ComponentPageListener,
                    livePlayer = livePlayer,
                    zoneId = zoneId,
                    displayHeroLive = displayHeroLive,
                    allowTopBarOverlap = allowTopBarOverlap,
                    tutorialState = tutorialState,
                    lazyStaggeredGridState = lazyStaggeredGridState,
                    pageBackgroundType = pageBackgroundType,
                    openFullScreenHeroLive = openFullScreenHeroLive,
                    onScrollDirectionChanged = onScrollDirectionChanged,
                    onGoToProductDetails = onGoToProductDetails,
                    openFullScreenVod = openFullScreenVod,
                    vm = vm,
                    onGoToCategorySearchResult = onGoToCategorySearchResult,
                    openWaterfallVodPost = openWaterfallVodPost,
                    onGoToCreatePost = onGoToCreatePost,
                    openLittleMallPdp = openLittleMallPdp,
                    openQcsPayPage = openQcsPayPage,
                    topAppBarHeight = topAppBarHeight,
                    topAppBar = topAppBar,
                    onKolBannerGoToMainPage = onKolBannerGoToMainPage,
                    liveShowViewModel = liveShowViewModel,
                    onPreAnnouncementClick = onPreAnnouncementClick,
                    onAddVideoPlayerListCallback = onAddVideoPlayerListCallback,
                    onPauseReRunPlayer = onPauseReRunPlayer,
                    onBrowsingHistoryClick = onBrowsingHistoryClick,
                    onEarningBarClick = onEarningBarClick,
                    onGoToPurchasedList = onGoToPurchasedList,
                    onGoToRecentlyViewedList = onGoToRecentlyViewedList,
                    hotelVM = hotelVM,
                    onOpenDestinationSearch = onOpenDestinationSearch,
                    onOpenDateSearch = onOpenDateSearch,
                    onOpenPaxSearch = onOpenPaxSearch,
                ),
        )
        navGraphBuilder.composable(
            route = HotelRoute.HotelOrderList.route,
        ) {
            // The order list takes the repository from the application module, not the captured one
            val orderListRepository = HKTVmall.getInstance().module.hotelBookingRepository
            // viewModel scopes the instance to this back stack entry, so the factory runs only
            // when no view model exists there yet. The same repository is given to both the view
            // model and HotelOrderListLogic.
            val orderListViewModel: HotelOrderListViewModel =
                viewModel(
                    factory =
                        HotelOrderListViewModel.Companion.Factory(
                            orderListRepository,
                            HotelOrderListLogic(orderListRepository),
                        ),
                )
            // Reading .value inside composition recomposes the screen on each new state while the
            // lifecycle is at least started. uiEvent is passed through as is. Navigation goes
            // through navController plus the outer onOrderListNavigationAction callback.
            HotelOrderListScreen(
                uiState =
                    orderListViewModel.uiState
                        .collectAsStateWithLifecycle()
                        .value,
                refreshUiEvent = orderListViewModel.uiEvent,
                orderListRefreshAction =
                    HotelLandingOrderListActionForwarder(orderListViewModel),
                orderListNavigationAction =
                    HotelLandingOrderListNavigation(
                        navController,
                        onOrderListNavigationAction,
                    ),
                onClickAccount = onClickAccount,
            )
        }
        navGraphBuilder.composable(
            route = HotelRoute.HotelWishlist.route,
        ) {
            // The wishlist view model gets the constructor's hotelBookingRepository, whereas the
            // order list uses the application module's repository.
            val wishListViewModel: HotelWishListPrefectureListViewModel =
                viewModel(
                    factory = HotelWishListPrefectureListViewModel.Companion.Factory(hotelBookingRepository),
                )
            // Keyed on Unit, refresh runs each time this destination enters composition, for
            // example on first arrival and again on returning to it, but not on recomposition.
            // Because the view model outlives those visits while the entry stays on the back
            // stack, each refresh runs on the same instance.
            LaunchedEffect(
                key1 = Unit,
                block = {
                    wishListViewModel.refresh()
                },
            )
            // collectAsStateWithLifecycle stops collecting while the lifecycle is below started,
            // so the screen shows the last collected state until collection resumes.
            val uiState = wishListViewModel.uiState.collectAsStateWithLifecycle().value
            HotelWishListPrefectureListScreen(
                uiState = uiState,
                onScreenAction = onWishListScreenAction,
                modifier =
                    Modifier
                        .fillMaxSize(),
            )
        }
    }
}
