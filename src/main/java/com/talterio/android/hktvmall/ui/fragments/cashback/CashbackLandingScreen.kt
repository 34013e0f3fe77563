/*
 * Builds the cashback landing screen as one Surface that stacks four layers in a bottom-aligned
 * Box: a NavHost for the Home, Category and Collection destinations, the bottom navigation bar,
 * the referral bottom-sheet section, and the tutorial overlay. The current back-stack route is
 * read once per recomposition and mapped to a CashbackLandingRoute. That value keys the status-bar
 * style effect and picks which bottom tab is highlighted. One staggered-grid scroll state and one
 * tutorial state are created here and handed both to the nav graph builder and to the overlay. A
 * fixed 56.dp bottom-bar height is shared by the nav graph, the bar itself and the overlay's
 * bottom padding.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.occ.model.VipMembershipLevel
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackRepository
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.enums.PageBackgroundType
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection.CashbackReferralSection
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection.CashbackReferralSectionViewModel
import com.talterio.android.hktvmall.ui.fragments.cashback.collection.CollectionViewModel
import com.talterio.android.hktvmall.ui.fragments.common.rememberBottomSheetOverlayState
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2ViewModel
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V1ComponentPageListener
import com.talterio.android.hktvmall.ui.utils.CashbackTutorialStep
import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel
import com.talterio.android.hktvmall.ui.views.hktv.mypage.MyPageBottomNavBarItem
import com.talterio.android.hktvmall.ui.views.hktv.poppins
import com.google.android.exoplayer2.ExoPlayer
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard
import com.talterio.android.hktvmall.ui.compose.ScrollDirection

/**
 * Host composable that owns no business state itself. It forwards the many callbacks and view
 * models into the nav graph builder, and wires navController, the referral view model and the
 * tutorial state into the layers drawn over the NavHost. navController defaults to a fresh
 * remembered controller, so callers only pass one when they need to drive navigation from outside.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CashbackLandingScreen(
    cashbackLandingUiState: CashbackLandingUiState,
    pageCode: String,
    gaScreenName: String,
    v1ComponentPageListener: V1ComponentPageListener,
    livePlayer: ExoPlayer?,
    zoneId: String?,
    enableLiveInPersonalizedCardSlider: Boolean,
    displayHeroLive: Boolean,
    allowTopBarOverlap: Boolean,
    pageBackgroundType: PageBackgroundType,
    isShowingOnScreen: Boolean,
    openFullScreenHeroLive: (heroShow: HeroShowEpgDto, timestamp: Long, channel: Int?) -> Unit,
    onScrollDirectionChanged: (ScrollDirection) -> Unit,
    onGoToProductDetails: (code: String) -> Unit,
    openFullScreenVod: (liveShow: LiveShow) -> Unit,
    pagesLandingV2ViewModel: PagesLandingV2ViewModel,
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
    onClickBusinessSearch: (id: String) -> Unit,
    onEarningBarClick: () -> Unit,
    onInviteFriendClick: () -> Unit,
    onRedeemedReferralCodeClick: () -> Unit,
    onGoToRecentlyViewedList: () -> Unit,
    onGoToPurchasedList: () -> Unit,
    onStoreClick: (item: FeaturedLogo) -> Unit,
    cashbackRepository: CashbackRepository,
    modifier: Modifier = Modifier,
    navController: NavHostController = rememberNavController(),
    collectionViewModel: CollectionViewModel,
    onMyPageClick: () -> Unit,
    cashbackReferralSectionViewModel: CashbackReferralSectionViewModel,
) {
    // Reading the entry through currentBackStackEntryAsState makes this composable recompose each
    // time navigation changes the top destination. Because of that, the status-bar effect and the
    // bottom bar always see the up-to-date route.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    // Null or unrecognised routes fall back to Home. For example, on the very first composition,
    // before NavHost has attached its graph, currentRoute is null, so route is Home and the bar
    // draws the wide home icon from the start.
    val route = when (currentRoute) {
        CashbackLandingRoute.Home.route -> CashbackLandingRoute.Home
        CashbackLandingRoute.Category.route -> CashbackLandingRoute.Category
        CashbackLandingRoute.Collection.route -> CashbackLandingRoute.Collection
        else -> CashbackLandingRoute.Home
    }
    // Captured here because the featured-logo click handler below is built outside any composable
    // scope and needs a Context.
    val context = LocalContext.current
    // The same grid state instance is passed to TutorialState and to the nav graph builder, so
    // both work with one shared scroll position.
    val scrollState = rememberLazyStaggeredGridState()
    // Remembered without keys, so the tutorial state survives recompositions and is rebuilt only
    // when this composable leaves and re-enters composition. It receives every
    // CashbackTutorialStep entry in declaration order, and its trailing lambda stores the
    // last-shown timestamp via TutorialHelper.
    val tutorialState = remember {
        TutorialHelper.TutorialState(
            CashbackTutorialStep.entries,
            scrollState,
        ) {
            TutorialHelper.saveCashbackLastShowTimeStamp()
        }
    }

    // Inside, the DisposableEffect keyed on Unit is set up once and disposed only when the screen
    // leaves composition. The LaunchedEffect keyed on route is cancelled and relaunched on every
    // tab change, so the status-bar style follows the route.
    Surface(
        modifier = modifier,
        content = {
            val systemUiController = rememberSystemUiController()
            DisposableEffect(Unit, CashbackLandingStatusBarRestoreEffect(systemUiController))
            LaunchedEffect(route, CashbackLandingStatusBarStyleEffect(systemUiController, route))
            Box(
                contentAlignment = Alignment.BottomCenter,
            ) {
                // Shared by the nav graph, the bar and the overlay padding. Changing it here keeps
                // all three in step, whereas hard-coding a different value in one place would
                // misalign content with the bar.
                val bottomBarHeight = 56.dp
                // Fills the whole Box, so the bottom bar drawn after it overlaps its lower edge.
                // The builder receives bottomBarHeight along with the rest, and startDestination
                // is Home, which matches the fallback used when mapping the route above.
                NavHost(
                    navController = navController,
                    startDestination = CashbackLandingRoute.Home.route,
                    modifier = Modifier.fillMaxSize(),
                    enterTransition = CashbackLandingRouteEnterFade,
                    exitTransition = CashbackLandingRouteExitFade,
                    builder = CashbackLandingNavGraph(
                        enableLiveInPersonalizedCardSlider,
                        bottomBarHeight,
                        pageCode,
                        gaScreenName,
                        v1ComponentPageListener,
                        livePlayer,
                        zoneId,
                        displayHeroLive,
                        allowTopBarOverlap,
                        tutorialState,
                        scrollState,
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
                        onClickBusinessSearch,
                        collectionViewModel,
                        onStoreClick,
                    ),
                )
                // Drawn after the NavHost, so it sits on top, aligned to the bottom by the Box.
                // Tab clicks go through CashbackLandingTabClick wrapping navController, and the
                // resulting route change feeds back into the route computed above.
                BottomNavigationBar(
                    state = cashbackLandingUiState,
                    route = route,
                    onTabClick = CashbackLandingTabClick(navController),
                    onBrowsingHistoryClick = onBrowsingHistoryClick,
                    onMyPageClick = onMyPageClick,
                    height = bottomBarHeight,
                )
                // Collects the referral UI state only while the lifecycle is at least STARTED, and
                // recomposes the section on each new value.
                val uiState by cashbackReferralSectionViewModel.uiState.collectAsStateWithLifecycle()
                // skipPartiallyExpanded = true means the sheet moves only between hidden and fully
                // expanded, with no half-open stop.
                CashbackReferralSection(
                    bottomSheetState = rememberBottomSheetOverlayState(skipPartiallyExpanded = true),
                    uiState = uiState,
                    uiEvent = cashbackReferralSectionViewModel.uiEvent,
                    onEvent = CashbackLandingReferralSectionAction(cashbackReferralSectionViewModel),
                    onDismiss = CashbackLandingReferralSectionDismiss,
                )
                // With allowTopBarOverlap true and a topAppBarHeight of 56.dp, the overlay gets
                // 56.dp of top padding. With false it gets 0.dp, so the overlay region starts at
                // the very top.
                val topPadding = if (allowTopBarOverlap) {
                    topAppBarHeight
                } else {
                    0.dp
                }
                // Placed last in the Box, so it draws above the NavHost, the bar and the referral
                // section. Its padding is left 0, top topPadding, right 0, bottom bottomBarHeight.
                TutorialHelper.Overlay(
                    paddingValues = PaddingValues(0.dp, topPadding, 0.dp, bottomBarHeight),
                    state = tutorialState,
                    onFeaturedClick = CashbackLandingFeaturedLogoClick(context),
                    previousButtonImageResource = R.drawable.ic_cashback_tutorial_previous_arrow,
                )
                // Keyed on isShowingOnScreen, so the effect is cancelled and relaunched each time
                // the screen's visibility flag flips. The current flag and tutorial state are
                // handed to the effect body.
                LaunchedEffect(
                    isShowingOnScreen,
                    CashbackLandingTutorialVisibilityEffect(isShowingOnScreen, tutorialState),
                )
            }
        },
    )
}

/**
 * Previews the bar on the Home route, where the home slot uses the wide icon-only variant, with an
 * empty default UI state.
 */
