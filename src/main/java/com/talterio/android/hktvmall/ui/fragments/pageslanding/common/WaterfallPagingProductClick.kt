/*
 * Forwards a tap on a paged waterfall card to the product click callback. It passes the product it
 * captured, the item index, and the section's recommendation flag and red box tab id.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvlib.bg.objects.OCCProduct

internal class WaterfallPagingProductClick(
    private val onProductClick: (OCCProduct, Int, Boolean, String) -> Unit,
    private val occProduct: OCCProduct,
    private val itemIndex: Int,
    private val section: PagesLandingV2Section
) : Function1<OCCProduct, Unit> {
    /**
     * The product the card passes in is ignored. Casting the section throws unless it is
     * WaterfallRedBoxPagingProducts.
     */
    override fun invoke(clickedProduct: OCCProduct) {
        onProductClick(
            occProduct,
            itemIndex,
            (section as PagesLandingV2Section.WaterfallRedBoxPagingProducts).isRecommendation,
            (section as PagesLandingV2Section.WaterfallRedBoxPagingProducts).redBoxTabId,
        )
    }
}
