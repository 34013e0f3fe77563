/*
 * Renders a product search results screen in Compose: a top bar, then a paged product list shown
 * either as a two-column staggered grid in Large mode or as a three- or four-column fixed grid. A
 * sticky filter and sort header is drawn over the list once the in-list header scrolls above the
 * top. SearchResultScreen owns the shared state: the display mode, one saved scroll state per
 * layout, the header height and the last anchor. It hands these to the content builders and the
 * mode-change handler. When the mode changes, a coroutine scrolls the new layout back to the
 * anchor, so the anchor must be written before the mode is switched.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.ShopsData
import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.paging.compose.LazyPagingItems
import coil.compose.AsyncImage

import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.`object`.AlgoliaFilterItem
import com.talterio.android.hktvmall.bg.occ.model.VipMembershipLevel
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.toPx
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.searchs.model.ProductBrief
import com.talterio.android.hktvmall.ui.fragments.searchs.model.SearchResultBannerA
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils
import com.talterio.android.hktvmall.ui.utils.system.asPaddingValues

import kotlin.math.roundToInt

/**
 * Shows a category promotion banner as a full-width image with 12 dp rounded corners. Tapping it
 * reports the banner to onBannerAClick, wrapped as the CategoryBanner variant of
 * SearchResultBannerA. The caller's modifier goes on the image, not on the outer Box, so any size
 * or padding passed in shapes the image itself.
 */
@Composable
internal fun CategoryBanner(
    modifier: Modifier,
    banner: CategoryPromotionBanner,
    onBannerAClick: (SearchResultBannerA) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // FillWidth scales the image to the available width and lets its height follow the aspect
        // ratio. Until an image is drawn, the dark grey background shows through.
        AsyncImage(
            banner.imageUrl,
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.DarkGray)
                .clickableNoRipple {
                    onBannerAClick(SearchResultBannerA.CategoryBanner(banner))
                },
            onSuccess = SearchResultCategoryBannerImageLoaded,
            contentScale = ContentScale.FillWidth,
            contentDescription = null
        )
    }
}

/**
 * Adapts one search result into SearchResultProductCell. It builds a ProductBrief from the raw
 * record plus the current token package, marketing labels and leaderboard types, and picks card
 * settings for the display mode. The product, favourite, store and leaderboard callbacks are each
 * invoked with the original occProduct rather than the brief.
 */
