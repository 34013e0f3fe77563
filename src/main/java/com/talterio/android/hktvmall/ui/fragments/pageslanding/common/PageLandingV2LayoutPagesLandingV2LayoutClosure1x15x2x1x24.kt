/*
 * Draws the reorder section as one lazy staggered grid item, from the shared UI state and the
 * section's header settings. Each time it composes, it first reads whether the recently purchased
 * and recently viewed lists are empty. If the selected tab points at an empty list, it sends a
 * tab-change action to the view model. It then picks the product list for the selected tab and
 * passes everything to ReorderModule.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import colors.ColorParser
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ColorData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.TextData
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ReorderModule
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ReorderTab

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x24(
    private val viewModel: PagesLandingV2ViewModel,
    private val section: PagesLandingV2Section,
    private val staggerGridHorizontalPadding: Dp,
    private val themeColor: Color,
    private val onProductClick: (Any?, Any?, Any?, Any?) -> Unit,
    private val uiState: State<PagesLandingV2UiState>,
    private val onGoToPurchasedList: () -> Unit,
    private val onGoToRecentlyViewdList: () -> Unit
) : @Composable (LazyStaggeredGridItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyStaggeredGridItemScope) {
        val isRecentlyPurchasedEmpty = uiState.value.recentlyPurchasedProducts.isEmpty()
        val isRecentlyViewedEmpty = uiState.value.recentlyViewedProducts.isEmpty()
        // Switch away from a tab whose list has nothing to show
        if (isRecentlyPurchasedEmpty) {
            // This runs in the composable body rather than in an effect, so the action is sent
            // again on every recomposition while the list stays empty. If both lists are empty,
            // both actions are sent in order, and REPURCHASE_RECOMMENDED is the last one
            // requested.
            viewModel.onAction(PagesLandingV2Action.UpdateReorderHeaderSelectedTab(ReorderTab.RECENTLY_VIEWED))
        }
        if (isRecentlyViewedEmpty) {
            viewModel.onAction(PagesLandingV2Action.UpdateReorderHeaderSelectedTab(ReorderTab.REPURCHASE_RECOMMENDED))
        }
        // Any tab value other than the two listed gives an empty product list.
        val products = when (uiState.value.reorderHeaderSelectedTab) {
            ReorderTab.REPURCHASE_RECOMMENDED -> uiState.value.recentlyPurchasedProducts
            ReorderTab.RECENTLY_VIEWED -> uiState.value.recentlyViewedProducts
            else -> emptyList()
        }
        // The section must be a RecentlyViewedFeaturedLogo, or this cast throws
        // ClassCastException. A missing header gives empty title text.
        val header: TextData? = (section as PagesLandingV2Section.RecentlyViewedFeaturedLogo).header
        val text = header?.text ?: ""
        val titleFontColor: ColorData? = (section as PagesLandingV2Section.RecentlyViewedFeaturedLogo).titleFontColor
        // With no titleFontColor or no main value, the title falls back to Color.Unspecified.
        val titleColor = titleFontColor?.main?.let { ColorParser.parse(it) } ?: Color.Unspecified
        val reorderCallback = ReorderModuleActionForwarder(viewModel)
        val selectedTab = uiState.value.reorderHeaderSelectedTab
        val modifier = Modifier.fillWidthOfParent(staggerGridHorizontalPadding).padding(top = 8.dp, bottom = 8.dp)
        // This is keyed on the state holder and both callbacks, so the same click handler is
        // reused across recompositions until one of them changes. The action forwarder above is
        // built anew on each composition.
        val onGoToList = remember(uiState, onGoToPurchasedList, onGoToRecentlyViewdList) {
            ReorderModuleGoToListClick(
                onGoToPurchasedList,
                onGoToRecentlyViewdList,
                uiState
            )
        }
        ReorderModule(
            text,
            titleColor,
            products,
            selectedTab,
            themeColor,
            reorderCallback,
            onProductClick,
            onGoToList,
            !isRecentlyPurchasedEmpty,
            !isRecentlyViewedEmpty,
            modifier
        )
    }
}
