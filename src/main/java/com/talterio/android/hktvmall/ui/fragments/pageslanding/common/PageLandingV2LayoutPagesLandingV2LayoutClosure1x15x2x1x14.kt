/*
 * Renders the paged waterfall item at one index as a ProductBriefCard. The product is read from
 * LazyPagingItems by index. When the paging items are absent, or the slot is still an unloaded
 * placeholder, nothing is drawn. Card setup matches the single red box product item. The tap goes
 * to WaterfallPagingProductClick, which reports the lazy index as the position. The section must
 * be a WaterfallRedBoxPagingProducts.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief.ProductBriefCard

// Lazy item content for one product of the paged waterfall; skipped while the page is not loaded.
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x14(
    private val skuWaterfallPagingProducts: LazyPagingItems<SkuRedBoxProduct>?,
    private val section: PagesLandingV2Section,
    private val gaScreenName: String,
    private val onPromotionClick: (CollectionGroup?) -> Unit,
    private val onProductClick: (OCCProduct, Int, Boolean, String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
        @Composable
        override fun invoke(
            p1: LazyItemScope,
            p2: Int,
        ) {
                val index: Int = p2
                // LazyPagingItems.get also tells the pager which position is being read, so later
                // pages can load as the user scrolls.
                val product = skuWaterfallPagingProducts?.get(index)
                // A null result draws nothing for this slot. Once the page arrives the item
                // recomposes and the card appears.
                if (product != null) {
                    val occProduct = when (product) {
                        is SkuRedBoxProduct.AdProduct -> {
                            product.advertisingProduct.occProductWithAds
                        }
                        is SkuRedBoxProduct.Product -> {
                            product.occProduct
                        }
                    }
                    // The theme colour, subtype and recommendation flag apply to the whole paged
                    // section, so every item in the grid uses the same values.
                    val transparentRedColor = (section as PagesLandingV2Section.WaterfallRedBoxPagingProducts).themeColor
                    val skuWaterfallSubtype = (section as PagesLandingV2Section.WaterfallRedBoxPagingProducts).subtype
                    val source =  if ((section as PagesLandingV2Section.WaterfallRedBoxPagingProducts).isRecommendation) {
                        "${gaScreenName}_personalized_sku_box_NA"
                    } else {
                        "${gaScreenName}_sku_waterfall"
                    }
                    // Here ad status is read from the paged product itself, because there is no
                    // single product on the section.
                    val isAd = product is SkuRedBoxProduct.AdProduct
                    // occProduct!! throws when an ad or plain product has no OCC product. For
                    // example, the third loaded item reports index 2 on click.
                    ProductBriefCard(
                        modifier = Modifier
                            .padding(bottom = 12.dp)
                            .fillMaxWidth(),
                        occProduct = occProduct!!,
                        transparentRedColor = transparentRedColor,
                        subtype = skuWaterfallSubtype,
                        source = source,
                        isAd = isAd,
                        onClick = WaterfallPagingProductClick(onProductClick, occProduct, index, section),
                        onPromotionClick = onPromotionClick
                    )
                }
        }
}
