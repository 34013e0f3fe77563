/*
 * Fills the onRefresh slot of GiftVoucherListPreview with a callback that has no effect.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

/**
 * No-op parameterless callback for the gift list preview.
 */
internal object GiftVoucherListPreviewRefresh : () -> Unit {
    override fun invoke() {
    }
}
