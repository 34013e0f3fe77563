/*
 * Renders the cashback withdrawal screen: a header with the cashback balance and its converted
 * amount, an optional promotion banner that collapses as the user scrolls, and a two-column paged
 * grid of recommended products. Clicks become screen actions and ping events. Event-flow items and
 * paging refresh errors both show one default snackbar message. CollapsibleBannerList shares
 * measured header and banner heights and a banner offset between its nested-scroll handler and its
 * layout, so the grid's top edge follows the banner as it slides.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.cashback.CashbackWithdrawalSummary
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.SkuWaterfallSubtype
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.WithdrawalLayoutTopAppBar
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.WithdrawalLoadingLayout
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.textPrimary
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.textSecondary
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief.ProductBriefCard
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Stateless entry point: data comes in through uiState and user actions leave through
 * onScreenAction or onPingKafkaEvent, so the caller handles navigation and tracking. A null
 * skusPagingDataFlow leaves the grid empty and skips both paging observers below.
 */
@Composable
fun SkuRecommendationScreen(
    uiState: SkuRecommendationUiState,
    uiEvent: Flow<Any>,
    onScreenAction: (screenAction: SkuRecommendationScreenAction) -> Unit,
    onPingKafkaEvent : (eventEventName : SkuRecommendationPingKafkaEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collected only when a flow exists; the resulting LazyPagingItems is shared by the grid, the
    // refresh-error observer and the list-view ping.
    val lazyPagingItems = uiState.skusPagingDataFlow?.collectAsLazyPagingItems()
    val snackbarHostState = remember { SnackbarHostState() }
    // Wrapped so lambdas that effects capture once, such as the PingScreen observer, still call
    // the newest onPingKafkaEvent after recomposition.
    val emitPing by rememberUpdatedState(onPingKafkaEvent)
    Scaffold(
        modifier = modifier,
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        containerColor = Color.getContainerColor()
    ) { innerPadding ->
        Box {
            // The grid index passed with each product click is dropped here; only the product goes
            // into the navigation action. Pressing the summary button sends the navigation action
            // first, then the withdrawal-click ping.
            CollapsibleBannerList(
                innerPadding = innerPadding,
                header = {
                    Header(
                        topBarTitle = stringResource(R.string.cashback_withdrawal_page_header),
                        withdrawalSummary = uiState.cashbackWithdrawalSummary,
                        onGoBack = { onScreenAction(SkuRecommendationScreenAction.NavigateBack) },
                        onGoMallDollarWithdrawalScreen = {
                            onScreenAction(SkuRecommendationScreenAction.NavigateToMallDollarWithdrawal)
                            emitPing(SkuRecommendationPingKafkaEvent.PingOnClickWithdrawalButton())
                        }
                    )
                },
                banner = {
                    uiState.promotionBannerUrl?.let {
                        // Drawn only for a non-null url; otherwise the banner box in
                        // CollapsibleBannerList has zero height and the grid starts right under
                        // the header.
                        PromotionBanner(bannerUrl = it, modifier = Modifier.fillMaxWidth())
                    }
                },
                listContent = {
                    lazyPagingItems?.let { items ->
                        recommendedSkuListItems(
                            lazyPagingItems = items,
                            onProductClick = { product, _ ->
                                onScreenAction(SkuRecommendationScreenAction.NavigateToProductDetail(product))
                            },
                            onPromotionClick = { product ->
                                onScreenAction(SkuRecommendationScreenAction.PromotionClick(product))
                            }
                        )
                    }
                }
            )

            // Drawn after the list inside the same Box, so the loading indicator overlays the grid
            // and header; the 48dp top padding equals Header's default top bar height.
            if(uiState.isLoading) {
                WithdrawalLoadingLayout(
                    modifier = Modifier.padding(top = 48.dp).align(Alignment.Center)
                )
            }
        }
    }

    // Resolved during composition because stringResource is composable and cannot be called inside
    // the coroutines below.
    val defaultErrorMessage = stringResource(R.string.error_unknown)
    // Keyed on Unit, so the flow is collected once for as long as the screen stays composed. Every
    // emitted item shows this same message, whatever it holds. collectLatest cancels a snackbar
    // that is still showing when the next item arrives.
    LaunchedEffect(Unit) {
        uiEvent.collectLatest {
            snackbarHostState.showSnackbar(defaultErrorMessage)
        }
    }
    lazyPagingItems?.let {
        ObservePagingRefreshError(
            items = it,
            snackbarHostState = snackbarHostState,
            defaultErrorMessage = defaultErrorMessage,
        )
    }
    // Fires on every ON_START of the hosting lifecycle, so coming back to the screen from the
    // background pings the screen name again.
    PingScreen(kafkaEvent = { emitPing(SkuRecommendationPingKafkaEvent.PingScreenName()) })
    PingViewItemList(lazyPagingItems, emitPing)
}

@Composable
private fun ObservePagingRefreshError(
    items: LazyPagingItems<OCCProduct>,
    snackbarHostState: SnackbarHostState,
    defaultErrorMessage: String,
) {
    // Restarts if the paging items or the snackbar host change, which also resets the flag below
    // to false.
    LaunchedEffect(items, snackbarHostState) {
        // Local to this coroutine, so each run of errors shows one snackbar. For example, the
        // states Loading, Error, Error show it once, and a later Loading, Error shows it again.
        var shownForCurrentError = false

        snapshotFlow { items.loadState.refresh }
            .collect { refreshState ->
                val isError = refreshState is LoadState.Error
                // A non-error state, whether loading or idle, re-arms the snackbar for the next
                // failure.
                if (!isError) shownForCurrentError = false

                if (isError && !shownForCurrentError) {
                    shownForCurrentError = true
                    // Suspends this collector until the snackbar is dismissed.
                    snackbarHostState.showSnackbar(defaultErrorMessage)
                }
            }
    }
}

/**
 * Shows the cashback balance and the redeemable converted amount side by side, split equally by
 * weight(1f), with an arrow between them. Below them are the conversion-rate chip and a full-width
 * button that calls onClick.
 */
@Composable
internal fun WithdrawalSummary(
    withdrawalSummary: CashbackWithdrawalSummary,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.cashback_withdrawal_md_balance_title),
                        style = TextStyle(
                            color = Color.textPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.ExtraLight,
                            fontFamily = FontFamily(Font(R.font.poppins_regular))
                        )
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    // A null amountCashback shows as empty text between the title and the remark.
                    Text(
                        text = withdrawalSummary.amountCashback ?: "",
                        style = TextStyle(
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Light,
                            fontFamily = FontFamily(Font(R.font.poppins_semibold))
                        )
                    )

                    Text(
                        text = stringResource(R.string.cashback_withdrawal_remark),
                        style = TextStyle(
                            color = Color.textPrimary.copy(alpha = 0.75f),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.ExtraLight,
                            fontFamily = FontFamily(Font(R.font.poppins_regular))
                        )
                    )
                }

                Spacer(modifier = Modifier.width(16.dp))

                Box(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_cashback_arrow_right),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                }

                Spacer(modifier = Modifier.width(16.dp))

                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.cashback_withdrawal_converted_amount_title),
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.ExtraLight,
                            fontFamily = FontFamily(Font(R.font.poppins_regular))
                        )
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringResource(R.string.cashback_withdrawal_sku_recommend_ktd),
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = TextStyle(
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Light,
                                fontFamily = FontFamily(Font(R.font.poppins_semibold))
                            )
                        )

                        Spacer(modifier = Modifier.width(2.dp))

                        // Uses two decimals rounded half up, then strips trailing zeros: 12.345
                        // shows as 12.35, 10.50 as 10.5 and 10.00 as 10.
                        Text(
                            text = withdrawalSummary.redeemableAmount.toStringOrEmpty(scale = 2),
                            style = TextStyle(
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Light,
                                fontFamily = FontFamily(Font(R.font.poppins_semibold))
                            )
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            Box(
                modifier = Modifier
                    .wrapContentWidth()
                    .background(Color(0x14919EAB), RoundedCornerShape(6.dp))
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                // Both rates use the default scale of 0, so each is rounded to a whole number
                // before display; for example, 1.6 shows as 2. A missing fpsRebateConversion
                // yields empty strings for both placeholders.
                val mdRate = withdrawalSummary.fpsRebateConversion?.mdRate.toStringOrEmpty()
                val fpsRebateConversion = withdrawalSummary.fpsRebateConversion
                Text(
                    text = stringResource(R.string.mall_dollar_convert_to_hk, mdRate, fpsRebateConversion?.cashRate.toStringOrEmpty()),
                    style = TextStyle(
                        color = Color.textSecondary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.ExtraLight,
                        fontFamily = FontFamily(Font(R.font.poppins_regular))
                    )
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            Button(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF00A759)),
                contentPadding = PaddingValues(10.dp)
            ) {
            }
        }
    }
}


