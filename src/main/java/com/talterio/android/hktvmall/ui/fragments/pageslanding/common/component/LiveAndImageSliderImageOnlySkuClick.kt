/*
 * Click handler for a SKU on an image-only slide. It sends the product's paylink URL and SKU id to
 * the product click callback, URL first, and does so only when a URL exists.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto

internal class LiveAndImageSliderImageOnlySkuClick(
    private val sku: HeroShowEpgDto.ProductInformation,
    private val onProductClick: (String, String) -> Unit
) : Function0<Unit> {
    /**
     * Does nothing when the paylink URL is null; the SKU id is passed through as given.
     */
    override fun invoke() {
        val url = sku.productPaylinkUrl ?: return
        val skuId = sku.productSkuId
        onProductClick(url, skuId)
    }
}
