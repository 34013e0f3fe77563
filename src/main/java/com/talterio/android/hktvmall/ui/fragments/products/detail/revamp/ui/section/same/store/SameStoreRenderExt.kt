/*
 * Adds the same-store section of a product detail page to a lazy staggered grid, with the store
 * header, the store's other products and the click events that go back through SameStoreAction.
 * renderSameStoreSection picks the data (mock or real), then picks one of two layouts. In
 * expandList, each piece is its own full-line grid item: the header, a spacer, the title, one
 * EqualHeightRow for each group of three products, and a footer. Their corner shapes make these
 * items read as one rounded card. In nestedList, the header and a fixed-height inner 3-column grid
 * go into a single item. RenderStoreInfo draws the header for both layouts.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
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
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Scale
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpressionBridge
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpSection
import com.talterio.android.hktvmall.ui.views.hktv.poppins
import kotlin.math.max

/**
 * Mock data used when the section is in mock mode. The header comes from the long-name dummy
 * product, so the two-line name path shows. The list holds the seven products built by
 * dummyDataList.
 */
internal val dummySameStoreStruct =
    SameStoreStruct(
        currentStoreInfo =
            SameStoreSpec.CurrentStoreInfo.skuToStoreInfo(dummyInfoSku(true)),
        sameStoreSkuList = dummyDataList(),
    )

// Measures every cell with the same width and sizes the row to its tallest cell.
@Composable
private fun EqualHeightRow(
    columns: Int,
    modifier: Modifier = Modifier,
    horizontalSpacing: Dp = 8.dp,
    contentPadding: Dp = 0.dp,
    bottomPadding: Dp = 0.dp,
    content: @Composable (Int) -> Unit
) {
    // Dp values are turned into pixels once per composition with the current density. Bottom
    // padding is cut to an Int because the layout height is an Int.
    val density = LocalDensity.current
    val spacingPx = with(density) { horizontalSpacing.toPx() }
    val paddingPx = with(density) { contentPadding.toPx() }
    val bottomPaddingPx = with(density) { bottomPadding.toPx().toInt() }

    SubcomposeLayout(modifier = modifier) { constraints ->
        val totalSpacing = spacingPx * (columns - 1)
        val availableWidth = constraints.maxWidth - (paddingPx * 2)
        // Float division, then truncation, so up to a pixel of rounding is lost at the right edge.
        // columns must be at least 1.
        val cellWidth = ((availableWidth - totalSpacing) / columns).toInt()
        // Min and max width are both cellWidth, so each cell gets exactly that width whatever its
        // content. Height constraints are copied from the parent unchanged.
        val childConstraints = constraints.copy(minWidth = cellWidth, maxWidth = cellWidth)

        // The content lambda is called once for each column index, 0 to columns-1, in one
        // subcompose slot. Each root node it emits becomes one measurable, placed in emission
        // order.
        val measurables = subcompose("content") { repeat(columns) { content(it) } }
        val placeables = measurables.map { it.measure(childConstraints) }

        // The bottom padding is added under the tallest cell. With no placeables the row is only
        // as tall as the padding.
        val maxHeight = (placeables.maxOfOrNull { it.height } ?: 0) + bottomPaddingPx

        layout(constraints.maxWidth, maxHeight) {
            // Every cell is placed at y = 0, so cells shorter than the tallest are top-aligned and
            // the space below them is left empty. x steps by cellWidth plus spacing from the left
            // padding.
            placeables.forEachIndexed { index, placeable ->
                val x = (paddingPx + index * (cellWidth + spacingPx)).toInt()

                placeable.place(x = x, y = 0)
            }
        }
    }
}

/**
 * Store header row: a 74dp circular logo, a middle column that takes the remaining width through
 * weight(1f), and a fixed 74x44dp enter button. A logo click sends OnLogoClick, and a button click
 * sends OnGoToStoreLink with the store id.
 */
