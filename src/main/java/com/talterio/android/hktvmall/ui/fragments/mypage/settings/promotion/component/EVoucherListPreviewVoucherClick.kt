/*
 * Gives a single shared object of the (EVoucher) -> Unit type, for a preview that needs a voucher
 * handler with no effect.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import com.talterio.android.hktvmall.bg.model.promotion.EVoucher

/**
 * No-op voucher click handler for the list preview; ignores the voucher.
 */
internal object EVoucherListPreviewVoucherClick : (EVoucher) -> Unit {
    override fun invoke(it: EVoucher) {
    }
}
