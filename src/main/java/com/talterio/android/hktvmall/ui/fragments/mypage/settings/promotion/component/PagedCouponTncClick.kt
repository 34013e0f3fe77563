/*
 * Turns an optional (String) -> Unit terms handler into a parameterless callback bound to one
 * coupon.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import com.talterio.android.hktvmall.bg.model.promotion.CouponCode

internal class PagedCouponTncClick(
    private val onTncClick: ((String) -> Unit)?,
    private val coupon: CouponCode,
): () -> Unit {
    /**
     * Does nothing when no terms handler was given; otherwise passes this coupon's terms URL.
     */
    override fun invoke() {
        // A coupon with no terms URL still calls the handler, passing an empty string.
        onTncClick?.invoke(coupon.voucherTncTermsUrl.orEmpty())
    }
}