@Composable
private fun RenderStoreInfo(
    modifier: Modifier = Modifier,
    currentSkuInfo: SameStoreSpec.CurrentStoreInfo,
    onAction: (SameStoreAction) -> Unit
) {
    Row(
        modifier = modifier.then(Modifier.padding(16.dp)),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The same square placeholder shows while loading and when loading fails.
        AppAsyncImage(
            currentSkuInfo.storeLogoUrl,
            modifier =
                Modifier
                    .size(74.dp)
                    .clip(CircleShape)
                    .border(1.dp, Color(0x3D919EAB), CircleShape)
                    .clickableNoRipple { onAction(SameStoreAction.OnLogoClick) },
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.ic_hktv_placeholder_square),
            error = painterResource(R.drawable.ic_hktv_placeholder_square),
        )

        // Starts false, so the first layout allows two lines in a 50dp box. onTextLayout then sets
        // it to true when the name fits on one line, which recomposes the Text at 25dp with
        // maxLines 1. This keeps short names from leaving a blank second line.
        var isSingleLine by remember { mutableStateOf(false) }

        Column(
            modifier = Modifier.fillMaxHeight().weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null or blank name leaves out the Text entirely, so only the badge row (if any)
            // stays centred in the column.
            val name = currentSkuInfo.storeName?.takeIf { it.isNotBlank() }
            if (name != null) {
                Text(
                    text = name,
                    modifier = Modifier.height(if (isSingleLine) 25.dp else 50.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (isSingleLine) 1 else 2,
                    onTextLayout = { result ->
                        isSingleLine = result.lineCount == 1
                    },
                    style =
                        TextStyle.poppins(
                            color = Color.Black,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Start,
                            lineHeight = 22.sp,
                        ),
                )
            }

            // Null becomes empty. The 4dp spacer and the badge row appear only when the tag URL or
            // the rating is non-blank.
            val tag = currentSkuInfo.storeTagUrl.orEmpty()
            val rate = currentSkuInfo.storeRating.orEmpty()
            // One shared height, so the tag image and the rating pill line up in a 20dp row.
            val logoHeight = 20.dp
            if (tag.isNotBlank() || rate.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Row(
                    modifier = Modifier.height(logoHeight),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (tag.isNotBlank()) {
                        // Height is fixed at logoHeight, and the width follows the loaded image's
                        // aspect ratio.
                        TagImageFixedHeight(
                            url = tag,
                            height = logoHeight,
                            modifier = Modifier.clip(RoundedCornerShape(8.dp)),
                        )
                    }
                    if (rate.isNotBlank()) {
                        // Orange rounded pill. The end padding is larger than the start padding to
                        // balance the star against the text.
                        Row(
                            modifier =
                                Modifier
                                    .background(Color(0xFFFD7C0A), RoundedCornerShape(8.dp))
                                    .padding(start = 5.dp, top = 2.dp, end = 7.dp, bottom = 2.dp),
                            horizontalArrangement = Arrangement.spacedBy(2.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // size(16.dp) followed by padding(2.dp) draws the star in a 12dp area
                            // inside a 16dp slot.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_revamp_review_star),
                                contentDescription = "Rating",
                                modifier =
                                    Modifier
                                        .size(16.dp)
                                        .padding(2.dp),
                                tint = Color.White,
                            )

                            Text(
                                text = rate,
                                modifier = Modifier.wrapContentSize(),
                                maxLines = 1,
                                style =
                                    TextStyle.poppins(
                                        color = Color.White,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Medium,
                                        textAlign = TextAlign.Center,
                                    ),
                            )
                        }
                    }
                }
            }
        }
        // size fixes the green 74x44dp pill, then wrapContentSize centres the one-line label
        // inside it.
        Text(
            stringResource(R.string.pdp_revamp_same_store_info_enter),
            modifier =
                Modifier
                    .background(Color(0xFF00A759), RoundedCornerShape(24.dp))
                    .size(74.dp, 44.dp)
                    .wrapContentSize()
                    .clickableNoRipple {
                        // The store id is passed as it is. The dummy data sets it to an empty
                        // string.
                        onAction(SameStoreAction.OnGoToStoreLink(currentSkuInfo.storeId))
                    },
            maxLines = 1,
            style =
                TextStyle.poppins(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                ),
        )
    }
}

/**
 * Title plus a 3-column lazy grid of product cards. The grid scrolls by itself, so the caller must
 * give it a bounded height: nestedList uses 650dp.
 */
