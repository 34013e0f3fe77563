/*
 * Binds one CouponCode to an optional copy-code handler, so a coupon row gets a parameterless
 * click callback that passes the whole coupon when called.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import com.talterio.android.hktvmall.bg.model.promotion.CouponCode

internal class ListedCouponCopyCodeClick(
    private val onCopyCodeClick: ((CouponCode) -> Unit)?,
    private val coupon: CouponCode,
): () -> Unit {
    /**
     * Same as the other copy closure: a null handler makes the click a no-op.
     */
    override fun invoke() {
        onCopyCodeClick?.invoke(coupon)
    }
}
