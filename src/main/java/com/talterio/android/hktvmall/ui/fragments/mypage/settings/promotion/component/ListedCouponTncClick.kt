/*
 * Binds one CouponCode to an optional terms handler. A click sends the coupon's terms URL, and a
 * null URL is sent as an empty string rather than skipped.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import com.talterio.android.hktvmall.bg.model.promotion.CouponCode

internal class ListedCouponTncClick(
    private val onTncClick: ((String) -> Unit)?,
    private val coupon: CouponCode,
): () -> Unit {
    /**
     * Same as the other terms closure: a null handler makes the click a no-op.
     */
    override fun invoke() {
        onTncClick?.invoke(coupon.voucherTncTermsUrl.orEmpty())
    }
}
