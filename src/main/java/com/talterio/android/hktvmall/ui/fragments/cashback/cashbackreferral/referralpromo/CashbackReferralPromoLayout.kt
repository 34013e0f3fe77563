/*
 * Builds the Compose screen for a cashback referral promotion: a banner that collapses, a rounded
 * LazyColumn with intro, progress and reward cards, a bottom share bar for active campaigns, and a
 * loading overlay. CashbackReferralPromoLayout coordinates scrolling through one nested-scroll
 * connection, which moves a pixel offset between minus the banner height and 0. The list padding,
 * banner size and sticky top bar are all derived from that offset. State arrives read-only through
 * uiState, user intent leaves through onScreenAction and onUiAction, and one-off events are
 * collected from uiEvent. The section composables hold no state of their own, and the helpers at
 * the end turn epoch millis and BigDecimal amounts into display text.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.cashback.CampaignStatus
import com.talterio.android.hktvmall.bg.model.cashback.ReferralEvent
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.views.hktv.poppins
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Fixed 56dp white bar with a one-line title and a close icon at the end; tapping the icon calls
 * onCloseClicked. The title spans the full width but is inset 56dp on both sides, so long text
 * ellipsizes before it reaches the 24dp icon, and the equal insets keep it visually centred.
 */
@Composable
internal fun CashbackReferralFixedTopBarContent(
    modifier: Modifier = Modifier,
    title: String,
    onCloseClicked: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(Color(0xFFFFFFFF))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 56.dp)
                .align(Alignment.Center),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle.poppins(Color(0xFF1C1C25), 16.sp, FontWeight(600))
        )
        // Declared after the title, so the icon draws on top of it inside the Box; the black tint
        // replaces whatever colour the drawable carries.
        Image(
            painter = painterResource(R.drawable.ic_post_detail_close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(24.dp)
                .clickableNoRipple(onClick = { onCloseClicked() }),
            colorFilter = ColorFilter.tint(Color(0xFF000000))
        )
    }
}

/**
 * Uses an overlong title so the single-line ellipsis produced by the 56dp insets can be checked.
 */
@Preview(showBackground = true)
@Composable
fun CashbackReferralFixedTopBarContentPreview() {
    CashbackReferralFixedTopBarContent(
        modifier = Modifier,
        title = "这是一个非常非常长的活动标题预览用来测试省略号的显示效果",
        onCloseClicked = CashbackReferralTopBarPreviewCloseClick
    )
}

/**
 * Intro card. It shows the title only when isTopSectionExpand is true, then a validity line only
 * when both startDate and endDate are present, then the description. The validity line reads label
 * + "start - end (suffix)". The suffix is the remaining-days text for an ACTIVE campaign and the
 * bracketed expired string for every other status.
 */
@Composable
internal fun CashbackReferralIntroHeaderSection(
    modifier: Modifier = Modifier,
    isTopSectionExpand: Boolean,
    cashbackReferralPromoIntroHeaderState: CashbackReferralPromoIntroHeaderState,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFFFFFFFF), shape = RoundedCornerShape(24.dp)),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
        ) {
            // The title and its 12dp gap are dropped together when collapsed, so the next row
            // starts right at the 24dp card padding.
            if (isTopSectionExpand) {
                Text(
                    text = cashbackReferralPromoIntroHeaderState.title,
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = TextStyle.poppins(Color(0xFF1C1C25), 18.sp, FontWeight(600))
                )
                Spacer(Modifier.height(12.dp))
            }
            // Both bounds must be present: each is formatted separately and endDate also feeds the
            // remaining-day count, so a campaign with only one known bound shows no period row at
            // all.
            if (cashbackReferralPromoIntroHeaderState.startDate != null &&
                cashbackReferralPromoIntroHeaderState.endDate != null
            ) {
                // After the null checks the smart cast makes these plain Long millis; each is
                // formatted in the device's default time zone as yyyy-MM-dd.
                val startDateString = cashbackReferralPromoIntroHeaderState.startDate.let {
                    formatMillisToDate(it)
                }
                val endDateString = cashbackReferralPromoIntroHeaderState.endDate.let {
                    formatMillisToDate(it)
                }
                // The day count reads the wall clock at composition time, so it changes only when
                // this section recomposes, not on its own as time passes.
                val remainDaysString = if (cashbackReferralPromoIntroHeaderState.campaignState == CampaignStatus.ACTIVE) {
                    mapToRemainDaysText(
                        System.currentTimeMillis(),
                        cashbackReferralPromoIntroHeaderState.endDate
                    )
                } else {
                    "(" + stringResource(R.string.cashback_referral_promo_campaign_expired) + ")"
                }
                // Top alignment keeps the 20dp calendar icon level with the first line when the
                // period text wraps onto several lines.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_cashback_promotion_calendar),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = stringResource(R.string.cashback_referral_promo_valid_period) +
                                "$startDateString - $endDateString $remainDaysString",
                        modifier = Modifier
                            .fillMaxWidth(),
                        style = TextStyle.poppins(Color(0xFF575757), 14.sp, FontWeight(400))
                    )
                }
            }
            // This gap is always present, so the description sits 16dp below whatever came before
            // it, or 16dp below the card padding when neither title nor period is shown.
            Spacer(Modifier.height(16.dp))
            Text(
                text = cashbackReferralPromoIntroHeaderState.description,
                modifier = Modifier
                    .fillMaxWidth(),
                style = TextStyle.poppins(Color(0xFF1C1C25), 14.sp, FontWeight(400))
            )
        }
    }
}