@Composable
private fun SectionSameStoreSkuList(
    list: List<SameStoreSpec.CurrentStoreSkuItem>,
    modifier: Modifier = Modifier,
    onAction: (SameStoreAction) -> Unit,
) {
    Column(
        modifier = modifier,
    ) {
        Spacer(Modifier.height(16.dp).fillMaxWidth())
        Text(
            text = stringResource(R.string.pdp_revamp_same_store_info_title),
            modifier = Modifier.wrapContentWidth().padding(horizontal = 16.dp),
            maxLines = 1,
            style =
                TextStyle.poppins(
                    color = Color(0xFF1C1C25),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Start,
                ),
        )
        // Inside a lazy parent, this grid needs the bounded height from its caller. Products
        // beyond the visible area scroll within this grid, not the page.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each product id becomes a lazy item key. Keys must be unique within the grid, which
            // is why the mock ids add underscores to repeat values.
            list.forEach { skuItem ->
                val recommSku = skuItem.recommSku
                item(key = recommSku.id) {
                    // Both clicks report the product of this cell.
                    SameStoreProductBriefCard(
                        modifier = Modifier
                            .wrapContentSize()
                            .background(Color.White, RoundedCornerShape(12.dp)),
                        occProduct = recommSku,
                        themeColor = Color(0xFFFF6C40),
                        addToCartPingListName = PdpTraction.AddCartBySameStore().pingListName,
                        isAd = false,
                        onProductClick = { onAction(SameStoreAction.OnClickProduct(recommSku)) },
                        onPromotionClick = { onAction(SameStoreAction.OnClickProductPromo(recommSku)) },
                    )
                }
            }
        }
    }
}

/**
 * Shows a tag image at a fixed height, with its width taken from the image. ratio starts at 3 and
 * is replaced by the loaded drawable's width/height. The change recomposes, so the request size
 * and the aspectRatio modifier are rebuilt. Example: 20dp at density 3 gives 60px high and 180px
 * wide at first. A 200x50 image then sets ratio 4, so the width becomes 240px.
 */
@Composable
private fun TagImageFixedHeight(
    url: String,
    height: Dp = 20.dp,
    modifier: Modifier,
) {
    var ratio by remember { mutableFloatStateOf(3f) }
    val context = LocalContext.current
    val density = LocalDensity.current
    val heightPx = with(density) { height.roundToPx() }
    // At least one pixel, so the request never asks for a zero width.
    val widthPx = max(1, (heightPx * ratio).toInt())
    val req =
        ImageRequest.Builder(context)
            .data(OCCUtils.getImageLink(url))
            .precision(Precision.EXACT)
            .size(widthPx.toInt(), heightPx)
            .scale(Scale.FIT)
            .build()

    // precision EXACT with Scale.FIT asks Coil to decode at the given size, fitting the image
    // inside it.
    AsyncImage(
        model = req,
        contentDescription = null,
        modifier =
            modifier.then(
                Modifier
                    .height(height)
                    .aspectRatio(ratio, true),
            ),
        placeholder = painterResource(R.drawable.ic_hktv_placeholder_square),
        error = painterResource(R.drawable.ic_hktv_placeholder_square),
        onSuccess = { s ->
            val d = s.result.drawable
            val w = d.intrinsicWidth.toFloat()
            val h = d.intrinsicHeight.toFloat()
            if (w > 0 && h > 0) ratio = w / h
        },
        contentScale = ContentScale.Fit,
        filterQuality = FilterQuality.High,
    )
}

@Composable
@Preview
private fun PreviewSection() {
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(3),
        horizontalArrangement = Arrangement.Center,
    ) {
    }
}

/**
 * Preview of the header with the short name, so the single-line path shows. Clicks go to an empty
 * handler.
 */
@Preview
@Composable
private fun PreviewInfoShort() {
    RenderStoreInfo(
        modifier =
            Modifier
                .background(Color.White, RoundedCornerShape(24.dp)),
        currentSkuInfo =
            SameStoreSpec.CurrentStoreInfo.skuToStoreInfo(
                dummyInfoSku(false),
            ),
    ) {
    }
}

/**
 * Ten ids are listed, and take(7) keeps the first seven. expandList then groups them into rows of
 * 3, 3 and 1. All products share the same store fields and differ only in id and name.
 */