@Composable
internal fun GridItemCell(
    occProduct: AlgoliaData,
    mode: SearchResultDisplayMode,
    gaPingListName: String,
    isInWishList: Boolean = false,
    onProductClick: (OCCProduct) -> Unit,
    onAddToWishlistClick: (OCCProduct) -> Unit,
    onStoreClick: (OCCProduct) -> Unit,
    onLeaderboardClick: (OCCProduct) -> Unit,
    onBMSMItemClick: (sid: Int, fid: Int) -> Unit,
    addToCartListener: AddCartButtonHelper.Listener?,
    onProductTagClick: (ProductTag) -> Unit,
) {
    // The as? cast gives null when the composition's context is not an Activity, and that null is
    // handed to AddCartButtonHelper unchanged.
    val activity = LocalContext.current as? Activity
    // Keyed on activity and product, so one helper is kept per product across recompositions and
    // rebuilt when either changes; the add-to-cart view below uses this same instance.
    val addCartButtonHelper = remember(activity, occProduct) {
        AddCartButtonHelper(activity, occProduct, AddCartButtonHelper.TYPE_PRODUCT_BRIEF)
    }
    // These are read from singletons on every recomposition, but the remembered brief below uses
    // them only when it is built.
    val occTokenPackage = TokenUtils.getInstance().occTokenPackage
    val marketingLabelMap = OCCSystemConfig.getMarketingLabelMap()
    val leaderboardTypes = OCCSystemLocalization.LEADERBOARD_TYPES.leaderboardTypes
    // Remembered only on occProduct, so later changes to the token package, label map or
    // leaderboard types have no effect until the product itself changes.
    val product = remember(occProduct) {
        ProductBrief.from(
            occProduct,
            occTokenPackage,
            marketingLabelMap,
            leaderboardTypes,
            OCCSystemLocalization.PICK_LBAEL_LIST,
        )
    }
    val cardConfig = SearchResultProductCardConfig.fromMode(mode)
    // Unlike the brief, the membership level is re-read from the token singleton on every
    // recomposition.
    val vipMemberLevel = VipMembershipLevel.fromString(TokenUtils.getInstance().occTokenPackage.occVipMembershipLevel)
    val isMainlandSamePrice = occProduct.isMainlandSamePrice
    // A null mabsid and an empty one both count as having none.
    val hasMabsid = !occProduct.mabsid.isNullOrEmpty()
    val hideReminderPercentageHeadline = listOf("AA16", "AA22", "AA26", "AA30")
    // The add-to-cart slot converts its size value with toPx and rounds it to whole pixels, for
    // example 35.5 to 36. It then hosts a classic Android view built by
    // SearchResultGridAddCartButtonFactory around the remembered helper, the list name and the
    // optional listener.
    SearchResultProductCell(
        config = cardConfig,
        product = product,
        vipMembershipLevel = vipMemberLevel,
        isInWishList = isInWishList,
        onProductTagClick = onProductTagClick,
        onProductClick = {
            onProductClick.invoke(occProduct)
        },
        onFavoriteClick = {
            onAddToWishlistClick.invoke(occProduct)
        },
        onStoreClick = {
            onStoreClick.invoke(occProduct)
        },
        onLeaderboardClick = {
            onLeaderboardClick.invoke(occProduct)
        },
        onBMSMItemClick = { sid, fid ->
            onBMSMItemClick(sid, fid)
        },
        addToCartIcon = { key ->
            val buttonSizePx = key.toPx().roundToInt()
            AndroidView(
                factory = SearchResultGridAddCartButtonFactory(
                    buttonSizePx,
                    addCartButtonHelper,
                    gaPingListName,
                    addToCartListener,
                )
            )
        },
        isMainlandSamePrice = isMainlandSamePrice,
        isMabsIdProduct = hasMabsid,
        excludedPrefixes = hideReminderPercentageHeadline,
    )
}

/**
 * Top-level search results screen. The display mode and both grid scroll positions go through
 * rememberSaveable and so survive recreation. The scroll direction, sticky header height and
 * anchor use plain remember and reset when the screen leaves composition.
 */