/**
 * Only title and description are set here, so the preview shows the expanded title above the
 * description; whether the period row appears depends on the state's defaults for the two dates.
 */
@Preview(showBackground = true, name = "渲染-展开顶部")
@Composable
fun CashbackReferralIntroHeaderSectionExpandedPreview() {
    val dummyState = CashbackReferralPromoIntroHeaderState(
        title = "邀请朋友赚大奖 - 活动详情展开",
        description = "这是活动的详细介绍文本。您可以邀请朋友参与活动，成功邀请后双方都将获得丰厚的奖励。这是一个多行文本描述示例，用于测试UI显示效果。",
    )

    CashbackReferralIntroHeaderSection(
        modifier = Modifier.padding(16.dp),
        isTopSectionExpand = true,
        cashbackReferralPromoIntroHeaderState = dummyState
    )
}

/**
 * Screen root. A Box stacks, from bottom to top, the banner, the content LazyColumn at zIndex 1,
 * the share bar for active campaigns at zIndex 2 and the loading overlay at zIndex 3. The Box's
 * nestedScroll connection sees scroll deltas from everything inside it. List drags therefore first
 * shrink or grow the banner, and the list scrolls only with what is left.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CashbackReferralPromoLayout(
    modifier: Modifier,
    snackbarHostState: SnackbarHostState,
    uiState: CashbackReferralPromoUiState,
    uiEvent: Flow<CashbackReferralPromoUiEvent>,
    onScreenAction: (CashbackReferralScreenAction) -> Unit,
    onUiAction: (CashbackReferralPromoUiAction) -> Unit,
) {
    val density = LocalDensity.current
    // Banner 可收起的最大高度 (px)
    val maxBackgroundHeight = with(density) { 185.dp.toPx() }
    // Pixel offset of the banner, kept within [-maxBackgroundHeight, 0] by the clamps in the
    // scroll connection. Because it is snapshot state, each change recomposes the banner height,
    // list padding and sticky header choice.
    var backgroundOffset by remember { mutableFloatStateOf(0f) }
    val listState = rememberLazyListState()

    // derivedStateOf folds the two list-position reads into one Boolean, so readers are
    // invalidated only when the list reaches or leaves its very top, not on every scrolled pixel.
    val isAtTop by remember {
        derivedStateOf {
            listState.firstVisibleItemIndex == 0 &&
                    listState.firstVisibleItemScrollOffset == 0
        }
    }

    // Scroll position of the referral member list inside the progress card. It is kept at screen
    // level, so it persists even when that LazyColumn item leaves the viewport and is disposed.
    val itemListState = rememberScrollState()

    // Remembered once, so its callbacks read backgroundOffset and isAtTop through their state
    // delegates at call time rather than using values fixed when the object was created.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Runs before the list scrolls. An upward drag is taken by the banner first, but only
             * while the list is at its top and the banner is not yet fully hidden. If the list has
             * been scrolled at all, nothing is consumed and the list scrolls normally.
             */
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                val previousOffsetPx = backgroundOffset // 记录滚动前的偏移量

                // Example with a 370px maximum: offset -350 and available -50 give max(-400, -370)
                // = -370. The banner consumes -20 and the list receives the remaining -30.
                backgroundOffset = if (available.y < 0 && backgroundOffset > -maxBackgroundHeight && isAtTop) {
                    // 向上滚动 (手指上推)
                    // 使用 max，确保 offset 不会变得比 -maxBackgroundHeight 更小
                    kotlin.math.max(backgroundOffset + available.y, -maxBackgroundHeight)
                } else {
                    // 向下滚动 (手指下滑) 或已完全收起，这里不消费，交给 onPostScroll 处理
                    backgroundOffset
                }

                // 返回实际消费掉的距离
                val consumedY = backgroundOffset - previousOffsetPx
                // Only the y axis is touched. Returning the actual change, rather than
                // available.y, keeps the list from losing the part of the drag that the clamp
                // refused.
                return Offset(0f, consumedY)
            }

            /**
             * Runs after the list has scrolled. Leftover downward scroll re-expands the banner
             * only while the list sits at its top, so pulling down from mid-list scrolls the list
             * back first. Example: offset -100 and leftover 60 give -40; leftover 200 gives
             * min(100, 0) = 0 and reports 100 consumed.
             */
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                val previousOffsetPx = backgroundOffset // 记录滚动前的偏移量

                // 向下滚动 (手指下滑)
                // 触发条件：剩余可用滚动距离 (available.y) > 0
                // 且当前视图偏移量 backgroundOffset < 0 (说明顶部视图被收起了)
                if (available.y > 0 && backgroundOffset < 0 && isAtTop) {
                    // 使用 min 保证 offset 不会变得比 0 大 (0 时完全展开)
                    backgroundOffset = kotlin.math.min(backgroundOffset + available.y, 0f)
                }

                // 返回实际消费掉的距离
                val consumedY = backgroundOffset - previousOffsetPx
                // When no branch applies the change is 0, so the whole leftover continues up the
                // nested scroll chain to any parent connection.
                return Offset(0f, consumedY)
            }
        }
    }

    // 当前应该渲染的 Banner 高度，降到0时 banner 就不可见了
    val currentBackgroundHeight = maxBackgroundHeight + backgroundOffset
    // Converts the px height to Dp, with any value at or below 0 becoming 0.dp. The list's top
    // padding is this minus 24dp, floored at 0. Fully expanded, 185dp gives 161dp, so the card
    // overlaps the banner by 24dp. Below 24dp of banner, the card reaches the top of the screen.
    val shownHeightDp = with(density) {
        if (currentBackgroundHeight > 0) {
            currentBackgroundHeight.toDp()
        } else {
            0.dp
        }
    }

    // 内容卡片与 Banner 底部重叠 24dp
    val contentTopPadding = (shownHeightDp - 24.dp).coerceAtLeast(0.dp)

    // 协程作用域
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so collection starts once when the layout enters composition and is cancelled
    // when it leaves. A different uiEvent flow passed in a later recomposition is not picked up.
    // The collector receives the composition's coroutine scope, the screen callback and the
    // snackbar state to act on events.
    LaunchedEffect(Unit) {
        uiEvent.collect(
            CashbackReferralPromoUiEventCollector(
                scope,
                onScreenAction,
                snackbarHostState,
            )
        )
    }

    // With nestedScroll on the outer Box, the connection receives deltas from the LazyColumn and
    // from any scrollable nested inside its items.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .nestedScroll(nestedScrollConnection)
    ) {
        // 1. Banner 与 悬浮层 (Banner Area)
        if (currentBackgroundHeight > 0) {
            // Sized to the live shown height and filled with a cropped image, so the picture is
            // re-cropped into a shorter box as the user scrolls rather than sliding off screen. At
            // height 0 the whole banner is removed from composition.
            Box(
                modifier = Modifier.fillMaxWidth().height(shownHeightDp)
            ) {
                // Banner 背景图
                AsyncImage(
                    model = uiState.cashbackReferralPromoIntroHeaderState.bannerUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                // Dark-to-clear vertical scrim over the image, darkest at the top where the close
                // button sits; it draws above the image because it is declared after it.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                0f to Color(0x80000000),
                                1f to Color(0)
                            )
                        )
                )

                // 关闭按钮
                Box(
                    modifier = Modifier
                        .padding(16.dp)
                        .size(36.dp)
                        .background(Color(0xFFFFFFFF).copy(alpha = 0.3f), CircleShape)
                        .align(Alignment.TopEnd)
                        .clickableNoRipple(onClick = { onScreenAction(CashbackReferralScreenAction.NavigateBack) }),
                    contentAlignment = Alignment.Center
                ) {
                    // The tap target is the whole 36dp translucent circle around this 24dp icon,
                    // and a tap sends NavigateBack.
                    Image(
                        painter = painterResource(R.drawable.ic_post_detail_close),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                }
            }
        }

        // 2. 内容卡片
        LazyColumn(
            modifier = Modifier
                .padding(top = contentTopPadding)
                .fillMaxSize()
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(Color(0xFFF7F7F7)) // 整体背景色
                .zIndex(1f),
            state = listState,
            contentPadding = PaddingValues(bottom = 200.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp) // Item 之间的间距
        ) {
            // Banner 完全收起后显示固定顶栏
            if (currentBackgroundHeight == 0f) {
                // Exact float equality is reachable because the clamp in onPreScroll sets the
                // offset to exactly -maxBackgroundHeight, making the sum exactly 0f. stickyHeader
                // keeps this bar pinned while the banner is hidden. The bar leaves the list as
                // soon as the banner grows by any amount.
                stickyHeader(
                    content = CashbackReferralPromoTopBarItem(uiState, onScreenAction)
                )
            }

            // Items keep a fixed order: intro, progress, reward. Every item factory gets uiState.
            // The intro item also gets the live banner height, and the progress item also gets the
            // screen-level member-list scroll state.
            item(
                content = CashbackReferralPromoIntroHeaderItem(currentBackgroundHeight, uiState)
            )

            item(
                content = CashbackReferralPromoUserProgressItem(itemListState, uiState, onUiAction)
            )

            // The list's 200dp bottom content padding lets this last card scroll up past the share
            // bar, which overlays the bottom of the list at zIndex 2 instead of taking layout
            // space.
            item(
                content = CashbackReferralPromoRewardInfoItem(uiState, onUiAction)
            )
        }

        // The share bar exists only for ACTIVE campaigns. As a Box child aligned to BottomCenter
        // it floats over the list rather than shrinking it.
        if (uiState.cashbackReferralPromoIntroHeaderState.campaignState == CampaignStatus.ACTIVE) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .zIndex(2f)
            ) {
                // 1dp hairline separating the bar from the scrolling content above it.
                HorizontalDivider(
                    modifier = Modifier
                        .height(1.dp)
                        .background(Color(0x0D000000))
                )
                Column(
                    modifier = modifier
                        .fillMaxWidth()
                        .background(Color(0xFFFFFFFF))
                        .padding(16.dp)
                ) {
                    // ButtonColors is built positionally: container and content colours first,
                    // then the disabled pair. The button is never disabled here, so only the first
                    // two apply. A tap emits OnShareReferralPromoCodeClicked through onUiAction.
                    Button(
                        onClick = { onUiAction(CashbackReferralPromoUiAction.OnShareReferralPromoCodeClicked) },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonColors(
                            Color(0xFF00A759),
                            Color(0xFF00A759),
                            Color(0xFFF7F7F7),
                            Color(0xFFF7F7F7)
                        ),
                        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 10.dp)
                    ) {
                        Text(
                            text = "",
                            color = Color(0xFF1A1A1A),
                            fontSize = 16.sp,
                            modifier = Modifier
                                .fillMaxWidth()
                        )
                    }
                }
            }
        }

        // While loading, a full-size layer at zIndex 3 sits above everything, including the share
        // bar. It is given its own click handler, so it takes pointer input on top of the content
        // below.
        if (uiState.isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickableNoRipple(onClick = CashbackReferralPromoLoadingOverlayClick)
                    .zIndex(3f)
            ) {
                CashbackReferralPromoLoadingLayout()
            }
        }
    }
}

