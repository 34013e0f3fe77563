/*
 * Delays the lookup of a product's discount price until the banner asks for it, passing the
 * membership level and the product to OCCProductDisplayHelper.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper
import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Supplies the non-mainland discount price for the given membership level, evaluated each time it
 * is invoked.
 */
internal class ProductBannerDiscountPrice(
    private val membershipLevel: String?,
    private val product: OCCProduct
) : () -> OCCProduct.Price? {

    /**
     * Returns the helper's result as is, so a null price reaches the caller unchanged.
     */
    override fun invoke(): OCCProduct.Price? {
        return OCCProductDisplayHelper.getDiscountPrice(membershipLevel, product)
    }
}