private fun dummyDataList() =
    listOf(
        "AR74349",
        "A90609",
        "B82747",
        "AR74349_",
        "A90609_",
        "B82747_",
        "AR74349__",
        "A90609__",
        "B82747__",
        "B82747___",
    ).run { take(7) }
        .map {
            SameStoreSpec.CurrentStoreSkuItem(
                OCCProduct().apply {
                    id = it
                    name = "mock-$it"
                    leaderboardList = emptyList()
                    storeLogoUrl = "https://picsum.photos/id/160/640/480"
                    storeTags = emptyList()
                    storeName = "Noodles即食麵(香港)"
                    averageRating = 4.5

                    storeId = ""
                },
                "",
            )
        }

/**
 * nameSygn true gives a long name that wraps to two lines. Null or false gives the short name. The
 * logo is set through storeLogoUrlMapi, and the rating through both averageRating and
 * setmStoreRating.
 */
private fun dummyInfoSku(nameSygn: Boolean? = null) =
    OCCProduct().apply {
        id = "AR74348"
        name = "mock-AR74348"
        leaderboardList = emptyList()
        storeLogoUrlMapi = "https://picsum.photos/id/160/640/480"
        storeTags = emptyList()
        storeName =
            if (nameSygn == true) {
                "Noodles即食麵(香港) Noodles即食麵(香港)X2 Noodles即食麵(香港)X3"
            } else {
                "Noodles即食麵(香港)"
            }
        averageRating = 4.5
        setmStoreRating(4.5)

        storeId = ""
    }

