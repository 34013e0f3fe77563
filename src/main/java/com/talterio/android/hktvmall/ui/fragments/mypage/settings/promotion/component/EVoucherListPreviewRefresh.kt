/*
 * A shared stateless object that fits a no-argument refresh parameter; calling it changes nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

/**
 * No-op parameterless callback for the list preview; does nothing.
 */
internal object EVoucherListPreviewRefresh : () -> Unit {
    override fun invoke() {
    }
}
