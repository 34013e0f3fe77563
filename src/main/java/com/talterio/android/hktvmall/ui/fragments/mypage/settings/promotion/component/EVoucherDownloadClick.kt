/*
 * Binds one voucher to a shared download handler, so each voucher gets its own no-argument click
 * that passes that voucher on when invoked.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import com.talterio.android.hktvmall.bg.model.promotion.EVoucher

/**
 * Holds one voucher so its download action reports that voucher to onDownloadClick.
 */
internal class EVoucherDownloadClick(
    private val onDownloadClick: (EVoucher) -> Unit,
    private val voucher: EVoucher,
) : () -> Unit {
    override fun invoke() {
        onDownloadClick(voucher)
    }
}