/**
 * Renders the whole screen from fixed data. The event flow is a MutableSharedFlow that nothing
 * emits into, so the layout's collector suspends without ever receiving an event.
 */
@Preview(showBackground = true)
@Composable
fun CashbackReferralPromoLayoutPreview() {
    // 1. 准备模拟数据
    val dummyIntroState = CashbackReferralPromoIntroHeaderState(
        title = "",
        description = "",
    )

    val dummyProgressState = CashbackReferralPromoUserProgressState(
        inviteNumber = 8,
        placeOrderNumber = 4,
        amountEarned = BigDecimal.valueOf(80),
        listReferralMember = listOf(
            CashbackReferralMember("Jack Preview Long Name Test", ReferralEvent.REFERRAL_LINKAGE_TARGET),
            CashbackReferralMember("Mary Preview", ReferralEvent.CASHBACK_FIRST_ORDER_TARGET),
            CashbackReferralMember("John Preview", ReferralEvent.CASHBACK_FIRST_ORDER_TARGET),
        ),
        isExpanded = false
    )

    val dummyRewardInfoState = CashbackReferralRewardInfoState(
        referralCode = "PREVIEW_CODE_123"
    )

    // isLoading is false, so the preview renders without the loading overlay.
    val dummyUiState = CashbackReferralPromoUiState(
        isLoading = false,
        referralCode = "XYZ123",
        cashbackReferralPromoIntroHeaderState = dummyIntroState,
        cashbackReferralPromoUserProgressState = dummyProgressState,
        cashbackReferralRewardInfoState = dummyRewardInfoState
    )

    // 2. 准备空事件流 (Preview中不需要真实触发事件，用 MutableSharedFlow 占位)
    val dummyEventFlow = MutableSharedFlow<CashbackReferralPromoUiEvent>()

    // 3. 准备 SnackbarState
    val dummySnackbarState = remember {
        // remember keeps a single SnackbarHostState across preview recompositions.
        SnackbarHostState()
    }

    // 4. 渲染预览
    CashbackReferralPromoLayout(
        modifier = Modifier,
        snackbarHostState = dummySnackbarState,
        uiState = dummyUiState,
        uiEvent = dummyEventFlow,
        onScreenAction = CashbackReferralPromoPreviewNoOpScreenAction,
        onUiAction = CashbackReferralPromoPreviewNoOpUiAction
    )
}