/**
 * Stacks the fixed-height top bar, the summary card when summary data exists, and a 12dp gap.
 * CollapsibleBannerList measures this whole column, gap included, as the header height, so a
 * missing summary moves the banner and grid up.
 */
@Composable
internal fun Header(
    topBarTitle: String,
    topBarHeight: Dp = 48.dp,
    withdrawalSummary: CashbackWithdrawalSummary?,
    onGoBack: () -> Unit,
    onGoMallDollarWithdrawalScreen: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
    ) {
        WithdrawalLayoutTopAppBar(
            topBarTitle, onGoBack,
            modifier = Modifier
                .height(topBarHeight)
                .background(Color.White)
        )
       if (withdrawalSummary != null) {
            WithdrawalSummary(
                withdrawalSummary = withdrawalSummary,
                onClick = onGoMallDollarWithdrawalScreen,
                modifier = Modifier.background(
                    Color.White,
                    RoundedCornerShape(bottomEnd = 24.dp, bottomStart = 24.dp)
                )
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * Declared on Color.Companion so the Scaffold background and the grid's rounded backdrop share one
 * color through Color.getContainerColor().
 */
fun Color.Companion.getContainerColor(): Color = Color(0xFFF7F7F7)

@Composable
private fun RecommendedSkuItem(
    product: OCCProduct,
    onProductClick: (OCCProduct) -> Unit,
    onPromotionClick: (OCCProduct) -> Unit,
    isRecentlyViewed: Boolean,
    modifier: Modifier = Modifier
) {
    // Only this event's itemListName is used; it is passed positionally to ProductBriefCard
    // together with the two product callbacks.
    val ping = SkuRecommendationPingKafkaEvent.PingAddToCart(product, isRecentlyViewed)
    ProductBriefCard(
        modifier,
        product,
        Color.White,
        SkuWaterfallSubtype.NORMAL,
        ping.itemListName,
        false,
        onProductClick,
        onPromotionClick
    )

}

/**
 * Adds one grid cell per paging slot and, while the next page is loading, one extra cell spanning
 * both columns. The caller runs it as the grid's content lambda.
 */
internal fun LazyStaggeredGridScope.recommendedSkuListItems(
    lazyPagingItems: LazyPagingItems<OCCProduct>,
    onProductClick: (product: OCCProduct, index: Int) -> Unit,
    onPromotionClick: (product: OCCProduct) -> Unit,
    modifier: Modifier = Modifier
) {

    items(lazyPagingItems.itemCount) { index ->
        val product = lazyPagingItems[index] ?: return@items
        Box(
            modifier = modifier,
            contentAlignment = Alignment.BottomCenter
        ) {
            // The card's own product argument is ignored in favour of the captured product;
            // onProductClick also receives this slot's index.
            RecommendedSkuItem(
                product = product,
                onProductClick = { _ -> onProductClick(product, index) },
                onPromotionClick = { _ -> onPromotionClick(product) },
                isRecentlyViewed = true,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }

    // Only append loading adds this full-width row; refresh or prepend loading does not.
    if (lazyPagingItems.loadState.append is LoadState.Loading) {
        item(span = StaggeredGridItemSpan.FullLine) {

        }
    }
}

const val ScreenName = "mall_dollar_page_fps_withdrawal_start"

/**
 * Calls kafkaEvent whenever the lifecycle reaches triggerEvent, which defaults to ON_START.
 */
@Composable
private fun PingScreen(
    kafkaEvent: () -> Unit,
    triggerEvent: Lifecycle.Event = Lifecycle.Event.ON_START
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val latestPing by rememberUpdatedState(kafkaEvent)
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == triggerEvent) latestPing()
        }

        // A newly added observer receives the events up to the lifecycle's current state, so on
        // first composition of an already-started screen ON_START arrives right away.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removed when the screen leaves composition or the lifecycle owner changes, so an owner
        // never keeps a stale observer from this screen.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

@Composable
private fun PingViewItemList(
    lazyPagingItems : LazyPagingItems<OCCProduct>?,
    emitPing : (SkuRecommendationPingKafkaEvent) -> Unit,
) {
    // Remembered per LazyPagingItems instance, so a new paging source starts with no ping
    // recorded.
    var didPing by remember(lazyPagingItems) { mutableStateOf(false) }
    val loadState = lazyPagingItems?.loadState?.refresh
    // Restarts only when the refresh state value changes. Append loads leave refresh untouched, so
    // later pages never trigger another ping.
    LaunchedEffect(loadState) {
        if(lazyPagingItems == null) return@LaunchedEffect
        // Example: refresh goes Loading, then NotLoading with 20 items, which sends one ping
        // carrying those 20. A later refresh passes through Loading again and re-arms the flag, so
        // the next NotLoading pings anew. A NotLoading refresh with zero items sends nothing.
        when (lazyPagingItems.loadState.refresh) {
            is LoadState.Loading -> {
                // 新一輪載入，允許再 ping
                didPing = false
            }

            is LoadState.NotLoading -> {
                // 只在有資料時 ping
                if (!didPing && lazyPagingItems.itemCount > 0) {
                    // itemSnapshotList.items holds only the items loaded at this moment, without
                    // null placeholders.
                    val event = SkuRecommendationPingKafkaEvent.PingViewItemList(
                        products = lazyPagingItems.itemSnapshotList.items
                    )
                    emitPing(event)
                    didPing = true
                }
            }

            is LoadState.Error -> {
                // A failed refresh re-arms the ping, so a later successful refresh still sends
                // one.
                didPing = false
            }
        }
    }

}

/**
 * Returns an empty string for null. Otherwise it rounds to scale places (a null scale means 0),
 * half up by default, strips trailing zeros and prints without an exponent. toPlainString matters
 * because stripTrailingZeros turns 100 into 1E+2, which it prints back as 100.
 */
private fun BigDecimal?.toStringOrEmpty(
    scale: Int? = 0,
    roundingMode: RoundingMode = RoundingMode.HALF_UP
): String {
    return this
        ?.setScale(scale ?: 0, roundingMode)
        ?.stripTrailingZeros()
        ?.toPlainString()
        ?: ""
}

@Preview
@Composable
private fun PreviewWithdrawalSummary() {
    MaterialTheme {

    }
}

@Preview
@Composable
private fun PreviewSkuRecommendationScreen() {
    MaterialTheme {}
}

@Composable
internal fun PromotionBanner(
    bannerUrl: String,
    modifier: Modifier = Modifier
) {
    // Shows a gray placeholder until the image arrives, then crops it to fill the bounds given by
    // the caller.
    AsyncImage(
        model = bannerUrl,
        contentDescription = null,
        modifier = modifier,
        placeholder = ColorPainter(Color.Gray),
        contentScale = ContentScale.Crop
    )
}

/**
 * Stacks three layers in one Box: the banner at z 0, the grid at z 1 and the header at z 2. As
 * currentBannerOffsetPx goes from 0 to minus the banner height, the banner slides up behind the
 * header. The grid's top padding follows the banner's visible part, so the grid rises with it
 * first and then scrolls its own items.
 */
@Composable
internal fun CollapsibleBannerList(
    innerPadding: PaddingValues,
    header: (@Composable () -> Unit)?,
    banner: (@Composable () -> Unit)?,
    overlapDp: Dp = 24.dp,
    listContent: LazyStaggeredGridScope.() -> Unit,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    val hasHeader = header != null
    val hasBanner = banner != null

    // This is the measured height H of the banner box. The offset does not change the measured
    // size, so H stays the collapse limit. It is zero until the first measure, which keeps both
    // scroll handlers from consuming anything.
    var bannerHeightPx by remember { mutableStateOf(0) }
    val bannerMeasure = Modifier.onGloballyPositioned { bannerHeightPx = it.size.height }
    val overlapPx = with(density) { overlapDp.toPx() }

    var headerHeightPx by remember { mutableStateOf(0) }
    val headerMeasure = Modifier.onGloballyPositioned { headerHeightPx = it.size.height }

    // 以 Banner 從原位開始的位移（0 = 完全展開；-H = 完全收起）
    var currentBannerOffsetPx by remember { mutableStateOf(0f) } // (-H..0)

    // Banner 移除時，重置位移
    LaunchedEffect(hasBanner) {
        if (!hasBanner) currentBannerOffsetPx = 0f
    }

    // Rebuilt when the banner appears, disappears or is measured again. Without a banner no
    // connection is made and the grid scrolls on its own.
    val nestedScrollConnection = remember(hasBanner, bannerHeightPx) {
        if (!hasBanner) null else object : NestedScrollConnection {

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Runs after the grid has scrolled, so a downward drag reopens the banner only
                // with what the grid left over at its top. Example: with H 300 and offset -300, a
                // leftover of 120 moves the offset to -180 and reports 120 consumed.
                val dy = available.y // >0：向下滑＝想顯示 Banner
                if (dy > 0f && currentBannerOffsetPx < 0f) {
                    val old = currentBannerOffsetPx
                    currentBannerOffsetPx = (old + dy).coerceIn(
                        -bannerHeightPx.toFloat(),
                        0f
                    )
                    // Reports only the part actually applied, so whatever the clamp at 0 leaves
                    // over is passed on to the parent.
                    return Offset(0f, currentBannerOffsetPx - old)
                }
                return Offset.Zero
            }

            // Runs before the grid scrolls, so an upward drag collapses the banner first. Example:
            // with H 300 and offset 0, dy -250 sets the offset to -250 and consumes all of it. A
            // following dy -100 is clamped to -300 and consumes -50, and the grid scrolls the
            // remaining -50.
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                val dy = available.y // <0：向上滑＝想收起 Banner
                if (dy < 0f && currentBannerOffsetPx > -bannerHeightPx.toFloat()) {
                    val old = currentBannerOffsetPx
                    currentBannerOffsetPx = (old + dy).coerceIn(
                        -bannerHeightPx.toFloat(),
                        0f
                    )
                    return Offset(0f, currentBannerOffsetPx - old) // 把位移吃掉
                }
                return Offset.Zero
            }
        }
    }

    // 取 Banner 可見高度（offset 移動 = 可見區自然往上收起）
    val visibleBannerPx = if (hasBanner) (bannerHeightPx + currentBannerOffsetPx).coerceAtLeast(0f) else 0f
    // List 頂部 = Header 高度 + Banner 可見高度扣除重疊部分
    val listTopDp = with(density) {
        (headerHeightPx + if (hasBanner) maxOf(0f, visibleBannerPx - overlapPx) else 0f).toDp()
    }
    // Nested scroll is attached only when a connection exists. Worked numbers at density 3: header
    // 200px, banner 300px, and overlap 24dp equals 72px. Fully open, the visible part is 300 and
    // the grid top is 200 + 228 = 428px. At offset -250 the visible 50 is under 72, so the grid
    // top is 200, right under the header.
    Box(modifier = modifier.then(nestedScrollConnection?.let { modifier.nestedScroll(it) } ?: modifier)) {
        if (hasBanner) {
            // Placed headerHeightPx down and then moved up by the offset. At full collapse its
            // bottom edge meets the header's bottom edge, so the header drawn above covers it.
            Box(
                Modifier
                    .fillMaxWidth()
                    .then(bannerMeasure)
                    .offset { IntOffset(0, (headerHeightPx + currentBannerOffsetPx).roundToInt()) }
                    .zIndex(0f)
            ) { banner!!() }
        }

        // The rounded container background is drawn above the banner, so it hides the banner's
        // lowest overlapDp strip while the banner is open.
        Box(
            modifier = Modifier
                .padding(top = listTopDp)
                .background(
                    Color.getContainerColor(),
                    RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
                )
                .fillMaxSize()
                .zIndex(1f)
        ) {
            // Two fixed columns. The bottom padding adds the Scaffold's bottom inset, so the last
            // row can scroll clear of it.
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),
                verticalItemSpacing = 12.dp,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                contentPadding = PaddingValues(
                    start = 12.dp,
                    top = 12.dp,
                    end = 12.dp,
                    bottom = innerPadding.calculateBottomPadding() + 12.dp
                ),
                modifier = Modifier.fillMaxSize(),
                content = { listContent() }
            )
        }

        // Header：用 zIndex 確保在 Banner 之上
        if (hasHeader) {
            // Its measured size sets headerHeightPx, which places both the banner and the grid
            // top.
            Box(
                Modifier
                    .fillMaxWidth()
                    .then(headerMeasure)
                    .zIndex(2f)
            ) {
                header!!()
            }
        }
    }
}
