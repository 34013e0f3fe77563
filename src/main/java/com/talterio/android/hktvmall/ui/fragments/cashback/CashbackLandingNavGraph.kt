/*
 * Defines the cashback landing navigation graph as a function applied to a NavGraphBuilder. All
 * values and callbacks come from the constructor, are captured once, and are reused on every
 * invoke. Each call registers three composable destinations keyed by the route strings in
 * CashbackLandingRoute. Home passes almost everything to CashbackLandingHomeRouteContent. Category
 * passes three values to CashbackLandingCategoryRouteContent. Collection is drawn inline from the
 * collection view model. The bottom navigator bar height is the one value all three destinations
 * use, and each turns it into bottom padding so the bar does not cover content.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.paging.compose.collectAsLazyPagingItems
import com.talterio.android.hktvmall.ui.enums.PageBackgroundType
import com.talterio.android.hktvmall.ui.fragments.cashback.collection.CollectionScreen
import com.talterio.android.hktvmall.ui.fragments.cashback.collection.CollectionViewModel
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2ViewModel
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V1ComponentPageListener
import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel
import com.google.android.exoplayer2.ExoPlayer
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard

/**
 * Registers the cashback landing destinations (Home, Category, Collection) on a NavGraphBuilder.
 * It holds every value and callback the three screens need, so the nav graph builder can be passed
 * as a plain function.
 */
class CashbackLandingNavGraph(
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
    private val onGoToRecentlyViewedList: () -> Unit,
    private val onClickBusinessSearch: (String) -> Unit,
    private val collectionViewModel: CollectionViewModel,
    private val onStoreClick: (FeaturedLogo) -> Unit,
) : (NavGraphBuilder) -> Unit {
    // Adds one composable destination per route. The order only sets registration order; routes
    // are matched by string, not by position.
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // with makes the builder the receiver, so composable resolves to the NavGraphBuilder
        // extension. The content objects are created inside invoke, so each call makes new ones,
        // but they share the same captured callbacks and view models. Three constructor values do
        // not go to Home: onClickBusinessSearch, collectionViewModel and onStoreClick. They are
        // used only by Category and Collection. onClickBusinessSearch is the only callback shared
        // by two destinations.
        with(navGraphBuilder) {
            // Home gets most of the captured values, forwarded in the same order as the content
            // class's constructor. That class is positional, so reordering either side silently
            // mixes up same-typed callbacks.
            composable(
                route = CashbackLandingRoute.Home.route,
                content = CashbackLandingHomeRouteContent(
                    enableLiveInPersonalizedCardSlider,
                    bottomNavigatorBarHeight,
                    pageCode,
                    gaScreenName,
                    v1ComponentPageListener,
                    livePlayer,
                    zoneId,
                    displayHeroLive,
                    allowTopBarOverlap,
                    tutorialState,
                    lazyStaggeredGridState,
                    pageBackgroundType,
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
                    topAppBarHeight,
                    topAppBar,
                    onKolBannerGoToMainPage,
                    liveShowViewModel,
                    onPreAnnouncementClick,
                    onAddVideoPlayerListCallback,
                    onPauseReRunPlayer,
                    onBrowsingHistoryClick,
                    onEarningBarClick,
                    onInviteFriendClick,
                    onRedeemedReferralCodeClick,
                    onGoToPurchasedList,
                    onGoToRecentlyViewedList,
                ),
            )
            // Category needs only the page code, the bottom bar height and the business search
            // callback.
            composable(
                route = CashbackLandingRoute.Category.route,
                content = CashbackLandingCategoryRouteContent(
                    pageCode,
                    bottomNavigatorBarHeight,
                    onClickBusinessSearch,
                ),
            )
            // The Collection content is inline, so it reads the shared collectionViewModel
            // directly instead of through a content class.
            composable(
                route = CashbackLandingRoute.Collection.route,
            ) {
                // The Unit key runs refresh once each time this destination enters composition,
                // including on return from the back stack. It does not run again on recomposition.
                LaunchedEffect(Unit) {
                    // refresh runs in the effect's coroutine, so leaving the destination cancels
                    // that coroutine. The effect starts after the composition is applied. The
                    // first frame therefore shows whatever paging data the view model already
                    // held, which may be null, and later data arrives through the state collected
                    // below.
                    collectionViewModel.refresh()
                }

                // The paging data is nullable state, and the flow is only collected when it is
                // non-null. While it is null, lazyPagingItems stays null.
                val savedBusinessesPagingData by collectionViewModel.savedBusinessesPagingData
                    .collectAsStateWithLifecycle()
                // collectAsLazyPagingItems is keyed on the flow instance. When the view model
                // emits a different paging flow, items are collected from the new flow instead of
                // the old one. The search lambda passed to CollectionScreen wraps
                // onClickBusinessSearch, the same callback Category uses. The delete lambda passes
                // the store to collectionViewModel.deleteStore. Deletion and the deleted-id list
                // therefore both go through collectionViewModel.
                val lazyPagingItems = savedBusinessesPagingData?.collectAsLazyPagingItems()

                // Deleted store ids are passed alongside the paging items, so removed stores can
                // be handled without reloading the pages.
                val deletedStoreIds by collectionViewModel.deletedStoreIds.collectAsStateWithLifecycle()
                // The full-size Box keeps the destination laid out even while the list is absent.
                Box(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // Nothing is shown until the paging flow is available
                    if (lazyPagingItems != null) {
                        // Bottom padding equals the bottom navigator bar height, so the last items
                        // are not hidden behind the bar.
                        CollectionScreen(
                            lazyPagingItems,
                            deletedStoreIds,
                            { onClickBusinessSearch(it) },
                            onStoreClick,
                            Modifier.fillMaxSize(),
                            PaddingValues(bottom = bottomNavigatorBarHeight),
                            { store -> collectionViewModel.deleteStore(store) },
                        )
                    }
                }
            }
        }
    }
}
