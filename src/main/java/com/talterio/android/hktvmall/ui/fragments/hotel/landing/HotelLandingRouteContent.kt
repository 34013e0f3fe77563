/*
 * Holds every dependency of the hotel landing destination and turns them into one call to
 * PageLandingV2Screen. Most values and callbacks pass straight through. The hero live callback and
 * the three hotel search callbacks are first wrapped in remembered lambdas, and the search button
 * is bound to the hotel view model. Every property is a val, so one instance can be composed any
 * number of times, and each composition rebuilds the config and padding from the same captured
 * values.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavBackStackEntry
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvmall.ui.enums.PageBackgroundType
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PageLandingV2Config
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PageLandingV2Screen
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2ViewModel
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V1ComponentPageListener
import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelLandingAction
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelLandingViewModel
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import com.google.android.exoplayer2.ExoPlayer
import androidx.compose.animation.AnimatedContentScope
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard
import com.talterio.android.hktvmall.ui.compose.ScrollDirection

/**
 * Composable content for one navigation destination. It hosts the shared landing page with the
 * hotel view model and the hotel search callbacks attached. All values are captured when the
 * destination is built. The composable only forwards them, apart from the wrappers it remembers
 * and the padding it derives.
 */
internal class HotelLandingRouteContent(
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
    private val openLittleMallPdp: (String) -> Unit,
    private val openQcsPayPage: (String) -> Unit,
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
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    // Neither parameter is read: the AnimatedContentScope and the back stack entry are ignored, so
    // no navigation arguments reach the page and every entry renders from the captured values. All
    // callbacks except the four wrapped ones are handed over as the same instances the constructor
    // received, so how stable they are across recompositions depends entirely on the caller.
    @Composable
    override fun invoke(composable: AnimatedContentScope, it: NavBackStackEntry) {
        // A default config is built on every composition, so no per-destination settings are kept
        // between recompositions.
        val config = PageLandingV2Config()
        // Only the bottom edge is padded by the bottom bar height, so the last grid items can
        // scroll clear of the bar. Top overlap is handled separately through allowTopBarOverlap
        // and topAppBarHeight.
        val contentPadding = PaddingValues(bottom = this.bottomNavigatorBarHeight)
        // Forwarding callbacks are kept across recompositions until their target changes.
        val openFullScreenHeroLiveToUse = remember(this.openFullScreenHeroLive) {
            { heroShow: HeroShowEpgDto, pos: Long, orientation: Int? ->
                openFullScreenHeroLive.invoke(heroShow, pos, orientation)
            }
        }
        // The wrapper is keyed on the callback itself. When a caller passes a different lambda, a
        // new wrapper is created that calls it. While the callback stays the same, the landing
        // screen receives the same instance on every recomposition.
        val openDestinationSearch = remember(this.onOpenDestinationSearch) {
            { onOpenDestinationSearch.invoke() }
        }
        // onOpenDateSearch is a val, so the key can differ only when a new
        // HotelLandingRouteContent instance is composed at this spot. For one instance, the
        // wrapper made on first composition is reused on every recomposition until the content
        // leaves composition.
        val openDateSearch = remember(this.onOpenDateSearch) {
            { onOpenDateSearch.invoke() }
        }
        // The pax wrapper only calls onOpenPaxSearch and adds no arguments, so any pax data must
        // be gathered by that callback itself when it runs.
        val openPaxSearch = remember(this.onOpenPaxSearch) {
            { onOpenPaxSearch.invoke() }
        }
        // onHotelSearchClick is a new lambda on every composition and is not remembered. It never
        // navigates directly: it only sends OnClickSearch to the hotel view model, and any
        // navigation has to come back as an event from that view model.
        PageLandingV2Screen(
            pageConfig = config,
            pageCode = this.pageCode,
            gaScreenName = this.gaScreenName,
            v1ComponentPageListener = this.v1ComponentPageListener,
            livePlayer = this.livePlayer,
            zoneId = this.zoneId,
            displayHeroLive = this.displayHeroLive,
            isFloatingTopAppBar = this.allowTopBarOverlap,
            tutorialState = this.tutorialState,
            lazyStaggeredGridState = this.lazyStaggeredGridState,
            pageBackgroundType = this.pageBackgroundType,
            openFullScreenHeroLive = openFullScreenHeroLiveToUse,
            onScrollDirectionChanged = this.onScrollDirectionChanged,
            onGoToProductDetails = this.onGoToProductDetails,
            openFullScreenVod = this.openFullScreenVod,
            pagesLandingV2ViewModel = this.vm,
            onGoToCategorySearchResult = this.onGoToCategorySearchResult,
            openWaterfallVodPost = this.openWaterfallVodPost,
            onGoToCreatePost = this.onGoToCreatePost,
            openLittleMallPdp = this.openLittleMallPdp,
            openQcsPayPage = this.openQcsPayPage,
            topAppBarHeight = this.topAppBarHeight,
            topAppBar = this.topAppBar,
            onKolBannerGoToMainPage = this.onKolBannerGoToMainPage,
            liveShowViewModel = this.liveShowViewModel,
            onPreAnnouncementClick = this.onPreAnnouncementClick,
            onAddVideoPlayerListCallback = this.onAddVideoPlayerListCallback,
            onPauseReRunPlayer = this.onPauseReRunPlayer,
            contentPadding = contentPadding,
            onBrowsingHistoryClick = this.onBrowsingHistoryClick,
            onEarningBarClick = this.onEarningBarClick,
            onGoToPurchasedList = this.onGoToPurchasedList,
            onGoToRecentlyViewedList = this.onGoToRecentlyViewedList,
            hotelLandingViewModel = this.hotelVM,
            onHotelLandingClickDestination = openDestinationSearch,
            onHotelLandingClickDate = openDateSearch,
            onHotelLandingClickPax = openPaxSearch,
            onHotelLandingClickSearch = { hotelVM.onAction(HotelLandingAction.OnClickSearch) },
        )
    }
}
