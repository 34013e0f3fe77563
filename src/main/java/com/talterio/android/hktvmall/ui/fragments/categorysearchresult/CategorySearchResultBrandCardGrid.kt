/*
 * Builds the brand cards of the category search result grid from a paged business directory. For
 * each loaded index it works out two-column padding from the index, reports a view once the card
 * is composed, and wires clicks; both callbacks get the index and the item. A card shows the promo
 * image, name, square logo, and the general and uplift rebates when present, with no view count.
 */
package com.talterio.android.hktvmall.ui.fragments.categorysearchresult

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import androidx.paging.compose.LazyPagingItems

import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * Grid content that shows the business directory brands as cards.
 *
 * Each card reports itself through [onBrandSearchResultCardView] once it enters the
 * composition and forwards clicks to [onBrandSearchResultCardClick].
 */
internal class CategorySearchResultBrandCardGrid(
    private val businessDirectory: LazyPagingItems<AlgoliaData>?,
    private val fontColor: Color,
    private val onBrandSearchResultCardView: (Int, AlgoliaData) -> Unit,
    private val onBrandSearchResultCardClick: (Int, AlgoliaData) -> Unit,
) : (LazyGridScope) -> Unit {
    /**
     * Builds nothing when the directory is null or its count is zero or negative, so an empty
     * directory leaves the grid without brand cards.
     */
    override fun invoke(scope: LazyGridScope) {
        // Copied to a local so the check below smart-casts it to non-null.
        val data = businessDirectory
        // A null directory makes the left side null, so the check fails and no items are added.
        if (data?.itemCount != null && data.itemCount > 0) {
            scope.items(
                count = data.itemCount,
            ) { index ->
                // The source may not have the item yet
                val item = data[index]
                // A null slot still takes a grid cell and draws nothing. Later items therefore
                // keep the column their index parity gives them.
                if (null != item) {
                    // Two columns: the outer edge of each card gets the wider padding
                    val isEvenItem = index % 2 == 0
                    // Indexes 0, 2, 4 sit in the left column and get 16dp on their outer start
                    // edge. Odd indexes get 16dp on their outer end edge. The inner gap is 8dp +
                    // 8dp = 16dp, matching the outer edges.
                    val startPad = if (isEvenItem) 16.dp else 8.dp
                    // These values assume a two-column grid, where an even index is the left
                    // column and an odd index the right.
                    val endPad = if (isEvenItem) 8.dp else 16.dp
                    // Only bottom padding separates rows, 16dp each; this code gives the first row
                    // no top padding.
                    val padding =
                        PaddingValues(
                            start = startPad,
                            end = endPad,
                            bottom = 16.dp,
                        )
                    // Keyed on Unit, so the view callback fires once per item each time it enters
                    // the composition, not on every recomposition. Scrolling it out and back in
                    // reports it again.
                    LaunchedEffect(Unit) {
                        // The key is Unit, so no new report is sent if a different item lands on
                        // this index while the card stays composed.
                        onBrandSearchResultCardView(index, item)
                    }
                    // Padding is applied after the click modifier, so the padded area also takes
                    // clicks.
                    BrandSearchResultCard(
                        image = item.promoImage,
                        brandName = item.name,
                        brandLogo = item.squareLogo,
                        viewCount = null,
                        generalRebatePercentage = item.rebatePercentages?.general,
                        upliftRebatePercentage = item.rebatePercentages?.uplift,
                        fontColor = fontColor,
                        modifier =
                            Modifier
                                .clickableNoRipple(
                                    onClick = {
                                        onBrandSearchResultCardClick(index, item)
                                    },
                                ).padding(padding)
                                .fillMaxWidth(),
                    )
                }
            }
        }
    }
}
