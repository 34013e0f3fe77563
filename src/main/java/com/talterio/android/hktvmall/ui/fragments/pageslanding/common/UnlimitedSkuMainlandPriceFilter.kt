/*
 * Filter predicate for unlimited SKU products, with the page mode fixed when the filter is built.
 * The suspend signature lets it serve as a suspending filter, though its body never suspends.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Returns whether a SKU should be shown on the current page.
 *
 * On a Mainland page only products with a non-empty `mainlandPriceList` are kept.
 */
internal class UnlimitedSkuMainlandPriceFilter(
    private val isMainlandPage: Boolean
) : suspend (OCCProduct) -> Boolean {

    override suspend fun invoke(product: OCCProduct): Boolean {
        // Outside a Mainland page every product passes, whatever its price lists hold.
        if (!isMainlandPage) {
            return true
        }

        // A null price list counts as empty, so such a product is filtered out on a Mainland page.
        return !product.mainlandPriceList.isNullOrEmpty()
    }
}
