/*
 * Adds one full-width row to a lazy staggered grid that shows similar products: a title, a
 * horizontally scrolling image row whose trailing edge fades out, and a chevron drawn over the
 * row's end. The row's items come either from a paging source or, when the section is in mock
 * mode, from a fixed list of ten placeholder entries. When the product is null or there are no
 * items, nothing is added to the grid. The preview functions render the section in mock mode
 * inside a two-column grid.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.similar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpressionBridge
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpSection

/**
 * Log tag for the debug messages in renderSimilarSection.
 */
private const val TAG = "renderSimilarSection"

/**
 * Ten entries, because 0..9 is inclusive. The list is built once when the file loads and is shared
 * by every call in mock mode; the itemSource argument is then ignored.
 */
private val mockData = mutableListOf<ISimilarSku>().apply {
    for (i in 0..9) {
        add(SimilarSku(OCCProduct(), R.drawable.ic_hktv_placeholder_square))
    }
}

/**
 * Adds at most one grid item. With the default null itemSource and mock mode off, the function
 * returns without adding anything.
 */
fun LazyStaggeredGridScope.renderSimilarSection(
    product: OCCProduct?,
    section: PdpSection.SimilarSkuSection,
    itemSource: LazyPagingItems<ISimilarSku>? = null,
    bridge: PdpImpressionBridge?,
    onViewAction: (action: SimilarSkuAction) -> Unit
) {
    // Logged before the null check, so a skipped section still leaves a log entry.
    LogUtils.d(TAG, "sku is null? -> ${product == null}")
    if (product == null) return
    val isMockMode = section.isMockMode
    // A when on a Boolean with both branches is exhaustive, so items is never null past this
    // point.
    val items = when (isMockMode) {
        true -> mockData
        // Builds the list by index from itemCount entries, dropping nulls; a missing source or an
        // empty result returns early, so no empty section is ever added.
        false -> itemSource?.let { source ->
            List(source.itemCount) { source[it] }.filterNotNull()
        }?.takeIf { it.isNotEmpty() } ?: return
    }.apply {
        // apply hands back the same list and only logs its size.
        LogUtils.d(TAG, "items size -> $size")
    }

    // The FullLine span makes the section cross every column of the grid, not sit in just one.
    item(span = StaggeredGridItemSpan.FullLine) {
        // The Box has a fixed height of 80dp and stacks the Row and the Icon, so the
        // CenterEnd-aligned chevron is drawn on top of the row's right end.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.size(16.dp))
                Text(
                    text = stringResource(id = R.string.pdp_revamp_similar_product_title),
                    style = TextStyle.Default.copy(
                        color = Color(0xFF575757),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Start,
                    ),
                    modifier = Modifier.wrapContentWidth(),
                    maxLines = 2
                )
                Spacer(modifier = Modifier.size(12.dp))
                // weight(1f) gives the image row whatever width is left after the title and the
                // two spacers. Offscreen compositing keeps the DstIn blend below inside this
                // layer; without it, the gradient would also erase pixels behind the section.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
                        // Fade out the trailing edge of the row
                        .drawWithContent {
                            drawContent()
                            // For example, a 300px-wide box at density 2 gives a fade of 88px that
                            // starts at 212px. If the box is narrower than 44dp, the fade covers
                            // the whole width.
                            val fadeWidth = 44.dp.toPx().coerceAtMost(size.width)
                            val fadeStart = size.width - fadeWidth
                            // DstIn scales the content's alpha by the brush's alpha: White keeps
                            // the content, Transparent removes it. The gradient clamps to White
                            // left of fadeStart, so that part stays fully visible.
                            drawRect(
                                brush = Brush.horizontalGradient(
                                    listOf(Color.White, Color.Transparent),
                                    startX = fadeStart,
                                    endX = size.width
                                ),
                                size = size,
                                blendMode = BlendMode.DstIn
                            )
                        }
                ) {
                    // The end padding adds 8dp after the last image, so scrolling can bring it
                    // clear of the faded edge.
                    LazyRow(
                        modifier = Modifier,
                        contentPadding = PaddingValues(end = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        content = SimilarSkuImageRowContent(
                            items,
                            bridge,
                            isMockMode,
                            onViewAction
                        )
                    )
                }
            }
            // The chevron is moved 10dp to the left of the box's end. Its click handler is built
            // from onViewAction and the current product.
            Icon(
                painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .wrapContentHeight()
                    .offset(x = (-10).dp)
                    .clickableNoRipple(
                        onClick = SimilarSkuMoreClick(onViewAction, product)
                    ),
                tint = Color(0xFF8B8B8B)
            )
        }
    }
}

/**
 * Both previews render the same mock section; this one uses the default locale.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewSectionZh() {
    MockSameSection()
}

/**
 * Same as the previous preview, but with the English locale.
 */
@Preview(showBackground = true, locale = "en")
@Composable
private fun PreviewSectionEn() {
    MockSameSection()
}

/**
 * Mock mode needs no paging source, and the empty action lambda ignores every click.
 */
@Composable
private fun MockSameSection() {
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        horizontalArrangement = Arrangement.Center
    ) {
        // A non-null OCCProduct() is passed so the early return for a null product is not taken.
        renderSimilarSection(
            OCCProduct(), PdpSection.SimilarSkuSection(isMockMode = true), bridge = null
        ) {}
    }
}