@Composable
fun SearchResultScreen(
    searchKeyWord: String?,
    searchResultLazyPagingItems: LazyPagingItems<AlgoliaData>,
    uiState: SearchResultUiState,
    gaPingListName: String,
    onSearch: () -> Unit,
    onBackClick: () -> Unit,
    onProductClick: (OCCProduct) -> Unit,
    onProductAddToWishlistClick: (OCCProduct, Int) -> Unit,
    onStoreClick: (OCCProduct) -> Unit,
    onLeaderboardClick: (OCCProduct) -> Unit,
    addCartCallback: SearchAddCartCallback,
    notifyMeCallback: SearchNotifyMeCallback,
    onBannerAClick: (SearchResultBannerA) -> Unit,
    onFilterClick: () -> Unit,
    onSelectFilterLabel: (AlgoliaFilterItem) -> Unit,
    onScrollDirectionChanged: (ScrollDirection) -> Unit,
    onThePlaceShopClick: (ShopsData, String, String?) -> Unit,
    onThePlaceSeeMoreClick: (String, String?) -> Unit,
    onProductTagClick: (ProductTag) -> Unit,
    modifier: Modifier = Modifier,
) {
    EdgeToEdgeUtils.getWindowInsets().asPaddingValues().calculateTopPadding()
    val totalProductCount = uiState.totalProductCount
    // The init factory supplies the mode state itself. The MutableState object is passed down
    // whole, so the content builders and the sticky header handler read and can write the same
    // value.
    val currentDisplayModeState = rememberSaveable(init = SearchResultInitialDisplayMode)
    val currentDisplayMode by currentDisplayModeState

    // Each layout keeps its own saved state whichever mode is showing, so switching modes does not
    // reset the other layout's position. The anchor restore below decides where the newly shown
    // layout lands.
    val gridState = rememberSaveable(
        saver = LazyGridState.Saver,
        init = SearchResultGridStateFactory
    )
    val staggeredState = rememberSaveable(
        saver = LazyStaggeredGridState.Saver,
        init = SearchResultStaggeredStateFactory
    )

    // Held with plain remember, so the direction starts again at NONE after recreation.
    var lastScrollDirection by remember { mutableStateOf(ScrollDirection.NONE) }
    // 滾動方向變化時，發出通知
    LaunchedEffect(lastScrollDirection) {
        // Keyed on the direction, so the callback fires once per change, and also once with NONE
        // when the screen first composes.
        onScrollDirectionChanged(lastScrollDirection)
    }
    // Remembered without keys. It reads and writes lastScrollDirection through the delegated
    // state, so it always sees the current value rather than a captured copy.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Only observes: it returns Offset.Zero so the grid still receives the whole scroll.
             * Deltas from sources other than user input, such as flings, are ignored.
             */
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                if (source == NestedScrollSource.UserInput) {
                    val newDirection = when {
                        // A positive y delta maps to UP and a negative one to DOWN. A zero y
                        // delta, such as a purely horizontal drag, keeps the previous direction.
                        available.y > 0f -> ScrollDirection.UP
                        available.y < 0f -> ScrollDirection.DOWN
                        else -> lastScrollDirection
                    }
                    // Writing only on a real change keeps ordinary scroll frames from producing
                    // state writes.
                    if (newDirection != lastScrollDirection) {
                        lastScrollDirection = newDirection
                    }
                }
                return Offset.Zero
            }
        }
    }

    // Holds the position captured for a mode switch. The whole MutableState is shared with the
    // content builders, the mode-change handler and the restore effect below.
    val lastAnchorState = remember { mutableStateOf<Anchor?>(null) }
    val lastAnchor by lastAnchorState

    // Last measured height of the sticky header in pixels. It is written by the size recorder and
    // stays 0 until the header has been shown once.
    val stickyHeaderHeightPx = remember { mutableIntStateOf(0) }

    // 恢复锚点：优先按 key 找到 (index + offset)，找不到再尝试用快照 index
    LaunchedEffect(currentDisplayMode) {
        // With no saved anchor, as on first composition, nothing is scrolled, and each layout
        // keeps its own saved position.
        val anchor = lastAnchor ?: return@LaunchedEffect

        // A match needs the key's string form to equal a loaded item's id. For example, a product
        // at position 10 of the snapshot becomes list index 12. Only items in the current snapshot
        // are searched, so an anchor not found there falls back to its saved index.
        val headerAdjustedIndex: Int = if (anchor.key != null) {
            // 按 id 在当前 paging 快照里找到 index
            val realIndex = searchResultLazyPagingItems.itemSnapshotList.items.indexOfFirst {
                it.id == anchor.key.toString()
            }
            // 兼容 header/headerSpan 占位项：找到時 +2
            if (realIndex != -1) realIndex + 2 else anchor.index
        } else {
            anchor.index // 兜底：用保存的 index
        }

        // A found key always gives at least 2. If the mode changes again before scrollToItem
        // finishes, this effect is cancelled and restarted for the new mode.
        if (headerAdjustedIndex >= 0) {
            // Large scrolls the staggered state, while both fixed-grid modes share gridState. The
            // offset is the value saveAnchor stored, already negated.
            when (currentDisplayMode) {
                SearchResultDisplayMode.Large -> staggeredState.scrollToItem(
                    headerAdjustedIndex,
                    anchor.offset
                )

                else -> gridState.scrollToItem(headerAdjustedIndex, anchor.offset)
            }
        }
    }

    // Index 1 is treated as the in-list header, matching the restore above, which assumes two
    // leading items before the products.
    val headerItemIndex = 1
    // header 已滾出畫面頂部時才顯示吸頂 header
    val showStickyHeader by remember {
        // Reads the mode and the active layout's first index and layout info, so it recomputes
        // while scrolling but only triggers recomposition when the Boolean flips. For example, if
        // item 1 is first visible at y offset -20, the header has begun to leave the top and the
        // sticky copy shows. At offset 0, or if item 1 is missing from the visible list, it does
        // not.
        derivedStateOf {
            when (currentDisplayMode) {
                SearchResultDisplayMode.Large -> {
                    if (staggeredState.firstVisibleItemIndex > headerItemIndex) {
                        true
                    } else if (staggeredState.firstVisibleItemIndex == headerItemIndex) {
                        val offsetY = staggeredState.layoutInfo.visibleItemsInfo
                            .find { it.index == headerItemIndex }?.offset?.y ?: 0
                        offsetY < 0
                    } else {
                        false
                    }
                }

                SearchResultDisplayMode.MediumGrid, SearchResultDisplayMode.SmallGrid -> {
                    if (gridState.firstVisibleItemIndex > headerItemIndex) {
                        true
                    } else if (gridState.firstVisibleItemIndex == headerItemIndex) {
                        val offsetY = gridState.layoutInfo.visibleItemsInfo
                            .find { it.index == headerItemIndex }?.offset?.y ?: 0
                        offsetY < 0
                    } else {
                        false
                    }
                }
            }
        }
    }
    // Insets are applied once at the Surface, so the top bar and the list sit between the status
    // and navigation bars.
    Surface(
        modifier = modifier
            .navigationBarsPadding()
            .statusBarsPadding(),
    ) {
        Column(
            modifier = modifier.fillMaxSize(),
        ) {
            // A null keyword is shown as an empty string.
            SearchResultTopBar(
                searchKeyWord = searchKeyWord ?: "",
                onBackClick = SearchResultTopBarBackClick(onBackClick),
                onSearch = SearchResultTopBarSearchClick(onSearch)
            )
            // While the paging list has no items, whether it is still loading or empty, only the
            // top bar is drawn.
            if (searchResultLazyPagingItems.itemCount > 0) {
                // The nested-scroll connection sits on this Box, so it sees scrolls from whichever
                // grid is active. The sticky header is composed after the grid, so it draws on top
                // of it at the Box's top.
                Box(
                    modifier = modifier
                        .fillMaxSize()
                        .nestedScroll(nestedScrollConnection)
                ) {
                    // Same nullable Activity cast as in GridItemCell, passed on to the content
                    // builders.
                    val activity = LocalContext.current as? Activity
                    when (currentDisplayMode) {
                        SearchResultDisplayMode.Large -> {
                            // Large mode uses two fixed columns of varying item height, 8 dp apart
                            // in both directions, inside 12 dp side padding.
                            LazyVerticalStaggeredGrid(
                                columns = StaggeredGridCells.Fixed(2),
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(horizontal = 12.dp),
                                state = staggeredState,
                                contentPadding = PaddingValues(vertical = 8.dp),
                                verticalItemSpacing = 8.dp,
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                content = SearchResultStaggeredGridContent(
                                    searchResultLazyPagingItems,
                                    uiState,
                                    onBannerAClick,
                                    totalProductCount,
                                    onFilterClick,
                                    onSelectFilterLabel,
                                    currentDisplayModeState,
                                    gridState,
                                    staggeredState,
                                    stickyHeaderHeightPx,
                                    lastAnchorState,
                                    gaPingListName,
                                    onProductClick,
                                    onProductAddToWishlistClick,
                                    onStoreClick,
                                    onLeaderboardClick,
                                    onProductTagClick,
                                    activity,
                                    addCartCallback,
                                    notifyMeCallback
                                )
                            )
                        }

                        // Medium gives three columns and Small gives four. Only this branch passes
                        // a column count to its content builder.
                        SearchResultDisplayMode.MediumGrid, SearchResultDisplayMode.SmallGrid -> {
                            val columnCount =
                                if (currentDisplayMode == SearchResultDisplayMode.MediumGrid) 3 else 4
                            LazyVerticalGrid(
                                columns = GridCells.Fixed(columnCount),
                                modifier = modifier,
                                state = gridState,
                                contentPadding = PaddingValues(horizontal = 12.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                content = SearchResultFixedGridContent(
                                    searchResultLazyPagingItems,
                                    columnCount,
                                    uiState,
                                    onBannerAClick,
                                    totalProductCount,
                                    onFilterClick,
                                    onSelectFilterLabel,
                                    currentDisplayModeState,
                                    gridState,
                                    staggeredState,
                                    stickyHeaderHeightPx,
                                    lastAnchorState,
                                    gaPingListName,
                                    onProductClick,
                                    onProductAddToWishlistClick,
                                    onStoreClick,
                                    onLeaderboardClick,
                                    onProductTagClick,
                                    activity,
                                    addCartCallback,
                                    notifyMeCallback
                                )
                            )
                        }

                        else -> {}
                    }
                    // The header's measured size is fed into stickyHeaderHeightPx on each change.
                    // The shared value tracks the header while it is visible and keeps the last
                    // height after it hides.
                    if (showStickyHeader) {
                        // The mode-change handler receives both scroll states, the mode state, the
                        // header height and the anchor state: the same inputs that saveAnchor and
                        // the restore effect work with.
                        StickyHeaderContent(
                            currentMode = currentDisplayMode,
                            onModeChange = SearchResultStickyHeaderModeChange(
                                gridState,
                                staggeredState,
                                currentDisplayModeState,
                                stickyHeaderHeightPx,
                                lastAnchorState
                            ),
                            totalProductCount = totalProductCount,
                            filterLabelList = uiState.filterLabelList,
                            onFilterClick = SearchResultStickyHeaderFilterClick(onFilterClick),
                            onSelectFilterLabel = SearchResultStickyHeaderFilterLabelSelect(onSelectFilterLabel),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp)
                                .onSizeChanged(SearchResultStickyHeaderHeightRecorder(stickyHeaderHeightPx))
                        )
                    }
                }
            }
        }
    }
}