// for multi column
// cause Row start at 0 and End at 1, per row height will measureAndLayout as column likes.
// use group from items view to have multi column control, use it as big view: container for columns.
// when Row(){++> items[..3]}, we can call atomic place item for each one.
private fun LazyStaggeredGridScope.expandList(
    struct: SameStoreStruct,
    pingedMapBridge: PdpImpressionBridge?,
    onSameStoreSectionAction: (SameStoreAction) -> Unit,
) {
    // Used both as the chunk size and as the EqualHeightRow column count, so the two always agree.
    val columns = 3
    val currentPdpSkuId = struct.currentPdpSkuId
    val sameStoreSkuList = struct.sameStoreSkuList
    // Decides whether the header's bottom corners are square (joined to the items below) and
    // whether anything follows the header.
    val isOwnList = sameStoreSkuList.isNotEmpty()
    val radius = 24.dp
    // With no current store info, nothing is emitted, even if the product list is non-empty.
    struct.currentStoreInfo?.let { currentSkuInfo ->
        item(span = StaggeredGridItemSpan.FullLine) {
            // since up part and down part, case center item.
            // up part will cover [Start, Center]
            // down part will cover [Center, End]
            // center item 's container  origin on Top
            // shift useless round back to its neighbor
            Column(
                modifier =
                    Modifier
                        .background(
                            Color.White,
                            RoundedCornerShape(
                                radius,
                                radius,
                                // hide bottom corner regin
                                if (isOwnList) 0.dp else radius,
                                if (isOwnList) 0.dp else radius,
                            ),
                        ),
            ) {
                // The header item's background squares its bottom corners only when products
                // follow, so it joins the rows below.
                RenderStoreInfo(
                    currentSkuInfo = currentSkuInfo,
                    onAction = { onSameStoreSectionAction(it) },
                )
            }
        }
        // The let lambda is inline, so this return leaves expandList. With an empty list, only the
        // rounded-all-round header is emitted.
        if (isOwnList.not()) {
            return
        }

        item(span = StaggeredGridItemSpan.FullLine) { Spacer(modifier = Modifier.height(16.dp)) }

        // The title row has a white background but no horizontal padding, unlike the 16dp inset of
        // the product rows.
        item(span = StaggeredGridItemSpan.FullLine) {
            Text(
                text = stringResource(R.string.pdp_revamp_same_store_info_title),
                modifier =
                    Modifier
                        .background(Color.White)
                        .padding(0.dp),
                style = TextStyle.poppins(fontSize = 18.sp),
            )
        }

        // The 16dp padding and 8dp spacing are given to EqualHeightRow, which sets the cell
        // positions from them.
        val horizontalPadding = 16.dp
        val itemSpacing = 8.dp

        // Example: 7 products give chunks [3, 3, 1]. Each chunk becomes its own full-line item,
        // with 12dp of bottom padding on every row but the last.
        sameStoreSkuList.chunked(columns).let { rowChunks ->
            rowChunks.forEachIndexed { rowIndex, rowItems ->
                item(span = StaggeredGridItemSpan.FullLine) {
                    // The cell factory runs for column indices 0 to 2 on every row, including the
                    // last chunk. With 7 products, that chunk has no entry at columnIndex 1 or 2,
                    // so SameStoreExpandListGridCell decides what those slots draw.
                    EqualHeightRow(
                        columns = columns,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .background(
                                    Brush.verticalGradient(
                                        0f to Color.White,
                                        0.5f to Color(0xFFF7F7F7),
                                        1f to Color.White,
                                    ),
                                ),
                        horizontalSpacing = itemSpacing,
                        contentPadding = horizontalPadding, // 對應 Modifier.padding(horizontal = 16.dp)
                        bottomPadding = (if (rowIndex != rowChunks.lastIndex) 12 else 0).dp,
                    ) { columnIndex ->
                        SameStoreExpandListGridCell(
                            rowItems,
                            rowIndex,
                            columns,
                            pingedMapBridge,
                            onSameStoreSectionAction,
                            currentPdpSkuId,
                        )(columnIndex)
                    }
                }
            }
            // Footer with only the bottom corners rounded. It closes the card whose top was
            // rounded by the header item.
            item(span = StaggeredGridItemSpan.FullLine) {
                Column(
                    modifier =
                        Modifier
                            .background(Color.White, RoundedCornerShape(0.dp, 0.dp, radius, radius)),
                ) {
                    // A 16dp spacer gives the footer its height, so the rounded bottom shows below
                    // the last row.
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }
}

/**
 * Puts the whole section into one full-line item: the rounded gradient card holds the header, a
 * divider and an inner scrolling product grid. No impression bridge is passed on in this layout.
 */
private fun LazyStaggeredGridScope.nestedList(
    sameStoreBundle: SameStoreStruct,
    onSameStoreSectionAction: (SameStoreAction) -> Unit,
) {
    // With no current store info, the section emits no items.
    sameStoreBundle.currentStoreInfo?.let { currentSkuInfo ->
        item(span = StaggeredGridItemSpan.FullLine) {
            Column(
                modifier =
                    Modifier
                        .background(
                            Brush.verticalGradient(
                                0f to Color.White,
                                0.5f to Color(0xFFF7F7F7),
                                1f to Color.White,
                            ),
                            RoundedCornerShape(24.dp),
                        ),
            ) {
                RenderStoreInfo(
                    currentSkuInfo = currentSkuInfo,
                    onAction = { onSameStoreSectionAction(it) },
                )

                // fix same store grid bottom ui
                (sameStoreBundle.sameStoreSkuList.takeIf { it.isNotEmpty() })?.let {
                    // The padding comes before fillMaxWidth and background, so the 1dp grey line
                    // is inset 16dp on each side.
                    Spacer(
                        modifier =
                            Modifier
                                .height(1.dp)
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth()
                                .background(Color(0xFFF2F2F2)),
                    )
                    // A fixed 650dp height bounds the inner lazy grid, which cannot take an
                    // unbounded height inside the outer lazy grid. The card is this tall however
                    // few products there are.
                    SectionSameStoreSkuList(
                        list = it,
                        modifier = Modifier.height(650.dp),
                        onAction = { action -> onSameStoreSectionAction(action) },
                    )
                }
            }
        }
    }
}

/**
 * Entry point for the section. Only isNestedScroll == true picks nestedList; null and false both
 * pick expandList, the only path that receives the impression bridge.
 */
fun LazyStaggeredGridScope.renderSameStoreSection(
    section: PdpSection.SameStoreSection,
    isNestedScroll: Boolean? = null,
    bridge: PdpImpressionBridge?,
    onSameStoreSectionAction: (SameStoreAction) -> Unit,
) {
    // Mock mode replaces the section's data with dummySameStoreStruct for both layouts.
    val data =
        if (section.isMockMode) dummySameStoreStruct else section.sameStoreStruct

    if (isNestedScroll == true) {
        nestedList(
            sameStoreBundle = data,
            onSameStoreSectionAction = onSameStoreSectionAction,
        )
    } else {
        expandList(
            struct = data,
            pingedMapBridge = bridge,
            onSameStoreSectionAction = onSameStoreSectionAction,
        )
    }
}
