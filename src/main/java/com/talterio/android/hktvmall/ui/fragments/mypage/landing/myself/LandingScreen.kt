/*
 * Builds the "my page" landing screen: a collapsing header with profile and shortcuts above a
 * pull-to-refresh feed of other users' posts, plus floating create-post and back-to-top buttons,
 * an onboarding trigger and a my-posts bottom sheet. LandingScreen takes ready-made state and
 * callbacks and sends every user intent upward, either through onAction or through the separate
 * action and event lambdas. A nested-scroll connection on the root Box tracks the last scroll
 * direction; that direction is reported to the caller and also decides whether the back-to-top
 * button is shown. The coordinator layout shares one staggered-grid state with the back-to-top
 * action, so both act on the same feed scroll position.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import com.airbnb.lottie.compose.LottieCompositionSpec

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocPostType
import com.talterio.android.hktvmall.bg.koc.model.KocTopicGroup
import com.talterio.android.hktvmall.main.HKTVmallDataStore
import com.talterio.android.hktvmall.ui.compose.AppLottieAnimation
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.toDp
import com.talterio.android.hktvmall.ui.compose.common.toPx
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.mypage.ContentAction
import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentAction
import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentEvent
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.ProfileArea
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.ShortcutSection
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.TopAppBar
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.coordinator.library.CoordinatorLayout
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.coordinator.library.rememberCoordinatorState
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.MyPageLandingUiAction
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.MyPageLandingUiState
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.UserPostInPageBottomSheet
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.other.StickyState
import com.talterio.android.hktvmall.ui.fragments.post.PostCommentBottomSheetState
import com.talterio.android.hktvmall.ui.fragments.post.rememberPostCommentBottomSheetState
import com.talterio.android.hktvmall.ui.utils.MyPageOnboardStep
import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils
import com.talterio.android.hktvmall.ui.utils.system.asPaddingValues
import com.talterio.android.hktvmall.ui.views.hktv.bottomsheet.BottomSheetHandle

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

@Composable
private fun LandingScreenPreview() {
    val uiState = MyPageLandingUiState(emptyList())
    val topicGroups = uiState.postTopicGroups
    val currentTopicGroup = uiState.selectedPostTopicGroup
    val othersPostPagingItems = uiState.othersPostPaging?.collectAsLazyPagingItems()
    LandingScreen(
        uiState = uiState,
        postTopicGroups = topicGroups,
        selectedTopicGroup = currentTopicGroup,
        othersPostPagingItems = othersPostPagingItems,
        isMenuBarOpen = false,
        onAction = LandingScreenPreviewUiAction,
        onCollapsableContentAction = MyPageLandingUiAction.OnCollapsableContentAction(
            LandingScreenPreviewTopBarAction,
            LandingScreenPreviewProfileAreaAction,
            LandingScreenPreviewShortcutAction,
        ),
        onContentEvent = LandingScreenPreviewContentAction,
        onPostContentAction = LandingScreenPreviewPostContentAction,
        onScrollDirectionChanged = LandingScreenPreviewScrollDirectionChange,
        onMyPostPostTypeChanged = LandingScreenPreviewPostTypeChange
    )
}

@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun LandingScreen(
    uiState: MyPageLandingUiState,
    postTopicGroups: List<KocTopicGroup>?,
    selectedTopicGroup: KocTopicGroup?,
    othersPostPagingItems: LazyPagingItems<KocPost>?,
    isMenuBarOpen: Boolean,
    modifier: Modifier = Modifier,
    tutorialState: TutorialHelper.TutorialState? = null,
    onAction: (MyPageLandingUiAction) -> Unit,
    onCollapsableContentAction: MyPageLandingUiAction.OnCollapsableContentAction,
    onContentEvent: (ContentAction) -> Unit,
    onPostContentAction: (PostContentAction) -> Unit,
    onScrollDirectionChanged: (ScrollDirection) -> Unit,
    onMyPostPostTypeChanged: (KocPostType) -> Unit,
    myPostBottomSheetState: PostCommentBottomSheetState = rememberPostCommentBottomSheetState(),
    onPostContentEvent: (PostContentEvent) -> Unit = IgnorePostContentEvent,
) {
    // Starts as NONE, so the LaunchedEffect below reports NONE once on first composition before
    // any scrolling happens.
    var lastScrollDirection by remember { mutableStateOf(ScrollDirection.NONE) }
    // Keyed on the direction, so the callback fires only when the direction changes; a long scroll
    // in one direction reports it once, not on every frame.
    LaunchedEffect(lastScrollDirection) {
        onScrollDirectionChanged(lastScrollDirection)
    }
    // Remembered once, so the connection keeps writing to the same lastScrollDirection delegate
    // across recompositions.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Maps the vertical delta the children consumed to a direction. For example,
                // consumed (0, -12) gives DOWN and (0, 8) gives UP. When a child consumed nothing,
                // as when a list is already at an edge, the direction falls back to NONE.
                lastScrollDirection = when {
                    consumed.y < 0 -> ScrollDirection.DOWN
                    consumed.y > 0 -> ScrollDirection.UP
                    else -> ScrollDirection.NONE
                }
                // Returning the whole leftover offset reports it as consumed by this connection,
                // so ancestors above this Box are offered none of the remaining scroll.
                return available
            }
        }
    }
    // Used only by the back-to-top click. A composition-bound scope means that scroll animation is
    // cancelled if the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Either profile source still loading counts as refreshing. This one flag drives the
    // pull-refresh state, the header's loading animation and the tutorial gate below.
    val isRefreshing = uiState.isLoadingOccUserDetail || uiState.isLoadingKocUserDetail
    // The pull gesture only sends Refresh upward; the refreshing flag comes back through uiState,
    // so the gesture ends when both loading flags clear.
    val state = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { onAction(MyPageLandingUiAction.Refresh) },
    )

    /**
     * Lazy Staggered Grid
     */
    val lazyStaggeredGridState = rememberLazyStaggeredGridState()
    // Shared by the content column and the collapsed-cover drawing in the header, so a fully
    // collapsed header uses the same colour as the feed beneath it.
    val contentBackgroundColor = Color(0xFFF7F7F7)
    // Passed as the state object rather than its value, so the profile-area handler and the
    // sheet's dismiss lambda below work on the same flag.
    val showMyPostBottomSheet = remember { mutableStateOf(false) }

    Box(
        modifier = modifier
            .nestedScroll(nestedScrollConnection)
            .background(Color.White)
    ) {
        // Read here because the profile-area handler below is built with a Context.
        val context = LocalContext.current
        // A second composition-bound scope, used by the topic-bar handler and the bottom-sheet
        // close click.
        val coroutineScope = rememberCoroutineScope()

        /**
         * Coordinator Layout
         */
        val coordinatorState = rememberCoordinatorState()
        // Starts out as the grid state, and the coordinator reads it through a lambda, so whatever
        // scrollable is current is looked up at scroll time rather than captured once.
        var contentScrollableState: ScrollableState = remember { lazyStaggeredGridState }
        // The collapsed height is taken from the top window inset. For example, a 24dp inset at
        // density 2.75 gives 66px after rounding.
        val collapsedHeightDp = EdgeToEdgeUtils.getWindowInsets().asPaddingValues().calculateTopPadding()
        val collapsedHeightPx = collapsedHeightDp.toPx().roundToInt()
        CoordinatorLayout(
            { contentScrollableState },
            {
                // Animates between 0 and 1 as the header reaches or leaves the fully collapsed
                // state. It is handed to the cover drawing together with the content colour.
                val backgroundAlpha = animateFloatAsState(if (coordinatorState.isFullyCollapsed) 1f else 0f)
                Column(
                    modifier = Modifier
                        .paint(painterResource(R.drawable.bg_my_page), contentScale = ContentScale.FillBounds)
                        .statusBarsPadding()
                        .drawWithContent(MyPageCollapsedCoverDrawing(contentBackgroundColor, backgroundAlpha)),
                ) {
                    // The top bar is the first child, so it sits directly under the status-bar
                    // padding applied above.
                    TopAppBar(
                        onAction = onCollapsableContentAction.onTopBarAction,
                    )
                    // Inserts a fixed 260x72dp slot with a Lottie animation while refreshing. The
                    // header's height therefore grows during a refresh and shrinks when loading
                    // ends.
                    if (isRefreshing) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .width(260.dp)
                                .height(72.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            AppLottieAnimation(
                                LottieCompositionSpec.RawRes(R.raw.lottie_my_page_loading_mode_light),
                                Modifier
                                    .width(61.dp)
                                    .height(24.dp),
                            )
                        }
                    }
                    // Shows data from both user sources side by side; occUserProfile and
                    // kocUserDetail can arrive at different times.
                    ProfileArea(
                        uiState.occUserProfile,
                        uiState.kocUserDetail,
                        MyPageProfileAreaActionHandler(context, onCollapsableContentAction, showMyPostBottomSheet),
                        tutorialState = tutorialState,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // Receives the same tutorialState as ProfileArea, so both header sections can
                    // take part in the onboarding flow.
                    ShortcutSection(
                        uiState.mallDollarSummary,
                        onCollapsableContentAction.onShortcutAction,
                        tutorialState,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // One radius value sets both the corner rounding and the handle's height, so
                    // the 24dp strip is exactly as tall as its rounded top corners.
                    val handleRadius = 24.dp
                    // The fill colour matches contentBackgroundColor, so the handle looks like the
                    // rounded top edge of the feed below the header.
                    BottomSheetHandle(
                        RoundedCornerShape(topStart = handleRadius, topEnd = handleRadius),
                        Modifier
                            .fillMaxWidth()
                            .height(handleRadius),
                        Color(0xFFF7F7F7),
                        Color.LightGray,
                    )
                }
            },
            Modifier
                .fillMaxSize()
                .pullRefresh(state),
            coordinatorState,
            collapsedHeightPx,
        ) {
            // navigationBarsPadding keeps the feed's last items clear of the system navigation
            // bar.
            val contentModifier = Modifier
                .fillMaxSize()
                .background(contentBackgroundColor)
                .navigationBarsPadding()
            // With a tutorial state, the whole feed column is highlighted for onboarding step 3.
            // Without one, the plain modifier is used and no highlight is drawn.
            Column(
                modifier = tutorialState?.let {
                    with(TutorialHelper) {
                        contentModifier.highlightElement(
                            it,
                            MyPageOnboardStep.MY_PAGE_ONBOARDING_FLOW_STEP_3.id,
                            0
                        )
                    }
                } ?: contentModifier
            ) {
                // No topic bar is shown when the groups are null; an empty list still creates a
                // bar with no labels.
                postTopicGroups?.let {
                    // Null topic names become empty labels. If the selection is null or not in the
                    // list, indexOf returns -1 and it is raised to 0, so the first tab shows as
                    // selected. With duplicate groups, indexOf picks the first match.
                    PostTopicBar(
                        postTopicGroups.map { topicGroup -> topicGroup.name.orEmpty() },
                        postTopicGroups.indexOf(selectedTopicGroup).coerceAtLeast(0),
                        onTopicTypeSelected = MyPageTopicGroupSelectedHandler(
                            coroutineScope,
                            postTopicGroups,
                            onContentEvent
                        )
                    )
                }
                // Three outcomes: a grid when the refresh is settled with items, an empty view
                // when it is settled with none, and a spinner for any other refresh state. Null
                // paging items fall through to the empty view at the bottom.
                othersPostPagingItems?.let { lazyItem ->
                    if (lazyItem.loadState.refresh is LoadState.NotLoading) {
                        // itemCount counts loaded and placeholder slots, so a settled refresh with
                        // zero results goes to the empty view.
                        if (lazyItem.itemCount > 0) {
                            // The bottom content padding equals the menu bar height, so the last
                            // posts can scroll clear of the menu bar.
                            val bottomMargin = dimensionResource(R.dimen.menu_bar_height)
                            // Uses the same lazyStaggeredGridState that the coordinator reads and
                            // the back-to-top action scrolls, so all three share one position.
                            LazyVerticalStaggeredGrid(
                                columns = StaggeredGridCells.Fixed(2),
                                modifier = Modifier.fillMaxSize(),
                                state = lazyStaggeredGridState,
                                contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = bottomMargin),
                                verticalItemSpacing = 12.dp,
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                content = MyPageOthersPostGridContent(
                                    lazyItem,
                                    onPostContentAction,
                                    selectedTopicGroup,
                                    onPostContentEvent
                                ),
                            )
                        } else {
                            // verticalScroll makes the empty view a scrollable child, so
                            // pull-to-refresh and header collapse still receive drags when there
                            // is no grid.
                            PostListEmptyView(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .verticalScroll(rememberScrollState())
                            )
                        }
                    } else {
                        // The spinner sits 30% of the screen height from the top; for example, an
                        // 800dp-tall screen gives 240dp. It is scrollable for the same
                        // nested-scroll reason as the empty view.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState())
                                .padding(
                                    top = LocalConfiguration.current.screenHeightDp.times(
                                        0.3f
                                    ).dp
                                ),
                            contentAlignment = Alignment.TopCenter
                        ) {
                            CircularProgressIndicator()
                        }
                    }
                } ?: PostListEmptyView(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                )
            }
        }
        // Animates over 200ms between 0 and the menu bar height. Both floating buttons add it to
        // their bottom padding, so they rise above the menu bar while it is open.
        val verticalScrollToTopView by animateDpAsState(
            targetValue = if (isMenuBarOpen) dimensionResource(R.dimen.menu_bar_height) else 0.dp,
            animationSpec = tween(200),
        )
        // Modifier order matters here. Navigation-bar padding is applied first, then the animated
        // menu-bar lift, then a 16dp margin, and only then the 56dp size. The button therefore
        // keeps its size while moving up.
        CreatePostButton(
            onClick = {
                onContentEvent(
                    ContentAction.OnCreatePostClicked
                )
            },
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .navigationBarsPadding()
                .padding(bottom = verticalScrollToTopView)
                .padding(16.dp)
                .size(56.dp)
        )
        // Converts the coordinator's stored height to dp and back to pixels for the visibility
        // check and the scroll action. At zero the back-to-top button is hidden.
        val collapsedHeight = coordinatorState.collapsedHeight.toDp().toPx()
        /**
         * Scroll to top button
         */
        if ((lastScrollDirection == ScrollDirection.DOWN ||
                lastScrollDirection == ScrollDirection.NONE) &&
            collapsedHeight > 0f
        ) {
            // Shown only while the last direction is DOWN or NONE, so it disappears as soon as an
            // UP scroll is reported. The click launches the scroll work in the outer scope, using
            // the shared grid and coordinator states.
            ScrollToTopButton(
                onClick = {
                    scope.launch(
                        block = MyPageScrollToTopAction(
                            lazyStaggeredGridState,
                            coordinatorState,
                            collapsedHeight
                        )
                    )
                },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(bottom = verticalScrollToTopView + 16.dp),
            )
        }

        /**
         * Onboarding Tutorial
         */
        val isShowMyPageOnboarding by HKTVmallDataStore.isMyPageOnboardingShow
            .collectAsStateWithLifecycle(initialValue = null)
        // Until the data store emits, the onboarding flag is null and treated as false. The
        // remember keys rebuild the derived state when either input changes.
        val isEnableShowTutorial by remember(isShowMyPageOnboarding, tutorialState?.isEnableShowTutorial) {
            // derivedStateOf also recomputes if any snapshot state read inside
            // getShowMyPageOnboardingTutorialState changes between key changes.
            derivedStateOf {
                TutorialHelper.getShowMyPageOnboardingTutorialState(isShowMyPageOnboarding ?: false, tutorialState)
            }
        }
        // Re-runs when tutorial eligibility, the refreshing flag or the feed's refresh state
        // changes. A start blocked by an in-progress load is therefore retried once that load
        // settles.
        LaunchedEffect(isEnableShowTutorial, isRefreshing, othersPostPagingItems?.loadState?.refresh) {
            if (isEnableShowTutorial &&
                tutorialState != null &&
                !tutorialState.isVisible &&
                !isRefreshing
            ) {
                // Starts only after the feed has settled, or when there is no feed at all. This
                // way the highlighted content is in place before the tutorial shows.
                if (othersPostPagingItems?.loadState?.refresh is LoadState.NotLoading || othersPostPagingItems == null) {
                    tutorialState.start()
                }
            }
        }
        /**
         * My Post Bottom Sheet
         */
        if (showMyPostBottomSheet.value) {
            // A fresh StickyState is created only to read its tab list, and it is remembered while
            // the sheet stays in composition.
            val tabList = remember { StickyState().tabList }
            // The my-post paging is collected only while the sheet is shown, so its pages are not
            // loaded or kept while the sheet is hidden.
            val myPostPagingItems = uiState.myPostPaging?.collectAsLazyPagingItems()
            UserPostInPageBottomSheet(
                {
                    // Dismissing the sheet clears the shared flag, which removes this whole block
                    // on the next recomposition.
                    showMyPostBottomSheet.value = false
                },
                tabList,
                uiState.myPostSelectedPostType,
                onMyPostPostTypeChanged,
                myPostPagingItems,
                onPostContentAction,
                myPostBottomSheetState,
            ) {
                // The trailing lambda supplies the sheet's header row, with the title on the left
                // and the close icon on the right.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 16.dp,
                            end = 16.dp,
                            bottom = 12.dp
                        )
                ) {
                    Text(
                        text = stringResource(R.string.my_page_my_post_title),
                        modifier = Modifier
                            .align(Alignment.CenterStart),
                        color = Color.Black,
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = FontFamily(Font(R.font.poppins_regular))
                        )
                    )
                    // The close icon is decorative for accessibility (null description). Its click
                    // is built from the sheet state and a scope, so closing goes through that
                    // sheet state.
                    Icon(
                        painter = painterResource(R.drawable.ic_post_detail_close),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(24.dp)
                            .clickableNoRipple(
                                onClick = MyPostBottomSheetCloseClick(
                                    coroutineScope,
                                    myPostBottomSheetState
                                )
                            ),
                        tint = Color.Black,
                    )
                }
            }
        }
    }
}

