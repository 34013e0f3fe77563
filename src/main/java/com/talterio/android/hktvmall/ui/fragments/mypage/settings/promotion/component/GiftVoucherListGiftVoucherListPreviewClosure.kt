package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

/**
 * No-op parameterless callback for the gift list preview.
 */
internal object GiftVoucherListGiftVoucherListPreviewClosure : () -> Unit {
    override fun invoke() {
    }
}