@Preview(
    showBackground = true,
)
@Composable
private fun BottomNavigationBarPreview() {
    MaterialTheme {
        BottomNavigationBar(
            state = CashbackLandingUiState(),
            route = CashbackLandingRoute.Home,
            onTabClick = {},
            onBrowsingHistoryClick = {},
            onMyPageClick = {},
            height = 56.dp,
        )
    }
}

/**
 * Previews the bar on the Category route, where the home slot falls back to the labelled tab and
 * the category tab is drawn as selected.
 */
@Preview(
    showBackground = true,
)
@Composable
private fun BottomNavigationBarPreview2() {
    MaterialTheme {
        BottomNavigationBar(
            state = CashbackLandingUiState(),
            route = CashbackLandingRoute.Category,
            onTabClick = {},
            onBrowsingHistoryClick = {},
            onMyPageClick = {},
            height = 56.dp,
        )
    }
}

/**
 * Lays out five slots, each weighted 1f, so they share the width equally: home, category,
 * collection, view history and My Page. Only the category and collection tabs can show as
 * selected, based on route. History and My Page use their own callbacks and never call onTabClick.
 */
@Composable
internal fun BottomNavigationBar(
    state: CashbackLandingUiState,
    route: CashbackLandingRoute,
    onTabClick: (CashbackLandingRoute) -> Unit,
    onBrowsingHistoryClick: () -> Unit,
    onMyPageClick: () -> Unit,
    height: Dp,
) {
    // Modifier order matters here. The white background is applied before navigationBarsPadding,
    // so it also fills the padded area, and the fixed height is applied after the padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .navigationBarsPadding()
            .height(height),
    ) {
        // Declared inside the Row lambda so it can use RowScope's weight modifier. Moving it out
        // of this scope would lose access to weight.
        @Composable
        fun tab(
            @DrawableRes iconRes: Int,
            @StringRes textRes: Int,
            selected: Boolean,
            onClick: () -> Unit,
        ) {
            // Selected tabs tint both the icon and the label with the same red, and unselected
            // ones with grey.
            val primaryColor = if (selected) {
                Color(0xFFFC2B37)
            } else {
                Color(0xFF575757)
            }
            // weight(1f) with fillMaxHeight makes the whole slot the touch target, not just the
            // icon. The 4.dp spacing is centred vertically as a group.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickableNoRipple { onClick() },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(space = 4.dp, alignment = Alignment.CenterVertically),
            ) {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = primaryColor,
                )
                // Long translations are cut to one ellipsized line rather than pushing the icon
                // out of the fixed-height slot.
                Text(
                    text = stringResource(textRes),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle.poppins(primaryColor, 10.sp, FontWeight(400)),
                )
            }
        }

        // Icon-only slot. Color.Unspecified leaves the drawable's own colours untinted, and
        // size(64.dp, 24.dp) is applied after weight and fillMaxHeight.
        @Composable
        fun tabSp(
            @DrawableRes iconRes: Int,
            onClick: () -> Unit,
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .size(
                        64.dp,
                        24.dp,
                    )
                    .clickableNoRipple { onClick() },
                tint = Color.Unspecified,
            )
        }

        if (route == CashbackLandingRoute.Home) {
            // While on the home route, the home tab is shown as a single wide icon
            tabSp(
                iconRes = R.drawable.ic_cashback_tab_home_sp,
                onClick = {
                    onTabClick(CashbackLandingRoute.Home)
                },
            )
        } else {
            // Off the home route, the home slot becomes a normal labelled tab. selected is
            // hard-coded to false because this branch runs only when route is not Home.
            tab(
                iconRes = R.drawable.ic_cashback_tab_home,
                textRes = R.string.cashback_nav_bar_tab_explore,
                selected = false,
                onClick = {
                    onTabClick(CashbackLandingRoute.Home)
                },
            )
        }
        // Highlighted only when the mapped route is Category. An unknown route maps to Home, so it
        // never lights this tab.
        tab(
            iconRes = R.drawable.ic_cashback_tab_category,
            textRes = R.string.cashback_nav_bar_tab_category,
            selected = route == CashbackLandingRoute.Category,
            onClick = {
                onTabClick(CashbackLandingRoute.Category)
            },
        )
        tab(
            iconRes = R.drawable.ic_cashback_tab_collection,
            textRes = R.string.cashback_nav_bar_tab_collection,
            selected = route == CashbackLandingRoute.Collection,
            onClick = {
                onTabClick(CashbackLandingRoute.Collection)
            },
        )
        // Always unselected. The click goes to onBrowsingHistoryClick rather than onTabClick, so
        // it does not change the NavHost route.
        tab(
            iconRes = R.drawable.ic_cashback_tab_view_history,
            textRes = R.string.cashback_nav_bar_tab_view_history,
            selected = false,
            onClick = { onBrowsingHistoryClick() },
        )
        // let is called without a safe call, so fromString runs even when occTokenPackage is null
        // and then receives null. My Page is never shown as selected, and it takes the same weight
        // and full height as the other slots.
        MyPageBottomNavBarItem(
            level = state.occTokenPackage?.getOCCVipMembershipLevel().let(VipMembershipLevel.Companion::fromString),
            profileIconUrl = state.kocProfile?.profileIconUrl,
            selected = false,
            onClick = { onMyPageClick() },
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
        )
    }
}
