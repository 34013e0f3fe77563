package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.CounterSlider

/**
 * Item content of the counter slider section.
 */
internal class PagesLandingV2CounterSliderItem(
    private val section: PagesLandingV2Section,
    private val staggerGridHorizontalPadding: Dp,
    private val uiState: State<PagesLandingV2UiState>,
    private val onCounterSliderSkuClick: (
        product: OCCProduct,
        position: Int,
        mabsRefId: String,
        query: String
    ) -> Unit
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    /**
     * Requires a CounterSlider section; the casts throw ClassCastException for any other section
     * type.
     */
    @Composable
    override fun invoke(itemScope: LazyStaggeredGridItemScope) {
        // The reference id and product query are read from components.data at click time, and an
        // empty string is sent when data or the field is null; the position is the product's
        // index in the section's list.
        CounterSlider(
            (section as PagesLandingV2Section.CounterSlider).components,
            (section as PagesLandingV2Section.CounterSlider).products,
            uiState.value.backgroundGradient,
            Modifier.fillWidthOfParent(staggerGridHorizontalPadding),
            { _, occProduct: OCCProduct, _, _ ->
                // The click reports the component's MABS reference id and product query
                onCounterSliderSkuClick(
                    occProduct,
                    (section as PagesLandingV2Section.CounterSlider).products.indexOf(occProduct),
                    (section as PagesLandingV2Section.CounterSlider).components.data?.mabsRefId ?: "",
                    (section as PagesLandingV2Section.CounterSlider).components.data?.productDataQuery ?: ""
                )
            }
        )
    }
}
