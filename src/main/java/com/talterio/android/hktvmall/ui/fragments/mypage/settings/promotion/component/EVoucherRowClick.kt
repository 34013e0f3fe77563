/*
 * Binds one EVoucher to a list-level handler to make the parameterless callback a row's click slot
 * takes, and sends that same voucher on every call.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import com.talterio.android.hktvmall.bg.model.promotion.EVoucher

/**
 * Holds one voucher so a click on its row reports that voucher to onVoucherClick.
 */
internal class EVoucherRowClick(
    private val onVoucherClick: (EVoucher) -> Unit,
    private val voucher: EVoucher,
) : () -> Unit {
    override fun invoke() {
        onVoucherClick(voucher)
    }
}
