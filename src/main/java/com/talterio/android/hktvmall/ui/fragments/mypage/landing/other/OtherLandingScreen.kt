/*
 * Renders another user's landing page in Compose: a collapsible header with top bar, profile,
 * optional description and follow button sits above a sticky, paged post list, and
 * CoordinatorLayout arranges the two. Data arrives in OtherPageLandingUiState and user intents
 * leave through the passed callbacks. The screen keeps only transient UI state of its own: the
 * block-confirm flag, the more-options sheet state, the last scroll direction and a pull-refresh
 * flag. A nested-scroll connection on the root Box turns each post-scroll delta into a
 * ScrollDirection, which is reported upward whenever it changes. The more-options sheet leads
 * either to a block confirmation dialog or straight to an unblock action, and the blocking status
 * hides the description and follow button.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import com.talterio.android.hktvmall.bg.koc.model.KocPostType
import com.talterio.android.hktvmall.ui.compose.AppLottieAnimation
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.compose.common.toPx
import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentAction
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.ProfileArea
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.TopAppBar
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.coordinator.library.CoordinatorLayout
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.coordinator.library.rememberCoordinatorState
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.OtherPageLandingUiAction
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.OtherPageLandingUiState
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.UserPostList
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils
import com.talterio.android.hktvmall.ui.utils.system.asPaddingValues
import com.talterio.android.hktvmall.ui.views.hktv.bottomsheet.BottomSheetHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The opt-ins are needed because pullRefresh and its state come from Material's experimental API,
 * and rememberModalBottomSheetState comes from Material3's experimental API.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun OtherLandingScreen(
    uiState: OtherPageLandingUiState,
    postPagingItems: LazyPagingItems<KocPost>?,
    onAction: (OtherPageLandingUiAction) -> Unit,
    modifier: Modifier = Modifier,
    onPostContentAction: (PostContentAction) -> Unit,
    onCollapsableContentAction: OtherPageLandingUiAction.OnCollapsableContentAction,
    onScrollDirectionChanged: (ScrollDirection) -> Unit,
    onPostTypeChanged: (KocPostType) -> Unit,
    onFollowButtonClick: () -> Unit,
    onPostScroll: (KocPost) -> Unit,
) {
    // region - block alert
    val isBlocking = uiState.mockBlockingStatus
    // Set by the sheet's block option and cleared by the dialog's dismiss or confirm; it is held
    // with remember only, so it is not restored after the activity is recreated.
    var isBlockAlert by remember { mutableStateOf(false) }
    // endregion - block alert

    // region - bottom sheet
    val scope = rememberCoroutineScope()
    // With skipPartiallyExpanded set to true, the sheet moves only between hidden and fully
    // expanded, with no half-open stop.
    val moreBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // endregion - bottom sheet

    // region - scroll direction
    var lastScrollDirection by remember {
        // Starts as NONE, so the effect below reports NONE once on first composition before any
        // scrolling happens.
        mutableStateOf(ScrollDirection.NONE)
    }

    // Keyed on the direction, so the callback fires only when the value changes: DOWN then DOWN
    // reports once, but DOWN, NONE, DOWN reports three times.
    LaunchedEffect(lastScrollDirection) {
        onScrollDirectionChanged(lastScrollDirection)
    }

    // Tracks the vertical direction of the last nested scroll
    val nestedScrollConnection = remember {
        // Remembered once, so the same connection instance stays attached to the Box across
        // recompositions; it writes to the delegated state, which triggers the effect above.
        object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                // Each post-scroll event overwrites the direction, and an event with zero vertical
                // consumption resets it to NONE.
                lastScrollDirection = when {
                    // A negative y delta means the content moved up, which is the user advancing
                    // through the list; it is labelled DOWN here, and positive y is labelled UP.
                    consumed.y < 0f -> ScrollDirection.DOWN
                    consumed.y > 0f -> ScrollDirection.UP
                    else -> ScrollDirection.NONE
                }
                // The returned offset counts as consumed by this node, so returning all of
                // available leaves no remaining delta for ancestors.
                return available
            }
        }
    }
    // endregion - scroll direction

    // region - pull to load more
    val refreshScope = rememberCoroutineScope()
    // While true, the header shows the Lottie loader, and the value is also passed into the
    // pull-refresh state.
    var refreshing by remember { mutableStateOf(false) }

    // A local function, so that ::refresh can be handed to rememberPullRefreshState as its refresh
    // callback.
    fun refresh(): Job = refreshScope.launch {
        refreshing = true
        // The flag stays true for 1500 ms and then drops back to false, which decides how long the
        // header loader stays visible.
        delay(1500)
        refreshing = false
    }
    // The state reads refreshing on each recomposition and calls refresh when a pull passes its
    // threshold; contentModifier below attaches it to the coordinator.
    val state = rememberPullRefreshState(refreshing, ::refresh)
    // endregion - pull to load more

    Box(
        modifier = modifier
            .nestedScroll(nestedScrollConnection)
            .background(Color.Transparent)
            .navigationBarsPadding()
    ) {
        // region - content

        val tabList = remember { StickyState().tabList }

        // create a LazyListState to manage states of the content (body) list
        val lazyListState = rememberLazyListState()
        // The coordinator exposes isFullyCollapsed, which drives the header's cover animation
        // between 0f and 1f.
        val coordinatorState = rememberCoordinatorState()

        // Reference to the content (body) scrollable state, handed to CoordinatorLayout
        var contentScrollableState: ScrollableState = remember { lazyListState }

        // The same grey is used for the sheet handle and for the post list background, so the
        // handle's rounded top blends into the list below it.
        val contentBackgroundColor = Color(0xFFF7F7F7)
        // The bottom window inset in Dp, taken from EdgeToEdgeUtils' insets as padding values.
        val bottomHeight = EdgeToEdgeUtils.getWindowInsets().asPaddingValues()
            .calculateBottomPadding()

        // region - lazy column

        val contentModifier = Modifier.fillMaxSize().pullRefresh(state)
        // Converted to pixels and rounded for the coordinator; for example, if toPx gives 125.6,
        // roundToInt passes 126.
        val bottomOffsetAdjustment = bottomHeight.toPx().roundToInt()

        // The header goes in collapsableContent and the post list in stickyContent;
        // getLazyListState is a lambda that returns the remembered lazyListState.
        CoordinatorLayout(
            getLazyListState = { contentScrollableState },
            collapsableContent = {
                val collapsedFraction = animateFloatAsState(
                    if (coordinatorState.isFullyCollapsed) 1f else 0f,
                )

                Column(
                    modifier = Modifier
                        .paint(
                            painterResource(R.drawable.bg_my_page),
                            contentScale = ContentScale.Crop,
                        )
                        .statusBarsPadding()
                        .drawWithContent(
                            remember(collapsedFraction) {
                                // The key is the State object returned by animateFloatAsState,
                                // which stays the same instance across recompositions, so the
                                // drawing object is not rebuilt each time the fraction animates.
                                OtherLandingCollapsedCoverDrawing(
                                    contentBackgroundColor,
                                    collapsedFraction,
                                )
                            },
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // region - top bar

                    TopAppBar(
                        isBack = true,
                        onAction = OtherLandingTopBarActionInterceptor(
                            scope,
                            onCollapsableContentAction,
                            moreBottomSheetState,
                        ),
                    )

                    // region - pull to load more

                    if (refreshing) {
                        // A fixed 260 by 72 dp slot centred in the header, with a 61 by 24 dp
                        // animation in its middle, shown only while refreshing is true.
                        Box(
                            modifier = Modifier.align(Alignment.CenterHorizontally).width(260.dp).height(72.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Plays the light-mode loading animation from raw resources.
                            AppLottieAnimation(
                                spec = LottieCompositionSpec.RawRes(R.raw.lottie_my_page_loading_mode_light),
                                modifier = Modifier.width(61.dp).height(24.dp),
                            )
                        }
                    }

                    // endregion - pull to load more

                    // endregion - top bar

                    // region - profile

                    ProfileArea(
                        null,
                        uiState.kocUserDetail,
                        onCollapsableContentAction.onProfileAreaAction,
                        true,
                        isBlocking,
                    )

                    // endregion - profile

                    Spacer(modifier = Modifier.height(16.dp))

                    // The description and follow button appear only when not blocking and the two
                    // uuids differ; both null counts as equal and hides them, while a null own
                    // profile with a loaded user shows them.
                    if (!isBlocking && uiState.myKocProfile?.uuid != uiState.kocUserDetail?.uuid) {
                        // profile description and follow button are hidden while blocking
                        // region - description

                        uiState.kocUserDetail?.description?.let {
                            // Rendered only when the user detail and its description are both
                            // non-null.
                            Text(
                                text = it,
                                modifier = Modifier.fillMaxWidth()
                                    .padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 0.dp),
                                style = TextStyle.Default.copy(
                                    color = Color(0xFF1C1C25),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Normal,
                                ),
                            )
                            // This 12 dp gap belongs to the description, so it is absent when
                            // there is no description.
                            Spacer(modifier = Modifier.height(12.dp))
                        }

                        // endregion - description

                        // region - follow button
                        val isFollowing = uiState.kocUserDetail?.isFollowing ?: false
                        // isFollowing falls back to false when the user detail or its flag is
                        // null, so the button then shows the not-following style.
                        FollowButton(
                            modifier = Modifier
                                .clip(RoundedCornerShape(12.dp))
                                .padding(horizontal = 24.dp)
                                .fillMaxWidth(),
                            isFollowing = isFollowing,
                            onFollowBtnClick = remember(onFollowButtonClick, onAction) {
                                // Remembered with both callbacks as keys, so a new click handler
                                // is built only when either callback changes.
                                OtherLandingFollowButtonClick(onFollowButtonClick, onAction)
                            },
                        )
                        // endregion - follow button
                    }

                    // This spacer sits outside the condition above, so the 16 dp gap before the
                    // handle is kept even when the description and button are hidden.
                    Spacer(modifier = Modifier.height(16.dp))

                    // region - bottom sheet handle
                    24.dp.let { handleSize ->
                        BottomSheetHandle(
                            RoundedCornerShape(topStart = handleSize, topEnd = handleSize),
                            Modifier.fillMaxWidth().height(handleSize),
                            Color(0xFFF7F7F7),
                            Color.Unspecified,
                        )
                    }
                    // endregion - bottom sheet handle
                }
            },
            modifier = contentModifier,
            coordinatorState = coordinatorState,
            bottomOffsetAdjustment = bottomOffsetAdjustment,
            stickyContent = {
                UserPostList(
                    tabList = tabList,
                    selectedPostType = uiState.selectedPostType,
                    onPostTypeChanged = onPostTypeChanged,
                    lazyPagingItems = postPagingItems,
                    onLazyItemScreenClick = onPostContentAction,
                    modifier = Modifier.fillMaxSize()
                        .background(contentBackgroundColor)
                        .navigationBarsPadding(),
                    onPostScroll = onPostScroll,
                )
            },
        )
        // endregion - lazy column

        // endregion - content

        // region - bottom sheet dialog
        if (moreBottomSheetState.isVisible) {
            // Composed only while the sheet state is visible; dismissing hides it through the
            // coroutine scope because hide is a suspend call.
            OtherUserMoreBottomSheet(
                onDismissRequest = {
                    scope.launch { moreBottomSheetState.hide() }
                },
                onShareClick = onCollapsableContentAction.onShareAction,
                onBlockClick = { isBlockAlert = true },
                onUnBlockClick = {
                    onAction(OtherPageLandingUiAction.OnUnBlockUser)
                },
                sheetState = moreBottomSheetState,
                containerModifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 12.5.dp),
                isBan = isBlocking,
            )
        }
        // endregion - bottom sheet dialog

        // region - block alert dialog
        if (isBlockAlert && !isBlocking) {
            // Shown only when a block was requested and the user is not already blocked;
            // confirming sends OnBlockUser and then clears the flag so the dialog closes.
            BlockAlertDialog(
                onDismissRequest = { isBlockAlert = false },
                onConfirmClick = {
                    onAction(OtherPageLandingUiAction.OnBlockUser)
                    isBlockAlert = false
                },
            )
        }
        // endregion - block alert dialog
    }
}

/**
 * Reports the state it was drawn with, not a toggled value, so the caller decides whether a tap
 * means follow or unfollow.
 */
