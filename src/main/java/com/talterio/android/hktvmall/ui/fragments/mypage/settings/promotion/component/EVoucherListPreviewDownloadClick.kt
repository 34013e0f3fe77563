/*
 * Matches the voucher download callback type while ignoring the voucher, so a preview can supply
 * it with no side effects.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import com.talterio.android.hktvmall.bg.model.promotion.EVoucher

/**
 * Second no-op voucher handler for the list preview; ignores its argument.
 */
internal object EVoucherListPreviewDownloadClick : (EVoucher) -> Unit {
    override fun invoke(it: EVoucher) {
    }
}