/**
 * Half-transparent white scrim that fills its parent with a centred spinner, leaving the content
 * faintly visible underneath.
 */
@Composable
private fun CashbackReferralPromoLoadingLayout() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White.copy(alpha = 0.5f)),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Reward-info card with a heading, three numbered steps and a terms link. Only two areas react to
 * taps: the referral code box in step 1, which calls onShareReferralCodeClick, and the terms row,
 * which calls onTncClick. Each step row shares one layout: a 24dp numbered badge, a 12dp gap, then
 * a weighted text column, so step text wraps within the remaining width.
 */
@Composable
internal fun CashbackReferralRewardInfo(
    modifier: Modifier,
    cashbackReferralRewardInfoState: CashbackReferralRewardInfoState,
    onShareReferralCodeClick: () -> Unit,
    onTncClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFFFFFFFF), shape = RoundedCornerShape(24.dp)),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
        ) {
            Text(
                text = stringResource(R.string.cashback_referral_promo_share_reward_info),
                modifier = Modifier,
                style = TextStyle.poppins(Color(0xFF1C1C25), 18.sp, FontWeight(600))
            )
            Spacer(Modifier.height(12.dp))
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // 步骤 1
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .background(Color(0xF2F2FAF6), RoundedCornerShape(8.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "1",
                            style = TextStyle.poppins(Color(0xFF005D55), 16.sp, FontWeight(600))
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(
                            text = stringResource(R.string.cashback_referral_promo_share_step_1),
                            style = TextStyle.poppins(Color(0xFF1C1C25), 14.sp, FontWeight(400))
                        )
                        Spacer(Modifier.height(8.dp))
                        // 推荐码，点击分享
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color(0xFFF2FBF7), RoundedCornerShape(12.dp))
                                .padding(10.dp)
                                .clickableNoRipple(onClick = { onShareReferralCodeClick() }),
                            contentAlignment = Alignment.Center
                        ) {
                            // The enclosing Box applies its click modifier after padding(10.dp),
                            // so the tappable area is this inner region, 10dp inside the edge of
                            // the green background.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = stringResource(R.string.cashback_referral_promo_your_referral_code),
                                    style = TextStyle.poppins(Color(0xFF00A759), 16.sp, FontWeight(600))
                                )
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    text = cashbackReferralRewardInfoState.referralCode,
                                    style = TextStyle.poppins(Color(0xFF00A759), 16.sp, FontWeight(600))
                                )
                                Spacer(Modifier.width(4.dp))
                                // Without a size modifier, the copy icon draws at the drawable's
                                // intrinsic size.
                                Image(
                                    painter = painterResource(R.drawable.ic_cashback_referral_code_copy),
                                    contentDescription = null,
                                )
                            }
                        }
                    }
                }
                // 步骤 2
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .background(Color(0xF2F2FAF6), RoundedCornerShape(8.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "2",
                            style = TextStyle.poppins(Color(0xFF005D55), 16.sp, FontWeight(600))
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(
                            text = stringResource(R.string.cashback_referral_promo_share_step_2),
                            style = TextStyle.poppins(Color(0xFF1C1C25), 14.sp, FontWeight(400))
                        )
                    }
                }
                // 步骤 3
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .background(Color(0xF2F2FAF6), RoundedCornerShape(8.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "3",
                            style = TextStyle.poppins(Color(0xFF005D55), 16.sp, FontWeight(600))
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        Text(
                            text = stringResource(R.string.cashback_referral_promo_share_step_3),
                            style = TextStyle.poppins(Color(0xFF1C1C25), 14.sp, FontWeight(400))
                        )
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            // 条款，文字后面带图标
            Row(
                modifier = Modifier.clickableNoRipple(onClick = { onTncClick() }),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // appendInlineContent inserts a placeholder tagged trailingIcon, and the Text
                // below looks that tag up in inlineContent; the two keys must match for the arrow
                // to render.
                val policyText = buildAnnotatedString {
                    append(stringResource(R.string.cashback_referral_promo_policy))
                    appendInlineContent("trailingIcon")
                }
                // The placeholder reserves a 16sp square centred on the text line, so the arrow
                // scales with the font size just as the words do.
                val inlineContent = mapOf(
                    "trailingIcon" to InlineTextContent(
                        Placeholder(16.sp, 16.sp, PlaceholderVerticalAlign.TextCenter)
                    ) {
                        Icon(
                            imageVector = Icons.Default.KeyboardArrowRight,
                            contentDescription = null,
                        )
                    }
                )
                // The whole Row, text and arrow together, is the tap target for onTncClick.
                Text(
                    text = policyText,
                    inlineContent = inlineContent,
                    style = TextStyle.poppins(Color(0xFF575757), 14.sp, FontWeight(500))
                )
            }
        }
    }
}

