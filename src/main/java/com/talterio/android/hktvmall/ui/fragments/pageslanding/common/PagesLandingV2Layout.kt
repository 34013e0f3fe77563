/*
 * Renders a landing page as a two-column lazy staggered grid driven by PagesLandingV2ViewModel. On
 * first composition it sends an Init action; after that, every new UI state is turned into a list
 * of sections, and each section becomes zero, one or many grid items. A nested scroll connection
 * on the surrounding box records the scroll direction and moves the overlaid top app bar, whose
 * offset also sets the status bar icon style. Side effects start and pause the hero live player,
 * report the hero live while it plays, request more page components near the end, and place the
 * cashback tutorial steps.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.app.Activity
import androidx.paging.compose.collectAsLazyPagingItems
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.waterfall.PostListItem
import kotlinx.coroutines.flow.emptyFlow
import com.talterio.android.hktvmall.bg.utils.zone.LandingZone
import com.talterio.android.hktvmall.ui.fragments.pages.compose.unlimitedSkuWaterfallSection
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.unit.IntOffset
import com.talterio.android.hktvmall.main.HKTVmallDataStore
import kotlin.math.roundToInt
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.FeaturedText
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.FlashSaleRevamp
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.HeroBanner
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.HotCategory
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.VerticalCardSlider
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.VodList
import com.talterio.android.hktvmall.ui.utils.CashbackTutorialStep
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import com.talterio.android.hktvmall.main.HKTVmallPreference
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ImageSliderA
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.PersonalizedCardSlider
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.waterfall.KolContentWaterfallHeaderView
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvlib.bg.utils.commons.Connectivity
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent
import com.talterio.android.hktvmall.bg.model.video.VideoAnalyticsEvent
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.HeroSliderItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.LiveShowGridItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCard
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.RecentlyViewedSubtype
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.SimplifiedSkuContentItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.SimplifiedSkuItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.LiveClipManager
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.StreamingEligibilityChecker
import com.talterio.android.hktvmall.ui.compose.animateScrollToItemCenter
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.enums.PageBackgroundType
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.traction.KolBannerTraction
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.waterfall.UiAction
import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelLandingViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * pageConfig, pageCode and displayHeroLive reach the view model only through the single Init
 * action below, while pageCode is also used directly for lazy loading, promotion pings and theme
 * colours. A null contentPadding falls back to 8.dp of horizontal padding, and a null
 * backgroundColor falls back to transparent.
 */