/**
 * Shared by the null-paging and zero-item cases. Its 30% top offset matches the spinner's, so
 * loading and empty states appear at the same height.
 */
@Composable
private fun PostListEmptyView(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .padding(top = LocalConfiguration.current.screenHeightDp.times(0.3f).dp),
        contentAlignment = Alignment.TopCenter
    ) {
        // The icon and the message are stacked, centred horizontally, with 12dp between them.
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.ic_my_page_post_list_all_empty),
                contentDescription = null,
                modifier = Modifier.size(44.dp),
            )
            Text(
                text = stringResource(R.string.my_page_landing_post_list_all_empty),
                color = Color(0xFF575757),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
        }
    }
}

/**
 * The click modifier comes before the background and padding, so the whole padded pill is
 * tappable, not only the text and arrow.
 */
@Composable
private fun ScrollToTopButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // A 60dp corner radius is larger than half the pill's height, so both ends draw fully rounded.
    Row(
        modifier = modifier
            .clickableNoRipple(onClick = { onClick() })
            .background(
                color = colorResource(R.color.black).copy(alpha = 0.7f),
                shape = RoundedCornerShape(60.dp)
            )
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = stringResource(R.string.my_page_back_to_top_button),
            color = colorResource(R.color.white),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(Font(R.font.poppins_regular))
            )
        )
        Icon(
            painter = painterResource(R.drawable.ic_top_arrow_to_top),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colorResource(R.color.white)
        )
    }
}

/**
 * Landing Post Create Button
 */
@Composable
private fun CreatePostButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A fixed green fill, not a colour resource.
    val color = Color(0xFF00A759)
    // Clipping comes before the background, so the fill is drawn inside the 16dp rounded corners;
    // the 56dp size comes from the caller's modifier.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(color = color)
            .clickableNoRipple(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The icon is drawn at 32dp, centred inside the caller-sized box, and has no content
        // description.
        Icon(
            painter = painterResource(R.drawable.ic_create_post),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = Color.White
        )
    }
}
