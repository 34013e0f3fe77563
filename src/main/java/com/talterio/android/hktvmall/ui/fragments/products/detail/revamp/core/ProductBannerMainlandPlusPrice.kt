/*
 * Delays the lookup of a product's mainland plus price until the banner asks, and has no
 * membership input, unlike the discount suppliers.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper
import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Supplies the mainland plus price of the product, evaluated each time it is invoked.
 */
internal class ProductBannerMainlandPlusPrice(
    private val product: OCCProduct
) : () -> OCCProduct.Price? {

    /**
     * The helper's result, null included, is returned unchanged.
     */
    override fun invoke(): OCCProduct.Price? {
        return OCCProductDisplayHelper.getMainlandPlusPrice(product)
    }
}
