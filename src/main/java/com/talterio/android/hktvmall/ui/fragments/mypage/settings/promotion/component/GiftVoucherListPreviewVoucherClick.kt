/*
 * Fills the onClick slot of GiftVoucherListPreview, matching the (GiftVoucher) -> Unit type that
 * GiftVoucherList expects for voucher clicks.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import com.talterio.android.hktvmall.bg.model.promotion.GiftVoucher

/**
 * No-op gift voucher handler for the list preview; ignores its argument.
 */
internal object GiftVoucherListPreviewVoucherClick : (GiftVoucher) -> Unit {
    override fun invoke(it: GiftVoucher) {
    }
}
