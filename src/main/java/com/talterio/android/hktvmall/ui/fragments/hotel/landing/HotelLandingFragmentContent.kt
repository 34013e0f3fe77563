/*
 * Builds the root composable of the hotel landing fragment. It creates a navigation controller and
 * hands it to the fragment through an effect. It then gathers view models, repositories and
 * settings from the fragment and the application, and passes them to HotelLandingScreen along with
 * a set of small callback objects. Each callback object captures the fragment, and in one case the
 * view, and forwards a screen event to one fragment method. Stateless callbacks are shared
 * objects. The fragment learns of the controller only through that effect.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.compose.rememberNavController
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.enums.PageBackgroundType

/**
 * Compose content set up by [HotelLandingFragment.onCreateView]: the hotel landing screen wired to the fragment.
 */
internal class HotelLandingFragmentContent(
    private val fragment: HotelLandingFragment,
    private val view: ComposeView,
) : @Composable () -> Unit {
    /**
     * invoke runs on every recomposition, so everything below, including new callback objects, is
     * rebuilt each time. Only the remembered controller stays the same.
     */
    @Composable
    override fun invoke() {
        // The controller is remembered across recompositions, so the same instance is passed both
        // to the effect and to HotelLandingScreen; creating it without remember would hand the
        // screen a fresh controller on every recomposition.
        val hotelLandingNavigationController = rememberNavController()
        // Keyed on the controller, the effect starts once per controller and is cancelled and
        // restarted only if that instance changes, not on ordinary recompositions.
        LaunchedEffect(
            hotelLandingNavigationController,
            HotelLandingNavControllerEffect(fragment, hotelLandingNavigationController)
        )
        // Fragment state is read at composition time, so each recomposition picks up the
        // fragment's current values rather than those seen when onCreateView ran.
        val gaScreenName = fragment.gaScreenName
        val v1ComponentPageListener = fragment.v1ComponentPageListener
        val livePlayer = fragment.livePlayer
        val defaultZoneId = fragment.getZoneId()
        val displayHeroLive = fragment.displayHeroLive
        // The view models come from the fragment rather than from a composable viewModel() call,
        // so the screen works with the same instances the fragment holds.
        val pagesLandingV2ViewModel = fragment.pagesLandingV2ViewModel
        val viewModel = fragment.hotelLandingViewModel
        val titleBarHeight = fragment.getTitleBarHeight()
        // liveShowViewModel is also taken from the fragment, so live show state seen by the screen
        // is the fragment's own instance.
        val liveShowViewModel = fragment.liveShowViewModel
        // The background type is fixed here; this screen never takes it from the fragment.
        val pageBackgroundType = PageBackgroundType.NORMAL_BACKGROUND
        // The cashback repository comes from the application singleton, while the hotel booking
        // repository comes from the application module reached through the fragment.
        val cashbackRepository = HKTVmall.getInstance().cashbackRepository
        // A bare Modifier means the screen receives no size, padding or other layout change from
        // here.
        val modifier = Modifier
        val collectionViewModel = fragment.collectionViewModel
        // The repository is looked up on each composition, so the screen gets whatever instance
        // the application module holds at that time.
        val hotelBookingRepository = fragment.hktvmallApplicatiion().module.hotelBookingRepository
        // Arguments are positional, so their order must match the HotelLandingScreen parameter
        // list exactly; swapping two callbacks of the same type would still compile.
        HotelLandingScreen(
            "hotelbooking",
            gaScreenName,
            v1ComponentPageListener,
            livePlayer,
            defaultZoneId,
            displayHeroLive,
            true,
            pageBackgroundType,
            true,
            HotelLandingOpenFullScreenHeroLive(fragment),
            HotelLandingScrollDirectionChanged(fragment),
            HotelLandingGoToProductDetails(fragment),
            HotelLandingOpenFullScreenVod(fragment),
            HotelLandingGoToCategorySearchResult,
            HotelLandingOpenWaterfallVodPost,
            HotelLandingGoToCreatePost,
            HotelLandingOpenLittleMallPdp,
            HotelLandingOpenQcsPayPage,
            titleBarHeight,
            HotelLandingTopAppBar(fragment),
            HotelLandingKolBannerGoToMainPage(view, fragment),
            liveShowViewModel,
            HotelLandingPreAnnouncementClick(fragment),
            HotelLandingAddVideoPlayers(fragment),
            HotelLandingPauseReRunPlayer(fragment),
            HotelLandingBrowsingHistoryClick(fragment),
            HotelLandingBusinessSearchClick(fragment),
            HotelLandingEarningBarClick(fragment),
            HotelLandingGoToMallDollarPage(fragment),
            HotelLandingGoToRecentlyViewedList(fragment),
            HotelLandingGoToPurchasedList(fragment),
            HotelLandingStoreClick,
            cashbackRepository,
            modifier,
            hotelLandingNavigationController,
            collectionViewModel,
            pagesLandingV2ViewModel,
            HotelLandingAccountClick(fragment),
            HotelLandingSearchRecordClick(fragment),
            HotelLandingOpenDestinationSearch(fragment),
            HotelLandingOpenDateSearch(fragment),
            HotelLandingOpenPaxSearch(fragment),
            viewModel,
            hotelBookingRepository,
            HotelLandingWishListScreenAction(fragment),
            HotelLandingOrderListNavigationAction(fragment),
        )
    }
}
