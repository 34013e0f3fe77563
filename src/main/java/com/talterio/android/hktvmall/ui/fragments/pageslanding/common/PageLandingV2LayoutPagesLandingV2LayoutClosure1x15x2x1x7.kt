package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.FlashSaleRevamp

/**
 * Item content for a flash sale revamp section; the section must be a FlashSaleRevamp or the cast
 * throws.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x7(
    private val section: PagesLandingV2Section,
    private val onFLashSaleRevampAppear: (Any?, Any?, Any?, Any?) -> Unit,
    private val onFlashSaleRevampPromotionalBannerLoad: (Any?, Any?, Any?) -> Unit,
    private val staggerGridHorizontalPadding: Dp,
    private val uiState: State<PagesLandingV2UiState>,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyStaggeredGridItemScope) {
        FlashSaleRevamp(
            uiState.value.catCodePrefix,
            (section as PagesLandingV2Section.FlashSaleRevamp).flashSaleRevampData,
            onFLashSaleRevampAppear,
            onFlashSaleRevampPromotionalBannerLoad,
            Modifier.fillWidthOfParent(staggerGridHorizontalPadding),
        )
    }
}
