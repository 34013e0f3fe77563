/*
 * Turns an optional (CouponCode) -> Unit copy handler into a parameterless callback for one
 * coupon, in the same shape as ListedCouponCopyCodeClick.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import com.talterio.android.hktvmall.bg.model.promotion.CouponCode

internal class PagedCouponCopyCodeClick(
    private val onCopyCodeClick: ((CouponCode) -> Unit)?,
    private val coupon: CouponCode,
): () -> Unit {
    /**
     * Does nothing when no copy handler was given; otherwise passes the whole coupon.
     */
    override fun invoke() {
        onCopyCodeClick?.invoke(coupon)
    }
}
