/*
 * A stateless shared object; invoking it any number of times changes nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

/**
 * No-op callback for a voucher item preview; does nothing when invoked.
 */
internal object EVoucherItemPreviewClick : () -> Unit {
    override fun invoke() {
    }
}