@Preview(name = "SearchResultScreen", showBackground = true, backgroundColor = 0xFFF6F6F6)
@Composable
fun SearchResultScreenPreview() {

}

/**
 * Draws a shops strip. A drawable fills the clipped box behind a row that holds a logo, a caption
 * and a see-more pill on the left, with a horizontally scrolling shop list taking the rest of the
 * width. The pill reports the data's keyword and index name. The shop count sets the number of
 * list items, whose keys and content come from helpers built on the same data.
 */
@Composable
private fun SearchThePlaceBanner(
    modifier: Modifier,
    searchThePlaceData: SearchThePlaceData,
    onSeeMoreClick: (String, String?) -> Unit,
    onThePlaceShopClick: (ShopsData, String, String?) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp))
    ) {
        // matchParentSize sizes the background to the Box after the Row is measured, so the Row
        // alone sets the banner's height.
        Image(
            painter = painterResource(R.drawable.bg_little_mall_shops),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds
        )
        Row(
            modifier = modifier.padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Filling the Row's height with SpaceBetween pushes the logo block to the top and the
            // pill to the bottom.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Column {
                    Image(
                        painter = painterResource(R.drawable.little_mall_logo_v2),
                        contentDescription = null,
                        modifier = Modifier
                    )
                    Text(
                        text = "商戶自營網店",
                        modifier = Modifier,
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(600)
                    )
                }
                Row(
                    modifier = Modifier
                        .background(Color(0xFFFFFFFF), RoundedCornerShape(12.dp))
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .clickableNoRipple {
                            onSeeMoreClick.invoke(
                                searchThePlaceData.keyword,
                                searchThePlaceData.indexName
                            )
                        }
                ) {
                    Text(
                        text = stringResource(R.string.little_mall_look_more),
                        modifier = Modifier,
                        color = Color(0xFF6F9CF2),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Black,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // weight(1f) gives the list whatever width the left column leaves.
            LazyRow(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp)
            ) {
                items(
                    count = searchThePlaceData.listShopsData.size,
                    key = SearchThePlaceShopItemKey(searchThePlaceData),
                    itemContent = SearchThePlaceShopItemContent(
                        searchThePlaceData,
                        onThePlaceShopClick
                    )
                )
            }
        }
    }
}

