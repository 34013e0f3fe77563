/*
 * Implements (Int, PageComponents.Tab) -> Unit, so a tab tap can be handed in directly as a
 * callback. A tap writes the selection into shared Compose state, looks up the matching section in
 * the current section list, and only then starts a coroutine that does the scroll.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Selects the tapped waterfall tab and scrolls the grid to the red box header with the same title.
internal class PageLandingV2LayoutPagesLandingV2LayoutScrollToWaterfallRedBoxClosure1x1x1(
    val scope: CoroutineScope,
    val autoUpdatingSelectedTabIndexDelegate: MutableState<Boolean>,
    val selectedWaterfallSkuHeaderTabIndexDelegate: MutableIntState,
    val landingSectionsDelegate: MutableState<List<PagesLandingV2Section>>,
    val lazyStaggeredGridState: LazyStaggeredGridState,
    val density: Density,
    val topAppBarHeight: Float,
    val skuWaterfallNavigationBarHeight: Float,
    val topAppBarOffsetPxDelegate: MutableFloatState,
) : (Int, PageComponents.Tab) -> Unit {
    override fun invoke(
        index: Int,
        item: PageComponents.Tab
    ) {
        // Clears the shared auto-update flag in the same step as the tab index is set, so both
        // states change together on a tap.
        autoUpdatingSelectedTabIndexDelegate.value = false
        selectedWaterfallSkuHeaderTabIndexDelegate.intValue = index
        // Headers are matched by title text, so null titles on both sides count as equal, and a
        // duplicate title picks the first header. indexOfFirst gives -1 when nothing matches.
        val bannerCarouselIndex = landingSectionsDelegate.value.indexOfFirst {
            it is PagesLandingV2Section.WaterfallRedBoxHeader &&
                    it.waterfallRedBox.title?.text == item.title?.text
        }
        // When no header matches (-1), the tab still counts as selected, but no scroll is started.
        if (bannerCarouselIndex >= 0) {
            // The heights are stored as plain floats and turned into Dp here. The scroll runs in
            // scope, so invoke returns before the scroll ends.
            scope.launch(
                block =
                PageLandingV2LayoutPagesLandingV2LayoutScrollToWaterfallRedBoxClosure1x1x1x1(
                    lazyStaggeredGridState,
                    bannerCarouselIndex,
                    density,
                    topAppBarHeight.dp,
                    skuWaterfallNavigationBarHeight.dp,
                    topAppBarOffsetPxDelegate,
                )
            )
        }
    }
}
