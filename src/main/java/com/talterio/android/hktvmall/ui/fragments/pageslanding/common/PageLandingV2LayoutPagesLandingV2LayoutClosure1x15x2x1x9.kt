/*
 * Draws the SKU waterfall tab bar as one cell of a lazy staggered grid, and the class itself is
 * the composable cell content. It reads the section as the SkuWaterfallNavigationBar variant,
 * takes the selected index from shared mutable int state, and passes tab clicks on to two
 * callbacks. While the flag says the bar has reached the top app bar, the cell is drawn fully
 * transparent and ignores clicks.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import colors.ColorParser
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents.Tab
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.SkuWaterfallNavigationBar

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x9(
    private val staggerGridHorizontalPadding: Dp,
    private val skuWaterfallNavigationBarHeight: Dp,
    private val isSkuWaterfallNavBarReachedTopAppBar: State<Boolean>,
    private val section: PagesLandingV2Section,
    private val skuNavBarLazyListState: LazyListState,
    private val onWaterfallSkuNavBarTabClick: (Tab) -> Unit,
    private val scrollToWaterfallRedBox: (Int, Tab) -> Unit,
    private val selectedWaterfallSkuHeaderTabIndex: MutableIntState,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyStaggeredGridItemScope) {
        val isNavBarInvisible = isSkuWaterfallNavBarReachedTopAppBar.value
        // Alpha 0 hides the bar but keeps its height in the grid, so items below it do not shift
        // when it toggles.
        val alphaValue = if (isNavBarInvisible) 0f else 1f

        Box(Modifier
            .alpha(alphaValue)
            .fillWidthOfParent(staggerGridHorizontalPadding)
            .height(skuWaterfallNavigationBarHeight)
        ) {
            // This cell expects only the SkuWaterfallNavigationBar variant; any other section
            // makes this cast throw ClassCastException.
            val skuNavigationBarSection = (section as PagesLandingV2Section.SkuWaterfallNavigationBar)
            val waterfallTabsData = skuNavigationBarSection.waterfallSkuTabs
            // Reading the state here ties this content to the selected index, so changing it
            // recomposes the bar.
            val headerSelected by selectedWaterfallSkuHeaderTabIndex
            val selectedTab = headerSelected
            val themeColor = skuNavigationBarSection.themeColor
            // A missing bgColor or a null alt falls back to Color.Unspecified.
            val bgColor = skuNavigationBarSection.bgColor?.alt?.let { ColorParser.parse(it) } ?: Color.Unspecified

            SkuWaterfallNavigationBar(
                waterfallTabsData,
                skuNavBarLazyListState,
                selectedTab,
                themeColor,
                { index, tabItemData ->
                    if (!isSkuWaterfallNavBarReachedTopAppBar.value) {
                        // This re-checks the flag because the bar still takes touches at alpha 0.
                        // The tab callback runs first, and then the scroll runs with the tab's
                        // index.
                        onWaterfallSkuNavBarTabClick.invoke(tabItemData)
                        scrollToWaterfallRedBox(index, tabItemData)
                    }
                },
                Modifier
                    .fillMaxWidth()
                    .background(bgColor)
            )
        }
    }
}
