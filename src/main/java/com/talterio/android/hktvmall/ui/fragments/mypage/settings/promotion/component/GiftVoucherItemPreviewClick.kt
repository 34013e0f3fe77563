/*
 * Supplies the parameterless click callback that GiftVoucherItemPreview passes to GiftVoucherItem.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

/**
 * No-op callback for a gift voucher item preview; does nothing.
 */
internal object GiftVoucherItemPreviewClick : () -> Unit {
    override fun invoke() {
    }
}