@Composable
fun FollowButton(
    modifier: Modifier,
    isFollowing: Boolean,
    onFollowBtnClick: (isFollowing: Boolean) -> Unit,
) {
    // The 44 dp height is added to the caller's modifier, and zero content padding lets the
    // full-width text centre across the whole button.
    Button(
        modifier = modifier.height(44.dp),
        onClick = {
            onFollowBtnClick(isFollowing)
        },
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isFollowing) Color(0x8AFFFFFF) else Color.Transparent,
        ),
        contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 0.dp),
    ) {
        // Following shows dark normal text on a translucent white container; not following shows
        // bold green text on a transparent container.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = if (isFollowing) R.string.other_page_is_following else R.string.other_page_is_not_follow),
            textAlign = TextAlign.Center,
            style = TextStyle.Default.copy(
                color = if (isFollowing) Color(0xFF1C1C25) else Color(0xFF00A759),
                fontSize = 16.sp,
                fontWeight = if (isFollowing) FontWeight.Normal else FontWeight.Bold,
            ),
        )
    }
}

// region - preview area
@Composable
@Preview
private fun ScreenPreviewOther() {
    // Previews the screen with a default OtherPageLandingUiState and isBan set to false.
    ScreenPreview(
        uiState = OtherPageLandingUiState(),
        isBan = false,
    )
}

