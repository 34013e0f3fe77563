/*
 * Renders one waterfall red box product as a ProductBriefCard in a lazy list. It unwraps the
 * section's product, using the ad-enriched OCC product for ads and the plain OCC product
 * otherwise. It chooses an analytics source string from the recommendation flag and sends taps to
 * ProductClickHandler, which acts by subtype. The section must be a WaterfallRedBoxProduct; any
 * other section makes the casts throw.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief.ProductBriefCard

// Lazy item content for a single waterfall red box product.
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x11(
    private val section: PagesLandingV2Section,
    private val gaScreenName: String,
    private val onPromotionClick: (CollectionGroup?) -> Unit,
    private val onProductClick: (OCCProduct, Int, Boolean, String) -> Unit,
    private val activity: State<AppCompatActivity?>,
) : @Composable (LazyItemScope) -> Unit {
        @Composable
        override fun invoke(p1: LazyItemScope) {
                val product = (section as PagesLandingV2Section.WaterfallRedBoxProduct).product
                // Used as an expression, this when must cover both product kinds. Either branch
                // may give null, which the card call below does not accept.
                val occProduct = when (product) {
                    is SkuRedBoxProduct.AdProduct -> product.advertisingProduct.occProductWithAds
                    is SkuRedBoxProduct.Product -> product.occProduct
                }
                val transparentRedColor = (section as PagesLandingV2Section.WaterfallRedBoxProduct).themeColor
                val skuWaterfallSubtype = (section as PagesLandingV2Section.WaterfallRedBoxProduct).subtype
                // For example, gaScreenName "home" gives "home_personalized_sku_box_NA" for a
                // recommendation box and "home_sku_waterfall" otherwise.
                val source =  if ((section as PagesLandingV2Section.WaterfallRedBoxProduct).isRecommendation) {
                    "${gaScreenName}_personalized_sku_box_NA"
                } else {
                    "${gaScreenName}_sku_waterfall"
                }
                // Ad status comes from the product's kind, not from the OCC product, and is passed
                // to the card as isAd.
                val isAd = (section as PagesLandingV2Section.WaterfallRedBoxProduct).product is SkuRedBoxProduct.AdProduct
                // occProduct!! throws NullPointerException when the unwrapped OCC product is null.
                // The click handler keeps this same unwrapped product and reports it, whatever
                // product the card passes back.
                ProductBriefCard(
                    modifier = Modifier
                        .padding(bottom = 12.dp)
                        .fillMaxWidth(),
                    occProduct = occProduct!!,
                    transparentRedColor = transparentRedColor,
                    subtype = skuWaterfallSubtype,
                    source = source,
                    isAd = isAd,
                    onClick =
                        ProductClickHandler(
                            section,
                            onProductClick,
                            occProduct,
                            activity
                        ),
                    onPromotionClick = onPromotionClick,
                )
        }
}
