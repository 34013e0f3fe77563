/*
 * Binds a product-click callback to one row's product and position, turning a single-argument
 * click into the (product, index) call that the list's handler expects.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import com.talterio.android.hktvlib.bg.objects.OCCProduct

internal class RecommendedSkuProductClick(
        val onProductClick: (OCCProduct, Int) -> Unit,
        val item: OCCProduct,
        val index: Int,
) : (OCCProduct) -> Unit {

    /**
     * Passes the captured item and index and ignores the product argument, so the reported row is
     * the one this was built for.
     */
    override fun invoke(product: OCCProduct) = onProductClick(item, index)
}
