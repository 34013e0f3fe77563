/*
 * Predicate for product lists that removes any product whose id equals a given SKU id.
 */
package com.talterio.android.hktvmall.ui.viewmodel.addtocartbubble

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Keeps every product when the filter id is null or blank; otherwise drops only products whose id
 * matches it.
 */
internal class AddToCartSkuIdFilter(private val filterSkuId: String?) : (OCCProduct) -> Boolean {
    /**
     * With filter "A", product "A" gives false and product "B" gives true; with a blank filter,
     * both give true.
     */
    override fun invoke(product: OCCProduct): Boolean =
        filterSkuId.isNullOrBlank() || product.id != filterSkuId
}
