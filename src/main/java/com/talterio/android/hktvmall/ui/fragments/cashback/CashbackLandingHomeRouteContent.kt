/*
 * Packages every argument a cashback landing screen needs into one object that is itself a
 * composable function of AnimatedContentScope and NavBackStackEntry, the pair a Navigation Compose
 * route's content receives. The values are fixed when the object is constructed; invoke reads them
 * on each composition and hands them to PageLandingV2Screen, so changing any of them means
 * building a new instance. The navigation function objects in this package fit the matching lambda
 * parameters, because each implements the same Function type. Nothing here holds state of its own;
 * the view models and grid state passed in carry it.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavBackStackEntry
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvmall.ui.enums.PageBackgroundType
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PageLandingV2Config
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PageLandingV2Screen
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2ViewModel
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V1ComponentPageListener
import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel
import com.google.android.exoplayer2.ExoPlayer
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard
import androidx.compose.animation.AnimatedContentScope

/** Content of a cashback landing route that shows PageLandingV2Screen. */
internal class CashbackLandingHomeRouteContent(
    private val enableLiveInPersonalizedCardSlider: Boolean,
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
    private val pagesLandingV2ViewModel: PagesLandingV2ViewModel,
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
    private val onInviteFriendClick: () -> Unit,
    private val onRedeemedReferralCodeClick: () -> Unit,
    private val onGoToPurchasedList: () -> Unit,
    private val onGoToRecentlyViewedList: () -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    // Neither composableScope nor navBackStackEntry is read, so the screen gets no route arguments
    // and no animation scope from navigation; anything it needs must come through the constructor.
    // Because the values are plain vals captured at construction, recomposing this invoke does not
    // pick up newer values from the caller unless a new instance is handed to the route. The
    // Composable annotation on both the supertype and the override lets Compose call this object
    // like any composable lambda.
    @Composable
    override fun invoke(
        composableScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // A new PageLandingV2Config is built on every call to invoke, carrying only
        // enableLiveInPersonalizedCardSlider. Further down, openFullScreenHeroLive is wrapped in a
        // lambda that forwards the same three arguments in the same order, nullable channel
        // included, while every other callback is passed as the very reference stored in this
        // object.
        val config = PageLandingV2Config(
            enableLiveInPersonalizedCardSlider = enableLiveInPersonalizedCardSlider
        )
        // Every constructor value is passed straight through, except that allowTopBarOverlap is
        // passed as isFloatingTopAppBar and bottomNavigatorBarHeight becomes bottom padding, so
        // content can scroll clear of the bottom navigation bar.
        PageLandingV2Screen(
            pageConfig = config,
            pageCode = pageCode,
            gaScreenName = gaScreenName,
            v1ComponentPageListener = v1ComponentPageListener,
            livePlayer = livePlayer,
            zoneId = zoneId,
            displayHeroLive = displayHeroLive,
            isFloatingTopAppBar = allowTopBarOverlap,
            tutorialState = tutorialState,
            lazyStaggeredGridState = lazyStaggeredGridState,
            pageBackgroundType = pageBackgroundType,
            openFullScreenHeroLive = { heroShow, timestamp, channel ->
                openFullScreenHeroLive(heroShow, timestamp, channel)
            },
            onScrollDirectionChanged = onScrollDirectionChanged,
            onGoToProductDetails = onGoToProductDetails,
            openFullScreenVod = openFullScreenVod,
            pagesLandingV2ViewModel = pagesLandingV2ViewModel,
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
            contentPadding = PaddingValues(bottom = bottomNavigatorBarHeight),
            onBrowsingHistoryClick = onBrowsingHistoryClick,
            onEarningBarClick = onEarningBarClick,
            onInviteFriendClick = onInviteFriendClick,
            onRedeemedReferralCodeClick = onRedeemedReferralCodeClick,
            onGoToPurchasedList = onGoToPurchasedList,
            onGoToRecentlyViewedList = onGoToRecentlyViewedList
        )
    }
}
