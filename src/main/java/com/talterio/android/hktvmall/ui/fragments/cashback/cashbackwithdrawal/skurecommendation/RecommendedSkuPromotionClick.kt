/*
 * Binds a promotion-click callback to one row's product, so that row can hand out a
 * single-argument listener that always reports its own product.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import com.talterio.android.hktvlib.bg.objects.OCCProduct

internal class RecommendedSkuPromotionClick(
    private val onPromotionClick: (OCCProduct) -> Unit,
    private val item: OCCProduct
) : (OCCProduct) -> Unit {
    override fun invoke(it: OCCProduct) {
        // The argument is ignored; the callback always receives the captured item, whatever
        // product the caller passes in.
        onPromotionClick(item)
    }
}
