/*
 * A single stateless instance, so every preview that uses it shares one object.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

/**
 * Second no-op callback for a voucher item preview; ignores every call.
 */
internal object EVoucherItemPreviewDownloadClick : () -> Unit {
    override fun invoke() {
    }
}
