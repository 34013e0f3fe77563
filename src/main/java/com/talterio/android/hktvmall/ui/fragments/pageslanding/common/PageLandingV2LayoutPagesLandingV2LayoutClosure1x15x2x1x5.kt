/*
 * Draws one store-content section of a landing page as a single item of a lazy staggered grid. An
 * instance is a composable function object. It is built with the section, four store callbacks and
 * the grid's horizontal padding. When the grid invokes it, it reads the section as store content
 * and passes its data, colours and the callbacks to StoreCardList.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import colors.parseColorOrNull

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.SimplifiedSkuContentItem
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.storecontent.StoreCardList

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x5(
    private val section: PagesLandingV2Section,
    private val onStoreCardView: (Int, SimplifiedSkuContentItem) -> Unit,
    private val onStoreCardClick: (Int, SimplifiedSkuContentItem) -> Unit,
    private val onStoreSkuClick: (SimplifiedSkuContentItem, Int, OCCProduct) -> Unit,
    private val onStoreSkuListImpression: (SimplifiedSkuContentItem, List<OCCProduct>) -> Unit,
    private val staggerGridHorizontalPadding: Dp,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyStaggeredGridItemScope) {
        // The cast throws ClassCastException for any other section variant, so this object must
        // only be created for StoreContent sections.
        val storeContent = section as PagesLandingV2Section.StoreContent
        // The main colour stays null when it is absent or cannot be parsed. The alt colour falls
        // back to a transparent background. The background comes before the vertical padding, so
        // it also fills the 4.dp bands.
        StoreCardList(
            storeContent.header,
            storeContent.stores,
            storeContent.skuCodeToDetailsMap,
            onStoreCardView,
            onStoreCardClick,
            onStoreSkuClick,
            onStoreSkuListImpression,
            storeContent.colorData?.main?.let { parseColorOrNull(it) },
            storeContent.mainlandSamePrice,
            Modifier.background(storeContent.colorData?.alt?.let { parseColorOrNull(it) } ?: Color.Transparent)
                .fillWidthOfParent(staggerGridHorizontalPadding)
                .padding(vertical = 4.dp),
        )
    }
}
