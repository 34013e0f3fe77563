package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

/**
 * No-op callback for a gift voucher item preview; does nothing.
 */
internal object GiftVoucherListGiftVoucherItemPreviewClosure1x1x1 : () -> Unit {
    override fun invoke() {
    }
}