/**
 * Fixed referral code with the preview's share and terms callbacks, showing the card on its own
 * with 16dp outer padding.
 */
@Preview(showBackground = true)
@Composable
fun CashbackReferralRewardInfoPreview() {
    // 1. 准备模拟数据
    val dummyState = CashbackReferralRewardInfoState(
        referralCode = "MYPREVIEWCODE"
    )

    // 2. 渲染预览
    CashbackReferralRewardInfo(
        modifier = Modifier.padding(16.dp),
        cashbackReferralRewardInfoState = dummyState,
        onShareReferralCodeClick = CashbackReferralRewardInfoPreviewShareClick,
        onTncClick = CashbackReferralRewardInfoPreviewTncClick
    )
}

/**
 * Progress card. A heading sits above a grey panel of three equal-width stats: inviteNumber,
 * placeOrderNumber and amountEarned, separated by dividers. Below the panel, the referred members
 * appear in an ExpandableList. The card keeps no state: expansion comes from the state's
 * isExpanded flag, changes leave through onExpandChange, and the list's scroll position lives in
 * the caller's itemScrollState.
 */
@Composable
internal fun CashbackReferralUserProgressSection(
    modifier: Modifier,
    itemScrollState: ScrollState,
    cashbackReferralPromoUserProgressState: CashbackReferralPromoUserProgressState,
    onExpandChange: (Boolean) -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFFFFFFFF), shape = RoundedCornerShape(24.dp)),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.cashback_referral_promo_progress),
                    modifier = Modifier,
                    style = TextStyle.poppins(Color(0xFF1C1C25), 18.sp, FontWeight(600))
                )
            }
            Spacer(Modifier.height(12.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF7F7F7), RoundedCornerShape(12.dp))
                    .padding(12.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // height(IntrinsicSize.Min) first sizes the row to its tallest column. That gives
                // the fillMaxHeight dividers a finite height to fill, minus 5dp at each end.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 成功邀请人数
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 4.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Each label is one line with an ellipsis, so long text is shortened
                        // instead of wrapping and pushing the three numbers out of line with each
                        // other.
                        Text(
                            text = stringResource(R.string.cashback_referral_promo_invite_success),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle.poppins(
                                Color(0xFF575757),
                                14.sp,
                                FontWeight(400),
                                textAlign = TextAlign.Center
                            )
                        )
                        Spacer(Modifier.height(10.dp))
                        Text(
                            text = cashbackReferralPromoUserProgressState.inviteNumber.toString(),
                            style = TextStyle.poppins(Color(0xFF1C1C25), 20.sp, FontWeight(600))
                        )
                    }
                    VerticalDivider(
                        modifier = Modifier
                            .width(1.dp)
                            .fillMaxHeight()
                            .padding(vertical = 5.dp)
                            .background(Color(0x3D919EAB))
                    )
                    // 达标人数
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 4.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.cashback_referral_promo_target_success),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle.poppins(
                                Color(0xFF575757),
                                14.sp,
                                FontWeight(400),
                                textAlign = TextAlign.Center
                            )
                        )
                        Spacer(Modifier.height(10.dp))
                        Text(
                            text = cashbackReferralPromoUserProgressState.placeOrderNumber.toString(),
                            style = TextStyle.poppins(Color(0xFF1C1C25), 20.sp, FontWeight(600))
                        )
                    }
                    VerticalDivider(
                        modifier = Modifier
                            .width(1.dp)
                            .fillMaxHeight()
                            .padding(vertical = 5.dp)
                            .background(Color(0x3D919EAB))
                    )
                    // 已赚取的 Mall Dollar
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 4.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.cashback_referral_promo_malldollar_earn),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle.poppins(
                                Color(0xFF575757),
                                14.sp,
                                FontWeight(400),
                                textAlign = TextAlign.Center
                            )
                        )
                        Spacer(Modifier.height(10.dp))
                        Row(
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_mall_dollar),
                                contentDescription = null,
                            )
                            Spacer(Modifier.width(2.dp))
                            // The amount is cut to a whole number toward zero before display, so
                            // 80.9 shows as 80.
                            Text(
                                text = cashbackReferralPromoUserProgressState.amountEarned.toMallDollarAmountText(),
                                style = TextStyle.poppins(Color(0xFF1C1C25), 20.sp, FontWeight(600))
                            )
                        }
                    }
                }
            }

            Spacer(Modifier.height(12.dp))

            // The flag and scroll state pass through unchanged. A toggle tap only reports the new
            // value; the list opens once the owner updates isExpanded and passes it back in.
            ExpandableList(
                items = cashbackReferralPromoUserProgressState.listReferralMember,
                modifier = Modifier.fillMaxWidth(),
                itemListState = itemScrollState,
                isExpanded = cashbackReferralPromoUserProgressState.isExpanded,
                onExpandChange = onExpandChange
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 名字 (占据剩余空间，过长则省略)
                    Text(
                        text = it.name,
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 8.dp),
                        color = Color(0xFF1A1A1A),
                        fontSize = 14.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/**
 * Keeps isExpanded in local state and writes it back from onExpandChange, closing the loop the
 * hoisted flag needs, so the toggle works in interactive preview.
 */
@Preview(showBackground = true, name = "进度组件-折叠状态")
@Composable
fun CashbackReferralUserProgressSectionPreview() {
    // 测试用的滚动状态
    val scrollState = rememberScrollState()

    // 用于演示点击交互
    var isExpanded by remember { mutableStateOf(false) }

    val dummyState = CashbackReferralPromoUserProgressState(
        inviteNumber = 5,
        placeOrderNumber = 2,
        amountEarned = BigDecimal.valueOf(50),
        listReferralMember = listOf(
            CashbackReferralMember("Alice Wonderland", ReferralEvent.REFERRAL_LINKAGE_TARGET),
            CashbackReferralMember("Bob The Builder", ReferralEvent.CASHBACK_FIRST_ORDER_TARGET),
            CashbackReferralMember("Charlie Brown (Long name test for ellipsis)", ReferralEvent.REFERRAL_LINKAGE_TARGET),
            CashbackReferralMember("Diana Prince", ReferralEvent.REFERRAL_LINKAGE_TARGET),
        ),
        isExpanded = isExpanded
    )

    CashbackReferralUserProgressSection(
        modifier = Modifier.padding(16.dp),
        itemScrollState = scrollState,
        cashbackReferralPromoUserProgressState = dummyState,
        onExpandChange = { isExpanded = it }
    )
}

/**
 * A list that folds down to its first entry. Empty input draws nothing. One entry draws a plain
 * white card with no toggle, whatever isExpanded says. Two or more entries always show the first,
 * put the rest in an animated section, and add a text-and-arrow toggle below. The caller owns the
 * open state; the toggle only calls onExpandChange(!isExpanded).
 */
@Composable
private fun <T> ExpandableList(
    items: List<T>,
    modifier: Modifier = Modifier,
    itemListState: ScrollState,
    isExpanded: Boolean = false,
    onExpandChange: (Boolean) -> Unit,
    itemContent: @Composable (T) -> Unit,
) {
    Box(modifier = modifier) {
        when {
            // === 情况1：空列表 ===
            items.isEmpty() -> {
                // 不显示任何东西
            }

            // === 情况2：单条数据 ===
            items.size == 1 -> {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFFFFFFF), RoundedCornerShape(12.dp))
                        .padding(horizontal = 12.dp, vertical = 2.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    itemContent(items.first())
                }
            }

            // === 情况3：多条数据 ===
            else -> {
                // The scroll region inside caps its height at 170dp before verticalScroll is
                // applied. This order matters: a LazyColumn item gives unbounded height, and a
                // vertical scroll measured with an infinite maximum height fails. Collapsed, only
                // the first entry shows, so the cap comes into play mainly once expanded rows
                // exceed 170dp.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // 列表区域，需要限制最大高度才能在内部滚动
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 0.dp, max = 170.dp)
                            .background(Color(0xFFFFFFFF), RoundedCornerShape(12.dp))
                            .padding(horizontal = 12.dp, vertical = 2.dp)
                            .verticalScroll(itemListState),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // 第一条 (常驻显示)
                        itemContent(items.first())

                        // 剩余条目 (带动画)
                        AnimatedVisibility(
                            visible = isExpanded,
                            enter = expandVertically(animationSpec = tween(200)),
                            exit = shrinkVertically(animationSpec = tween(200))
                        ) {
                            // subList(1, size) is a view of every entry after the first; with
                            // three items it yields indices 1 and 2. During the 200ms shrink,
                            // these rows stay composed until the exit animation finishes.
                            Column {
                                items.subList(1, items.size).forEachIndexed { _, item ->
                                    itemContent(item)
                                }
                            }
                        }
                    }

                    Spacer(Modifier.height(12.dp))

                    // Expand / Collapse 按钮
                    Row(
                        modifier = Modifier
                            .clickableNoRipple(onClick = { onExpandChange(!isExpanded) }),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // 箭头旋转动画
                        val rotation: Float by animateFloatAsState(
                            targetValue = if (isExpanded) 180f else 0f,
                            animationSpec = tween(300)
                        )

                        // The label switches between the collapse and expand strings on the same
                        // isExpanded flag that drives the list and the arrow.
                        Text(
                            text = stringResource(
                                if (isExpanded) R.string.cashback_referral_promotion_collapse else R.string.cashback_referral_promotion_expand
                            ),
                            modifier = Modifier,
                            style = TextStyle.poppins(Color(0xFF8B8B8B), 14.sp, FontWeight(400))
                        )
                        Spacer(Modifier.width(8.dp))
                        // rotate takes the animated angle, easing from 0 to 180 degrees, so the
                        // down arrow points up when expanded. Its 300ms turn ends 100ms after the
                        // 200ms list animation.
                        Icon(
                            imageVector = Icons.Default.KeyboardArrowDown,
                            contentDescription = null,
                            modifier = Modifier.rotate(rotation),
                            tint = Color(0xFF8B8B8B)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Single-entry case: the card shows the item and no toggle. The item text uses string templating,
 * so the row displays the member object's toString().
 */
@Preview(name = "Case 2: Single Item", showBackground = true, heightDp = 100)
@Composable
fun ExpandableListSingleItemPreview() {
    val scrollState = rememberScrollState()
    ExpandableList(
        items = listOf(CashbackReferralMember("孤独的测试用户", ReferralEvent.CASHBACK_FIRST_ORDER_TARGET)),
        modifier = Modifier.padding(16.dp),
        itemListState = scrollState,
        isExpanded = false,
        onExpandChange = ExpandableListSingleItemPreviewExpandChange,
        itemContent = { Text("Dummy Item: $it", color = Color.Black) }
    )
}

/**
 * Collapsed case with three entries: only the first shows, and tapping the toggle flips local
 * state so the other two animate in.
 */
@Preview(name = "Case 3: Multiple Collapsed", showBackground = true, heightDp = 200)
@Composable
fun ExpandableListMultipleCollapsedPreview() {
    val scrollState = rememberScrollState()
    // 用 State 托管，方便点击按钮时能看到变化
    var isExpanded by remember { mutableStateOf(false) }
    val dummyList = listOf(
        CashbackReferralMember("", ReferralEvent.CASHBACK_FIRST_ORDER_TARGET),
        CashbackReferralMember("用户二号 长名字测试看看效果如何", ReferralEvent.CASHBACK_FIRST_ORDER_TARGET),
        CashbackReferralMember("", ReferralEvent.REFERRAL_LINKAGE_TARGET),
    )
    ExpandableList(
        items = dummyList,
        modifier = Modifier.padding(16.dp),
        itemListState = scrollState,
        isExpanded = isExpanded,
        onExpandChange = { isExpanded = it },
        itemContent = {
            Text(it.name, fontSize = 16.sp, color = Color.Black)
            Spacer(Modifier.height(8.dp))
        }
    )
}

/**
 * Starts expanded with four entries, showing every row inside the 170dp cap, which scrolls if the
 * rows are taller than that.
 */
@Preview(name = "Case 4: Multiple Expanded", showBackground = true, heightDp = 300)
@Composable
fun ExpandableListMultipleExpandedPreview() {
    val scrollState = rememberScrollState()
    var isExpanded by remember { mutableStateOf(true) }
    val dummyList = listOf(
        CashbackReferralMember("用户一号 (展开)", ReferralEvent.CASHBACK_FIRST_ORDER_TARGET),
        CashbackReferralMember("用户二号 长名字测试看看效果如何 (展开)", ReferralEvent.REFERRAL_LINKAGE_TARGET),
        CashbackReferralMember("用户三号 (展开)", ReferralEvent.CASHBACK_FIRST_ORDER_TARGET),
        CashbackReferralMember("用户四号 (隐藏项)", ReferralEvent.CASHBACK_FIRST_ORDER_TARGET),
    )
    ExpandableList(
        items = dummyList,
        modifier = Modifier.padding(16.dp),
        itemListState = scrollState,
        isExpanded = isExpanded,
        onExpandChange = { isExpanded = it },
        itemContent = {
            Text(it.name, fontSize = 16.sp, color = Color.Black)
            Spacer(Modifier.height(8.dp))
        }
    )
}

// 工具函数
@SuppressLint("SimpleDateFormat")
private fun formatMillisToDate(millis: Long): String {
    // Formats in the device's default time zone and locale as yyyy-MM-dd. A fresh formatter per
    // call means no SimpleDateFormat instance, which is not thread-safe, is ever shared. The lint
    // suppression above covers the missing explicit Locale.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    return dateFormat.format(Date(millis))
}

/**
 * Counts calendar days from now to endDate in the device's time zone. Each instant is shifted by
 * its own zone offset, so local midnights land on whole-day boundaries, and then floored to days.
 * Example at UTC+8: now at local 23:00 and end at local 01:00 the next day gives 1, though only 2
 * hours apart. An end earlier the same day gives 0, and an end on an earlier day gives a negative
 * count.
 */
@Composable
private fun mapToRemainDaysText(currentTimestamp: Long, endDate: Long): String {
    val timeZone = TimeZone.getDefault()
    // getOffset is taken for each instant separately, so a daylight-saving change between now and
    // the end date still lines both up with local midnight.
    val intervalDays =
        TimeUnit.MILLISECONDS.toDays(endDate + timeZone.getOffset(endDate)) - TimeUnit.MILLISECONDS.toDays(
            currentTimestamp + timeZone.getOffset(currentTimestamp)
        )
    // The day count fills the string's format argument, and the result is wrapped in round
    // brackets, the same wrapping the header applies to the expired text.
    return "(" + stringResource(
        R.string.cashback_referral_promotion_remain_day,
        intervalDays
    ) + ")"
}

/**
 * setScale(0, DOWN) drops the fraction toward zero, so 12.99 becomes 12 and -3.7 becomes -3.
 * toPlainString avoids exponent notation, so a value held as 1E+3 prints as 1000.
 */
private fun BigDecimal.toMallDollarAmountText(): String =
    setScale(0, RoundingMode.DOWN).toPlainString()