/**
 * The second preview matches the first except that isBan is true.
 */
@Composable
@Preview
private fun ScreenPreviewOtherBan() {
    // Uses the same default state as the first preview.
    ScreenPreview(
        uiState = OtherPageLandingUiState(),
        isBan = true,
    )
}

/**
 * Shared body of both previews; it passes no paging items and a named preview object for each
 * callback.
 */
@Composable
private fun ScreenPreview(
    uiState: OtherPageLandingUiState,
    isBan: Boolean,
) {
    // The three preview objects in OnCollapsableContentAction fill its top bar, profile area and
    // share slots in that order, which match the members the screen reads.
    OtherLandingScreen(
        uiState = uiState,
        postPagingItems = null,
        onAction = OtherLandingScreenPreviewUiAction,
        modifier = Modifier,
        onPostContentAction = OtherLandingScreenPreviewPostContentAction,
        onCollapsableContentAction = OtherPageLandingUiAction.OnCollapsableContentAction(
            OtherLandingScreenPreviewTopBarAction,
            OtherLandingScreenPreviewProfileAreaAction,
            OtherLandingScreenPreviewShareAction,
        ),
        onScrollDirectionChanged = OtherLandingScreenPreviewScrollDirectionChange,
        onPostTypeChanged = OtherLandingScreenPreviewPostTypeChange,
        onFollowButtonClick = OtherLandingScreenPreviewFollowButtonClick,
        onPostScroll = OtherLandingScreenPreviewPostScroll,
    )
}
// endregion - preview area