@Composable
internal fun PagesLandingV2Layout(
    pageConfig: PageLandingV2Config,
    livePlayer: ExoPlayer?,
    pageCode: String,
    gaScreenName: String,
    zoneId: String,
    displayHeroLive: Boolean,
    isFloatingTopAppBar: Boolean,
    tutorialState: TutorialHelper.TutorialState?,
    pageBackgroundType: PageBackgroundType,
    onScrollDirectionChange: (ScrollDirection) -> Unit,
    onSliderAClick: (Int, ImageData) -> Unit,
    onSliderAView: (Int, ImageData) -> Unit,
    onSliderAPromoList: (Int, List<ImageData>) -> Unit,
    onGoToCategoryTab: (PageComponents.Tab) -> Unit,
    onTabLogoClick: (PageComponents.Tab, Boolean) -> Unit,
    onTabMoreTopClick: (PageComponents.Tab, Boolean) -> Unit,
    onTabMoreBottomClick: (PageComponents.Tab, Boolean) -> Unit,
    onSkuSelect: (OCCProduct, Int, Boolean, String?) -> Unit,
    onPromotionLabelClick: (OCCProduct) -> Unit,
    onHeroLiveClick: (HeroShowEpgDto, Long, Int?) -> Unit,
    onHeroMoreClick: (HeroShowEpgDto, Long, Int?) -> Unit,
    onHeroSkuAction: (deeplink: String, skuId: String, live: HeroShowEpgDto) -> Unit,
    onHeroSlideImpression: (Int, HeroSliderItem) -> Unit,
    onHeroSlideClick: (Int, HeroSliderItem) -> Unit,
    onHeroSlideProductClick: (slideId: String, clickThroughLink: String) -> Unit,
    onStoreContentSkuListImpression: (storeCardId: String, products: List<OCCProduct>) -> Unit,
    onUnmuteClick: (HeroShowEpgDto) -> Unit,
    onWatchLiveClick: (HeroShowEpgDto) -> Unit,
    onStoreContentImpression: (Int, SimplifiedSkuContentItem) -> Unit,
    onStoreContentClick: (Int, SimplifiedSkuContentItem) -> Unit,
    onStoreSkuClick: (Int, SimplifiedSkuItem, OCCProduct?) -> Unit,
    onPersonalizedCardClick: (PersonalizedCard, Int) -> Unit,
    onPersonalizedCardImpression: (PersonalizedCard, Int) -> Unit,
    onBackgroundStateChanged: (HeroShowEpgDto) -> Unit,
    onLiveButtonClicked: (LiveShow) -> Unit,
    onPersonalizedCardSliderIndexChanged: (Int) -> Unit,
    onVodFullScreen: (LiveShow) -> Unit,
    onVodMoreClick: () -> Unit,
    pingedVerticalCardImpressionList: Set<String>,
    onVerticalCardImpression: (Int, VerticalCardSliderCard) -> Unit,
    onVerticalCardClick: (Int, VerticalCardSliderCard) -> Unit,
    onVerticalCardLogoImpression: (Int, VerticalCardSliderCard) -> Unit,
    onVerticalCardLogoClick: (Int, VerticalCardSliderCard) -> Unit,
    onFeaturedLogoClick: (String, FeaturedLogo, Int) -> Unit,
    onFeaturedLogoImpression: (String, FeaturedLogo, Int) -> Unit,
    onRecentlyViewedLogoClick: (FeaturedLogo, Int) -> Unit,
    onRecentlyViewedLogoImpression: (FeaturedLogo, Int) -> Unit,
    onUpliftBusinessClick: (String, FeaturedLogo, Int) -> Unit,
    onUpliftBusinessImpression: (String, FeaturedLogo, Int) -> Unit,
    onProductClick: (OCCProduct) -> Unit,
    v1ComponentPageListener: V1ComponentPageListener,
    onCashbackClick: (recordedDate: Double?) -> Unit,
    onFeedAction: (UiAction) -> Unit,
    onLiveStreetBannerClick: (LiveShowGridItem) -> Unit,
    onCanvasGridClick: (LiveShow) -> Unit,
    modifier: Modifier,
    pagesLandingV2ViewModel: PagesLandingV2ViewModel,
    topAppBarHeight: Dp,
    topAppBar: @Composable (atTop: Boolean, atTopAndFirstIsHeroSlide: Boolean, isCollapsed: Boolean) -> Unit,
    backgroundColor: Color?,
    lazyStaggeredGridState: LazyStaggeredGridState,
    onKolDeeplink: (String, KolListItem?) -> Unit,
    onPreAnnouncementReRun: (KocVodPostContent.ReRun, profileIconUrl: String) -> Unit,
    onPreAnnouncementClick: (Long?, KocStreamer?) -> Unit,
    onCanvasEvent: (LiveShow, VideoAnalyticsEvent) -> Unit,
    onPreAnnouncementWatch: (LiveShow, VideoAnalyticsEvent) -> Unit,
    onKolBannerEvent: (KolBannerTraction) -> Unit,
    onAddVideoPlayerListCallback: (ArrayList<ExoPlayer>) -> Unit,
    onCounterSliderSelect: (OCCProduct, Int, String, String) -> Unit,
    onCounterSliderClick: (OCCProduct, Int, String, String) -> Unit,
    onUnlimitedSkuClick: (OCCProduct, Int, String, String?) -> Unit,
    onPauseReRunPlayer: () -> Unit,
    contentPadding: PaddingValues?,
    onBrowsingHistoryClick: () -> Unit,
    onEarningBarClick: () -> Unit,
    onGoToPurchasedList: () -> Unit,
    onGoToRecentlyViewedList: () -> Unit,
    onInviteFriendClick: (() -> Unit)?,
    onRedeemedReferralCodeClick: (() -> Unit)?,
    eligibilityChecker: StreamingEligibilityChecker,
    liveClipManager: LiveClipManager,
    onFlashSaleViewList: (skuList: List<OCCProduct>, moduleName: String, zoneName: String, itemListName: String) -> Unit,
    onFlashSalePromotionView: (creativeName: String, zoneName: String, ImageData) -> Unit,
    hotelLandingViewModel: HotelLandingViewModel?,
    onHotelLandingClickDate: () -> Unit,
    onHotelLandingClickDestination: () -> Unit,
    onHotelLandingClickPax: () -> Unit,
    onHotelLandingClickSearch: () -> Unit,
) {
    // Held as updated state so the once-only effects below read the current Activity. It is null
    // when the composition context is not an Activity, and window styling is then skipped.
    val activityState = rememberUpdatedState(LocalContext.current as? Activity)
    val uiState = pagesLandingV2ViewModel.uiState.collectAsState()

    // First load of the page.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs only once while the layout stays in composition, and later
        // changes to pageConfig, pageCode or displayHeroLive are not re-sent. Init takes a
        // non-null network type, which the !! enforces.
        val networkType = Connectivity.getNetworkType(activityState.value)
        pagesLandingV2ViewModel.onAction(
            PagesLandingV2Action.Init(
                pageConfig,
                pageCode,
                networkType!!,
                displayHeroLive
            )
        )
    }

    val livePlayerState = rememberUpdatedState(livePlayer)
    // Mirrors the player's playing flag into state. It is false at the start and after each change
    // of livePlayer, and it changes only through onIsPlayingChanged callbacks, so a player that is
    // already playing when attached reads false until its next change.
    val isLivePlaying = produceState(initialValue = false, livePlayer) {
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                value = isPlaying
            }
        }
        livePlayerState.value?.addListener(listener)
        awaitDispose {
            livePlayerState.value?.removeListener(listener)
        }
    }

    val enableHeroLivePlay = pagesLandingV2ViewModel.enableHeroLivePlay.collectAsState()
    // With no player, nothing is started or paused.
    LaunchedEffect(enableHeroLivePlay.value) {
        // Only a change of the flag plays or pauses the player. A new player that arrives while
        // the flag keeps its value is neither started nor paused by this effect.
        if (enableHeroLivePlay.value) {
            livePlayerState.value?.play()
        } else {
            livePlayerState.value?.pause()
        }
    }

    // While the hero live plays, it is reported again every 5 seconds.
    LaunchedEffect(isLivePlaying.value, uiState.value.heroLive) {
        // The loop restarts whenever the playing flag or heroLive changes, and the first report
        // comes 5 seconds after that, not at once. Example: 12 seconds of uninterrupted play
        // reports at 5 s and at 10 s, while a pause at 7 s cancels the wait and stops further
        // reports.
        while (isLivePlaying.value && uiState.value.heroLive != null) {
            delay(5000)
            uiState.value.heroLive?.let { onBackgroundStateChanged(it) }
        }
    }

    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // Written by the nested scroll connection on every post-scroll pass; its changes drive the
    // direction callback and the app bar animation effects.
    val lastScrollDirection = remember { mutableStateOf(ScrollDirection.NONE) }
    // Vertical offset of the top app bar in pixels: 0 when it is fully shown, negative when it has
    // moved up. The scroll connection keeps it between topAppBarMaxCollapseOffsetPx and 0, and the
    // animation helpers also write it.
    val topAppBarOffsetPx = remember { mutableFloatStateOf(0f) }
    // The pixel sizes are kept as updated state so that the once-remembered derived states and the
    // scroll connection read current values after a density or inset change.
    val topAppBarHeightPx = rememberUpdatedState(with(density) { topAppBarHeight.toPx() })
    val statusBarHeightPx = rememberUpdatedState(WindowInsets.statusBars.getTop(density).toFloat())
    // The same offset in dp, compared against 0.dp to choose the status bar icon style.
    val topAppBarOffset = remember { derivedStateOf { with(density) { topAppBarOffsetPx.floatValue.toDp() } } }
    val autoUpdatingSelectedTabIndex = remember { mutableStateOf(true) }
    // Index of the selected waterfall tab; it starts at 0, and each new value scrolls the nav bar
    // list.
    val selectedWaterfallSkuHeaderTabIndex = remember { mutableIntStateOf(0) }
    val skuNavBarLazyListState = rememberLazyListState()
    // Grid item indices currently laid out on screen; the personalized card slider is paused when
    // its index is missing from this set.
    val visibleGridItemIndices = remember {
        derivedStateOf { lazyStaggeredGridState.layoutInfo.visibleItemsInfo.map { it.index }.toSet() }
    }

    // Reports the direction only when it changes, so consecutive scroll passes in the same
    // direction do not call onScrollDirectionChange again, while NONE is reported like any other
    // value.
    LaunchedEffect(lastScrollDirection.value) {
        onScrollDirectionChange(lastScrollDirection.value)
    }

    // Each new direction starts a new app bar animation; NONE leaves the offset where it is.
    LaunchedEffect(lastScrollDirection.value) {
        when (lastScrollDirection.value) {
            // Launched on the layout's scope rather than on this effect's, so the next direction
            // change does not cancel an animation that is already running.
            ScrollDirection.UP -> scope.launch { animateTopAppBarUp(topAppBarOffsetPx) }
            ScrollDirection.DOWN -> scope.launch {
                animateTopAppBarDown(topAppBarOffsetPx, topAppBarHeightPx, statusBarHeightPx)
            }
            ScrollDirection.NONE -> {}
        }
    }

    // Status bar icons follow whether the top app bar has been scrolled upwards.
    LaunchedEffect(topAppBarOffset.value) {
        activityState.value?.window?.apply {
            // A negative offset sets isAppearanceLightStatusBars, which asks for dark icons, and
            // back at 0.dp the flag is cleared. Nothing happens when there is no Activity window.
            WindowCompat.getInsetsController(this, decorView).isAppearanceLightStatusBars = topAppBarOffset.value < 0.dp
        }
    }

    // Only the end of a scroll turns tab auto-updates back on.
    LaunchedEffect(lazyStaggeredGridState) {
        snapshotFlow { lazyStaggeredGridState.isScrollInProgress }.distinctUntilChanged().collect { isScrollInProgress ->
            if (!isScrollInProgress) {
                autoUpdatingSelectedTabIndex.value = true
            }
        }
    }

    // Keeps the selected waterfall tab centred in the nav bar; each scroll ends before the next index is taken.
    LaunchedEffect(skuNavBarLazyListState) {
        snapshotFlow { selectedWaterfallSkuHeaderTabIndex.intValue }.distinctUntilChanged().collect {
            // snapshotFlow emits the current value first, so on start the nav bar is centred on
            // tab 0. collect suspends during each animation before it takes the next index.
            skuNavBarLazyListState.animateScrollToItemCenter(it)
        }
    }

    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    // Default horizontal padding of the grid, also passed to each full-width section's
    // fillWidthOfParent, so a change here must keep both uses in step.
    val staggerGridHorizontalPadding = 8.dp
    // Banner urls whose impression was already pinged while this layout is shown.
    val pingedSliderAImpressionList = remember { mutableStateListOf<String>() }
    // The grid's layout height, 0 before its first layout pass.
    val viewportHeight = remember { derivedStateOf { lazyStaggeredGridState.layoutInfo.viewportSize.height } }
    // Starts empty and is filled by the effect below after composition, so the first frame shows
    // no sections and the following one shows the built list.
    val landingSections = remember { mutableStateOf<List<PagesLandingV2Section>>(emptyList()) }
    LaunchedEffect(uiState.value, isFloatingTopAppBar) {
        // Rebuilt when the state value or the floating app bar flag changes; an equal state value
        // does not restart the effect.
        landingSections.value = buildLandingSections(uiState.value, isFloatingTopAppBar)
    }

    // Where the waterfall nav bar row sits: its y offset in the grid while visible, else null.
    val skuWaterfallNavBarOffsetPx = remember { mutableStateOf<Float?>(null) }
    LaunchedEffect(lazyStaggeredGridState) {
        // Reads both the section list and the layout info, so it emits again when either changes.
        // With no nav bar section, indexOfFirst gives -1, no visible item matches, and the value
        // becomes null.
        snapshotFlow {
            val index = landingSections.value.indexOfFirst { it is PagesLandingV2Section.SkuWaterfallNavigationBar }
            // The offset is the item's y position in the grid layout, so a row that is partly
            // above the viewport start has a negative y.
            lazyStaggeredGridState.layoutInfo.visibleItemsInfo.find { it.index == index }?.offset?.y?.toFloat()
        }.collect { skuWaterfallNavBarOffsetPx.value = it }
    }
    // The nav bar has reached the top app bar once its top is at or above the bar's current bottom.
    val isSkuWaterfallNavBarReachedTopAppBar = remember {
        derivedStateOf {
            val navBarOffsetPx = skuWaterfallNavBarOffsetPx.value
            // Example: a 150 px bar moved up by 40 px (offset -40) gives a threshold of 110, so a
            // nav bar at y 100 has reached it and one at y 130 has not.
            navBarOffsetPx != null && navBarOffsetPx <= topAppBarHeightPx.value + topAppBarOffsetPx.floatValue
        }
    }
    // The first visible row is already below the nav bar row.
    val isScrollPassedSkuWaterfallTabBar = remember {
        derivedStateOf {
            val navBarIndex = landingSections.value.indexOfFirst { it is PagesLandingV2Section.SkuWaterfallNavigationBar }
            // False when there is no nav bar (index -1). Example: with the nav bar at section
            // index 7, a first visible item of 8 gives true, while 7 gives false even when that
            // row is mostly scrolled away.
            navBarIndex >= 0 && lazyStaggeredGridState.firstVisibleItemIndex > navBarIndex
        }
    }
    // The app bar collapses at most down to the status bar area, as animateTopAppBarDown does.
    val topAppBarMaxCollapseOffsetPx = remember {
        // Example: a 150 px bar and a 60 px status bar give -90, so at most 90 px of the bar can
        // move up and 60 px of it stays on screen.
        derivedStateOf { -topAppBarHeightPx.value + statusBarHeightPx.value }
    }
    // Accumulated consumed vertical scroll in pixels since this layout entered composition.
    val scrollOffset = remember { mutableFloatStateOf(0f) }
    // Remembered per flow instance, so a new flow in the state replaces the paging items. A null
    // flow becomes an empty one, which gives itemCount 0 and no post cells.
    val kocPostPagingItems = remember(uiState.value.kolContentPostList) {
        uiState.value.kolContentPostList ?: emptyFlow()
    }.collectAsLazyPagingItems()
    // Same pattern for the unlimited SKU waterfall: with no flow, the section adds no grid items.
    val unlimitedSkuPagingItems = remember(uiState.value.unlimitedSkuList) {
        uiState.value.unlimitedSkuList ?: emptyFlow()
    }.collectAsLazyPagingItems()
    // Created only once, yet it reads every value through State objects, so each scroll sees the
    // current sizes, offsets and thresholds.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            // Only observes what the grid consumed; the rest is left to the parent.
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // A consumed y below 0 means the content moved up, which is reported as DOWN, and
                // above 0 it is reported as UP. A pass that consumed nothing writes NONE, which
                // leaves the bar where it is.
                lastScrollDirection.value = when {
                    consumed.y < 0 -> ScrollDirection.DOWN
                    consumed.y > 0 -> ScrollDirection.UP
                    else -> ScrollDirection.NONE
                }
                // The app bar moves with the content only after the nav bar has reached it and
                // before the scroll passes the tab bar, kept between its full collapse and 0.
                if (!isScrollPassedSkuWaterfallTabBar.value && isSkuWaterfallNavBarReachedTopAppBar.value) {
                    // Example with a -90 limit: from offset 0, consumed -30 gives -30; from 0,
                    // consumed -120 is clamped to -90; from -90, consumed +50 gives -40.
                    topAppBarOffsetPx.floatValue = (topAppBarOffsetPx.floatValue + consumed.y)
                        .coerceIn(topAppBarMaxCollapseOffsetPx.value, 0f)
                }
                // The running offset never goes above 0.
                scrollOffset.floatValue = (scrollOffset.floatValue + consumed.y).coerceAtMost(0f)
                // Consumes nothing of the available scroll, so any leftover scroll continues
                // unchanged to outer nested scroll parents.
                return Offset.Zero
            }
        }
    }

    // Loads more page components once the last visible section is near the end of the loaded ones;
    // re-checked whenever the visible items or the UI state change, so a load that finishes while
    // idle still triggers the next page.
    LaunchedEffect(lazyStaggeredGridState) {
        // combine emits again when either input changes. Each emission that meets the condition
        // calls lazyLoadPageComponents again, so handling repeated calls while a load is running
        // is left to the view model. launchIn ties the collection to this effect's scope.
        combine(
            snapshotFlow { lazyStaggeredGridState.layoutInfo.visibleItemsInfo },
            snapshotFlow { uiState.value }
        ) { visibleItems, state ->
            val sectionIndex = visibleItems.lastOrNull()?.index?.let {
                landingSections.value.getOrNull(it)
            }?.let { it as? PageComponentSection }?.pageComponentIndex
            val totalSize = state.pageComponents?.size
            // Example with a page size of 5 and 20 loaded components: a last visible
            // pageComponentIndex of 14 gives 14 + 1 + 5 = 20 and triggers a load, while 13 gives
            // 19 and does not.
            if (totalSize != null &&
                sectionIndex != null &&
                sectionIndex + 1 + pagesLandingV2ViewModel.pageComponentsPageSize >= totalSize
            ) {
                pagesLandingV2ViewModel.lazyLoadPageComponents(pageCode)
            }
        }.launchIn(this)
    }

    // Taps that reach this box clear focus from any focused field. The nested scroll modifier puts
    // the connection above the grid, so it sees every scroll the grid consumes.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor ?: Color.Transparent)
            .pointerInput(Unit) { detectTapGestures(onTap = { focusManager.clearFocus() }) }
            .nestedScroll(nestedScrollConnection)
    ) {
        // Two fixed columns: sections use FullLine spans to cross both columns, while waterfall
        // products and posts fill single cells.
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(2),
            state = lazyStaggeredGridState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = contentPadding ?: PaddingValues(horizontal = staggerGridHorizontalPadding),
        ) {
            // index is the section's position in landingSections; the visibility check, the
            // first-slider check and the tutorial checks compare it with grid item indices.
            landingSections.value.forEachIndexed { index, section ->
                when (section) {
                    is PagesLandingV2Section.ExtraListTopSpacingForOutScopeHeaderBarMigration -> item {
                        // Placed without a span, so this spacing takes a single column cell of the
                        // section's height.
                        Box(Modifier.fillMaxWidth().height(section.height))
                    }
                    // Spacer below the status bar that reserves the top app bar's height.
                    is PagesLandingV2Section.HeroSliderSpacer -> item {
                        Spacer(modifier = Modifier.fillMaxWidth().statusBarsPadding().height(topAppBarHeight))
                    }
                    is PagesLandingV2Section.ImageSlider -> {
                        // With no bgColor there is no background; an unreadable code is transparent.
                        val bgColor = section.bgColor
                        val imageSliderBackgroundColor =
                            if (bgColor != null) getColorFromApiColorCode(bgColor.main, Color.Transparent) else null
                        item(span = StaggeredGridItemSpan.FullLine) {
                            Box(
                                modifier = Modifier.fillWidthOfParent(staggerGridHorizontalPadding)
                                    .then(
                                        if (imageSliderBackgroundColor != null) {
                                            Modifier.background(imageSliderBackgroundColor)
                                        } else {
                                            Modifier
                                        }
                                    )
                            ) {
                                // The promo list callback receives the shown index together with
                                // the section's whole image list.
                                ImageSliderA(
                                    section.images,
                                    onSliderAView,
                                    onSliderAClick,
                                    { itemIndex -> onSliderAPromoList(itemIndex, section.images) },
                                    Modifier.fillMaxWidth(),
                                )
                            }
                        }
                    }
                    is PagesLandingV2Section.PersonalizedCardSlider -> item(span = StaggeredGridItemSpan.FullLine) {
                        // Keyed on the hash of the card list, so the order survives recreation and
                        // is recomputed only when the cards change.
                        val shuffledIndexList = rememberSaveable(section.cards.hashCode()) {
                            // The stored last viewed position is read per screen name, and its
                            // default of -1 counts no card as viewed.
                            personalizedCardOrder(
                                section.cards,
                                HKTVmallPreference.get(gaScreenName + "_LastViewPersonalCardSliderPosition", -1),
                            )
                        }
                        // Only the first personalized card slider in the list gets true for the
                        // last argument.
                        val firstPersonalizedCardSliderIndex =
                            landingSections.value.indexOfFirst { it is PagesLandingV2Section.PersonalizedCardSlider }
                        Box(
                            modifier = Modifier.fillWidthOfParent(staggerGridHorizontalPadding)
                                .background(getColorFromApiColorCode(section.bgColor?.main, Color.Transparent))
                        ) {
                            // The slider is paused when the section asks for it or when its index
                            // is not among the visible grid items. Hero live clicks pass the live
                            // player's current position, or 0 when there is no player.
                            PersonalizedCardSlider(
                                section.cards,
                                section.postUuidToVodPostMap,
                                section.heroLive,
                                section.heroLiveViewCount,
                                onPersonalizedCardClick,
                                onPersonalizedCardImpression,
                                { heroLive -> onHeroLiveClick(heroLive, livePlayerState.value?.currentPosition ?: 0L, null) },
                                { event -> (event as? HeroShowEpgDto)?.let(onBackgroundStateChanged) },
                                section.isPauseLiveCard || !visibleGridItemIndices.value.contains(index),
                                Modifier.fillMaxSize().padding(vertical = 16.dp),
                                shuffledIndexList,
                                onPersonalizedCardSliderIndexChanged,
                                firstPersonalizedCardSliderIndex == index,
                            )
                        }
                    }
                    is PagesLandingV2Section.KolContentWaterFallHeader -> item(span = StaggeredGridItemSpan.FullLine) {
                        // A missing header gives empty text; a null or unreadable colour code falls
                        // back to the dark default.
                        val fontColorCode = section.header?.fontColor?.main
                        val fontColor = remember(fontColorCode) {
                            getColorFromApiColorCode(fontColorCode, Color(4280032293))
                        }
                        KolContentWaterfallHeaderView(section.header?.text ?: "", fontColor)
                    }
                    is PagesLandingV2Section.FlashSaleRevamp -> item(span = StaggeredGridItemSpan.FullLine) {
                        // The category code prefix comes from the whole UI state, not from the
                        // section.
                        FlashSaleRevamp(
                            uiState.value.catCodePrefix,
                            section.flashSaleRevampData,
                            onFlashSaleViewList,
                            onFlashSalePromotionView,
                            Modifier.fillWidthOfParent(staggerGridHorizontalPadding),
                        )
                    }
                    is PagesLandingV2Section.VodList -> item(span = StaggeredGridItemSpan.FullLine) {
                        // Holds the slider view handed back by VodList; its players resume once
                        // grid scrolling stops.
                        var vodListSlider by remember { mutableStateOf<LiveShowCardSliderView?>(null) }
                        // Reading the scroll flag here recomposes this item whenever scrolling
                        // starts or stops, which restarts the effect below.
                        val isScrolling = lazyStaggeredGridState.isScrollInProgress
                        LaunchedEffect(vodListSlider, isScrolling) {
                            if (!isScrolling) {
                                // Players are only resumed here, never paused. The effect also
                                // runs when VodList hands back a new slider while the grid is
                                // idle.
                                vodListSlider?.resumePlayers()
                            }
                        }
                        val state = uiState.value
                        // heroLive is passed as a one-element list, or as null when there is no
                        // hero live, and its presence is also passed as a flag.
                        VodList(
                            state.vodList,
                            state.heroLive?.let { listOf(it) },
                            section.header,
                            pageCode,
                            zoneId,
                            state.heroLive != null,
                            onVodMoreClick,
                            Modifier
                                .fillWidthOfParent(staggerGridHorizontalPadding)
                                .padding(top = 16.dp, bottom = 16.dp),
                            { vodListSlider = it }
                        )
                    }
                    is PagesLandingV2Section.HeroBanner -> item(span = StaggeredGridItemSpan.FullLine) {
                        // A context that is not an Activity gives null here, and clicks are then ignored.
                        val activity = LocalContext.current as? Activity
                        HeroBanner(
                            components = section.components,
                            onSKUPromotionBannerClick = { banner ->
                                if (activity != null && HKTVmall.getClickEventDetector().onEvent(null)) {
                                    // The deeplink opens only for a non-empty click-through url,
                                    // and external browsers are allowed. A null activity or a
                                    // rejected click event skips both the link and the ping.
                                    if (!StringUtils.isNullOrEmpty(banner.clickThroughUrl)) {
                                        DeeplinkExecutor.Create(
                                            activity,
                                            DeeplinkParser.Parse(banner.clickThroughUrl)
                                        ).setAllowExternalBrowser(true).execute()
                                    }
                                    // Sent with or without a link; an empty link reports "NA".
                                    KafkaUtils.pingPromotion(
                                        activity,
                                        false,
                                        "hero_banner",
                                        pageCode,
                                        KafkaUtils.getItemsForSingleItemPromotion(
                                            banner.altText,
                                            1,
                                            "",
                                            if (banner.clickThroughUrl.isNullOrEmpty()) "NA" else banner.clickThroughUrl
                                        )
                                    )
                                }
                            },
                            onHeroBannerLoad = { banner ->
                                // The dedup key is the section's banner url; a null or empty url is
                                // never recorded, so such a banner pings on every load.
                                val sectionBannerUrl = section.components.data?.banner?.url
                                if (!pingedSliderAImpressionList.contains(sectionBannerUrl)) {
                                    KafkaUtils.pingPromotion(
                                        context,
                                        true,
                                        "hero_banner",
                                        pageCode,
                                        KafkaUtils.getItemsForSingleItemPromotion(
                                            banner.altText,
                                            1,
                                            "",
                                            banner.clickThroughUrl
                                        )
                                    )
                                    if (!StringUtils.isNullOrEmpty(sectionBannerUrl) && sectionBannerUrl != null) {
                                        pingedSliderAImpressionList.add(sectionBannerUrl)
                                    }
                                }
                            },
                            modifier = Modifier.fillWidthOfParent(staggerGridHorizontalPadding)
                        )
                    }
                    is PagesLandingV2Section.HotCategory -> item(span = StaggeredGridItemSpan.FullLine) {
                        HotCategory(
                            section.components,
                            pageCode,
                            gaScreenName,
                            Modifier.fillWidthOfParent(staggerGridHorizontalPadding),
                        )
                    }
                    is PagesLandingV2Section.FeaturedText -> item(span = StaggeredGridItemSpan.FullLine) {
                        FeaturedText(
                            contentHeader = section.components.data?.contentHeader,
                            totalBalanceText = section.cashbackMallDollarPreview?.amountV2,
                            // The pending amount shows only when hasPendingV2 is exactly true.
                            pendingBalanceText = section.cashbackMallDollarPreview?.let { preview ->
                                if (preview.hasPendingV2 == true) preview.amountPendingV2 else null
                            },
                            isReferrer = section.cashbackReferralState?.isReferrer,
                            referralCount = section.cashbackReferralState?.referralCount,
                            promotionText = section.cashbackReferralState?.promotionText,
                            // Only the item at the first cashback tutorial step gets the tutorial.
                            tutorialState = tutorialState?.takeIf {
                                index == it.getStepPosition(CashbackTutorialStep.CASHBACK_TUTORIAL_STEP_1.id)
                            },
                            onCashbackRecordClick = onCashbackClick,
                            onEarningBarClick = onEarningBarClick,
                            onBrowsingHistoryClick = onBrowsingHistoryClick,
                            onInviteFriendClick = onInviteFriendClick,
                            onRedeemReferralCodeClick = onRedeemedReferralCodeClick,
                            modifier = Modifier.fillWidthOfParent(staggerGridHorizontalPadding).padding(
                                top = 16.dp,
                                bottom = 16.dp,
                            ),
                        )
                    }
                    is PagesLandingV2Section.VerticalCardSlider -> item(span = StaggeredGridItemSpan.FullLine) {
                        // Impression dedup here relies on the caller-owned
                        // pingedVerticalCardImpressionList, while the hero banner list above is
                        // remembered in this layout and is lost when the layout leaves
                        // composition.
                        VerticalCardSlider(
                            title = section.title,
                            cards = section.cards,
                            viewportHeight = viewportHeight.value,
                            pingedVerticalCardImpressionList = pingedVerticalCardImpressionList,
                            onCardView = onVerticalCardImpression,
                            onCardClick = onVerticalCardClick,
                            onCardLogoView = onVerticalCardLogoImpression,
                            onCardLogoClick = onVerticalCardLogoClick,
                            modifier = Modifier.fillWidthOfParent(staggerGridHorizontalPadding).padding(
                                vertical = 4.dp,
                            ),
                        )
                    }
                    is PagesLandingV2Section.CounterSlider -> item(
                        span = StaggeredGridItemSpan.FullLine,
                        content = PagesLandingV2CounterSliderItem(
                            section, staggerGridHorizontalPadding, uiState, onCounterSliderClick
                        )
                    )
                    // The waterfall's products, one grid cell each, once its first page has loaded.
                    is PagesLandingV2Section.UnlimitedSkuWaterfall -> if (unlimitedSkuPagingItems.itemCount > 0) {
                        // Theme colour fallback chain: the state's theme colour code, else the
                        // page's default theme colour from LandingZone, else black. For example,
                        // no theme colour and no default gives Color.Black.
                        unlimitedSkuWaterfallSection(
                            getColorFromApiColorCode(uiState.value.themeColor?.main, LandingZone.getV2DefaultThemeColor(pageCode) ?: Color.Black),
                            section.components,
                            unlimitedSkuPagingItems,
                            onProductClick = UnlimitedSkuWaterfallSkuClick(
                                section, onUnlimitedSkuClick, pageCode, context
                            ),
                        )
                    }
                    is PagesLandingV2Section.FeaturedLogo -> item(
                        span = StaggeredGridItemSpan.FullLine,
                        content = PagesLandingV2FeaturedLogoItem(
                            section, index, tutorialState, staggerGridHorizontalPadding, onFeaturedLogoClick,
                            onFeaturedLogoImpression, scope, lazyStaggeredGridState, landingSections
                        )
                    )
                    is PagesLandingV2Section.UpliftedFeaturedLogo -> item(
                        span = StaggeredGridItemSpan.FullLine,
                        content = PagesLandingV2UpliftedFeaturedLogoItem(
                            section, index, tutorialState, staggerGridHorizontalPadding, onUpliftBusinessClick,
                            onUpliftBusinessImpression, scope, lazyStaggeredGridState, landingSections
                        )
                    )
                    is PagesLandingV2Section.RecentlyViewedFeaturedLogo -> {
                        // BUSINESS rows always show; any other subtype adds no grid item (the SKU
                        // row's reorder module is not in the build).
                        if (section.subtype == RecentlyViewedSubtype.BUSINESS) {
                            item(
                                span = StaggeredGridItemSpan.FullLine,
                                content = PagesLandingV2RecentlyViewedFeaturedLogoItem(
                                    section, onRecentlyViewedLogoClick, onRecentlyViewedLogoImpression,
                                    staggerGridHorizontalPadding, uiState
                                )
                            )
                        }
                    }
                    is PagesLandingV2Section.HotelHotSearchSection -> item(
                        span = StaggeredGridItemSpan.FullLine,
                        content = PagesLandingV2HotelSearchItem(
                            hotelLandingViewModel, staggerGridHorizontalPadding,
                            with(density) { statusBarHeightPx.value.toDp() }, section,
                            onHotelLandingClickSearch, onHotelLandingClickDestination, onHotelLandingClickDate,
                            onHotelLandingClickPax
                        )
                    )
                    is PagesLandingV2Section.KolContentWaterFallGrid -> {
                        // One cell per post, identified by position; with no posts the row adds nothing.
                        if (kocPostPagingItems.itemCount > 0) {
                            // Each post is a single-column cell, so posts fill the two columns in
                            // staggered order.
                            items(count = kocPostPagingItems.itemCount) { postIndex ->
                                // A null post (not loaded yet) leaves an empty cell.
                                val post = kocPostPagingItems[postIndex]
                                if (post != null) {
                                    PostListItem(post, Modifier.fillMaxWidth(), onFeedAction)
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
        // The bar follows its scroll offset; it counts as collapsed while moved up at all.
        val atTop by remember {
            // True only when the first item is at index 0 with no scroll offset, so any pixel of
            // scroll makes it false.
            derivedStateOf {
                lazyStaggeredGridState.firstVisibleItemIndex == 0 &&
                    lazyStaggeredGridState.firstVisibleItemScrollOffset == 0
            }
        }
        val isTopAppBarCollapsed by remember { derivedStateOf { topAppBarOffsetPx.floatValue < 0f } }
        // The lambda offset is applied at placement, so offset changes move the bar without
        // recomposing it. As the Box's last child, it is drawn over the grid.
        Box(modifier = Modifier.offset { IntOffset(0, topAppBarOffsetPx.floatValue.roundToInt()) }) {
            // The second flag also requires that the first section is a HeroSlider.
            topAppBar(
                atTop,
                atTop && landingSections.value.firstOrNull() is PagesLandingV2Section.HeroSlider,
                isTopAppBarCollapsed,
            )
        }
    }

    // Tutorial display is enabled only while this layout is in composition; leaving it closes a
    // visible tutorial.
    if (tutorialState != null) {
        // Until the stored time is read, the tutorial counts as just shown.
        val cashbackLastTimeShow = HKTVmallDataStore.cashbackPageLastTimeShowTimeStamp
            .collectAsState(initial = System.currentTimeMillis())
        // Step 1 highlights the first featured text row, step 2 the first featured logo row of
        // either kind; -1 while there is none.
        val cashbackTutorialStep1HighlightSectionIndex = remember {
            derivedStateOf { landingSections.value.indexOfFirst { it is PagesLandingV2Section.FeaturedText } }
        }
        val cashbackTutorialStep2HighlightSectionIndex = remember {
            derivedStateOf {
                landingSections.value.indexOfFirst {
                    it is PagesLandingV2Section.UpliftedFeaturedLogo || it is PagesLandingV2Section.FeaturedLogo
                }
            }
        }
        // Restarts whenever either highlight index changes and writes both step positions; -1 is
        // written when no such section exists.
        LaunchedEffect(cashbackTutorialStep1HighlightSectionIndex.value, cashbackTutorialStep2HighlightSectionIndex.value) {
            tutorialState.setStepPositionIndex(
                CashbackTutorialStep.CASHBACK_TUTORIAL_STEP_1.id,
                cashbackTutorialStep1HighlightSectionIndex.value
            )
            tutorialState.setStepPositionIndex(
                CashbackTutorialStep.CASHBACK_TUTORIAL_STEP_2.id,
                cashbackTutorialStep2HighlightSectionIndex.value
            )
        }
        // Derived from the current sections, the loading flag and the last show time, so it
        // updates as the page loads.
        val isEnableShowCashbackTutorial = remember {
            derivedStateOf {
                TutorialHelper.getShowCashbackTutorialState(
                    landingSections.value,
                    uiState.value.isLoading,
                    cashbackLastTimeShow.value,
                    tutorialState
                )
            }
        }
        LaunchedEffect(isEnableShowCashbackTutorial.value) {
            if (isEnableShowCashbackTutorial.value && !tutorialState.isVisible) {
                // Started on the layout's scope, so an effect restart does not cancel it.
                scope.launch { tutorialState.start() }
            }
        }
        // Keyed on the tutorial instance: a new instance first runs the old one's onDispose, which
        // disables it and closes it if visible, and then enables the new one.
        DisposableEffect(tutorialState) {
            tutorialState.enableShowTutorial()
            onDispose {
                tutorialState.disableShowTutorial()
                if (tutorialState.isVisible) {
                    tutorialState.closeTutorial()
                }
            }
        }
    }
}

/**
 * The display order of the personalized cards: cards with a MABS ref id go first, the last of them
 * foremost; unpinned cards not yet viewed (after lastViewPosition) come before the ones already
 * seen; any other card keeps its own index.
 */
private fun personalizedCardOrder(cards: List<PersonalizedCard>, lastViewPosition: Int): List<Int> {
    // First pass: sorts card indices into cards with a non-empty mabsRefId, unpinned cards after
    // the last viewed position, and unpinned cards up to it. A card counts as unpinned only when
    // pinned is exactly false, so a null pinned keeps its place, and a non-empty mabsRefId takes
    // precedence over pinned.
    val mabsIndices = ArrayList<Int>()
    val unpinnedAfterLastView = ArrayList<Int>()
    val unpinnedUpToLastView = ArrayList<Int>()
    cards.forEachIndexed { cardIndex, card ->
        if (!card.mabsRefId.isNullOrEmpty()) {
            mabsIndices.add(cardIndex)
        } else if (card.pinned == false) {
            // With the default lastViewPosition of -1, every unpinned card is after it, so the
            // unpinned cards keep their relative order.
            if (cardIndex <= lastViewPosition) {
                unpinnedUpToLastView.add(cardIndex)
            } else {
                unpinnedAfterLastView.add(cardIndex)
            }
        }
    }
    // Unviewed unpinned cards come first. Example: cards U0, P1 (pinned), U2 and U3 with
    // lastViewPosition 0 give [2, 3, 0], and the second pass returns [2, 1, 3, 0]: the pinned card
    // stays at position 1 and the already viewed U0 moves last.
    val unpinnedOrder = buildList {
        addAll(unpinnedAfterLastView)
        addAll(unpinnedUpToLastView)
    }.toMutableList()
    // The second pass starts from the identity order and rewrites it slot by slot.
    val result = cards.indices.toMutableList()
    // Iterates over a copy because result is changed inside the loop.
    result.toList().forEachIndexed { position, cardIndex ->
        val card = cards[cardIndex]
        if (!card.mabsRefId.isNullOrEmpty() && mabsIndices.isNotEmpty()) {
            // The slot is removed and a mabsRefId card index, taken from the end of mabsIndices,
            // is inserted at the front. Example: U0 and M1 with lastViewPosition -1 end as [1, 0].
            result.removeAt(position)
            result.add(0, mabsIndices.removeAt(mabsIndices.lastIndex))
        } else if (card.pinned == false && unpinnedOrder.isNotEmpty()) {
            // An unpinned slot takes the next index from unpinnedOrder in place.
            result[position] = unpinnedOrder.removeAt(0)
        }
    }
    // Each removal is paired with one insertion at the front, and each unpinned slot takes one
    // unpinned index, so the result holds every card index exactly once.
    return result
}
