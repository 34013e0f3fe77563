/*
 * Shows the personal price block as a full-width staggered grid item, but only when the UI state
 * holds personal price data.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.PersonalPrice

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x25(
    private val uiState: State<PagesLandingV2UiState>,
    private val viewModel: PagesLandingV2ViewModel,
    private val onPersonalPriceProductClick: (Any?) -> Unit,
    private val staggerGridHorizontalPadding: Dp
) : @Composable (LazyStaggeredGridItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyStaggeredGridItemScope) {
        val personalPriceData: PersonalPriceVO? = uiState.value.personalPriceData
        // With null data, this item draws nothing.
        if (personalPriceData != null) {
            PersonalPrice(
                viewModel::onAction,
                personalPriceData,
                onPersonalPriceProductClick,
                Modifier.fillWidthOfParent(staggerGridHorizontalPadding)
            )
        }
    }
}