/**
 * One shop tile: a 76 dp rounded image with the price pill overlaid at its bottom centre, then the
 * store name on a single line, with 12 dp of space above and 8 dp below. The caller's modifier is
 * applied to both the column and the inner image box.
 */
@Composable
internal fun SearchThePlaceItem(
    modifier: Modifier,
    imageUrl: String,
    price: String,
    storeName: String
) {
    Column(
        modifier = modifier
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        Box(modifier = Modifier.padding(5.dp)) {
            Box(
                modifier = modifier
                    .size(76.dp)
                    .background(Color(0xFFFFFFFF), RoundedCornerShape(16.dp))
                    .clip(RoundedCornerShape(16.dp))
            ) {
                // Crop fills the 76 dp square and trims the overflow, and the parent's clip rounds
                // the corners.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            // Later children of a Box draw on top, so the price covers the image. The first
            // padding keeps the pill 4 dp inside the edge, and its white background is about
            // three-quarters opaque.
            Text(
                text = price,
                modifier = Modifier
                    .padding(4.dp)
                    .background(Color(0xBFFFFFFF), RoundedCornerShape(14.dp))
                    .padding(horizontal = 13.dp, vertical = 4.dp)
                    .align(Alignment.BottomCenter),
                color = Color(0xFF000000),
                fontSize = 14.sp
            )
        }
        Text(
            text = storeName,
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFCF062A),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Spacer(modifier = Modifier.height(8.dp))
    }

}

/**
 * Header drawn over the list, with the filter label row above the sort and display-mode row. The
 * theme background keeps the grid from showing through. The indication-free clickable consumes
 * taps on empty parts of the header, so they do not reach grid items underneath, while the inner
 * controls still get their own taps.
 */
@Composable
internal fun StickyHeaderContent(
    currentMode: SearchResultDisplayMode,
    onModeChange: (SearchResultDisplayMode) -> Unit,
    totalProductCount: Int,
    filterLabelList: List<AlgoliaFilterItem>,
    onFilterClick: () -> Unit,
    onSelectFilterLabel: (AlgoliaFilterItem) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.background)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = StickyHeaderTapBlocker
            )
    ) {
        SearchResultLabelFilter(
            filterLabelList = filterLabelList,
            onFilterClick = { onFilterClick() },
            onSelectFilterLabel = { onSelectFilterLabel(it) },
            modifier = Modifier.fillMaxWidth()
        )
        SearchResultSorting(
            mode = currentMode,
            searchTotalCount = totalProductCount,
            onModeChange = onModeChange,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Captures a scroll anchor for the layout that matches mode. It picks the first visible item, in
 * layout order, that is not keyed "header" and whose bottom lies below offsetLimit while its top
 * is above the viewport bottom. It returns null when nothing is visible, and otherwise falls back
 * to the first visible item. Only an item whose key equals the string "header" is skipped.
 */
internal fun saveAnchor(
    mode: SearchResultDisplayMode,
    gridState: LazyGridState,
    staggeredState: LazyStaggeredGridState,
    offsetLimit: Int
): Anchor? {
    // A local record that lets staggered and fixed-grid layout info go through one code path.
    data class ItemInfo(
        val key: Any?,
        val index: Int,
        val offsetY: Int,
        val height: Int
    )

    val visible: List<ItemInfo> = when (mode) {
        SearchResultDisplayMode.Large ->
            staggeredState.layoutInfo.visibleItemsInfo.map {
                ItemInfo(it.key, it.index, it.offset.y, it.size.height)
            }

        else ->
            gridState.layoutInfo.visibleItemsInfo.map {
                ItemInfo(it.key, it.index, it.offset.y, it.size.height)
            }
    }

    // Viewport height in pixels of the same layout, which an item's top must stay above to count
    // as in the content area.
    val viewportHeight: Int = when (mode) {
        SearchResultDisplayMode.Large -> staggeredState.layoutInfo.viewportSize.height
        else -> gridState.layoutInfo.viewportSize.height
    }

    if (visible.isEmpty()) {
        return null
    }

    // 选略过 header 且位于內容區的第一個 item
    val chosen = visible.firstOrNull { info ->
        val notHeader = (info.key != "header")
        // For example, with offsetLimit 120, an item at y 40 with height 60 ends at 100 and sits
        // behind the header, so it is skipped. The next one, at y 108 with height 200, ends at 308
        // and is chosen.
        val inContent =
            ((info.offsetY + info.height) > offsetLimit) && (info.offsetY < viewportHeight)
        notHeader && inContent
    } ?: visible.firstOrNull() ?: return null // 还是没有就放弃

    // The offset saved is the item's raw y offset, negated. The raw offset is negative when the item
    // is partly scrolled off the top, while scrollToItem takes a positive offset as scrolling it up.
    return Anchor(key = chosen.key, index = chosen.index, offset = -chosen.offsetY)
}
