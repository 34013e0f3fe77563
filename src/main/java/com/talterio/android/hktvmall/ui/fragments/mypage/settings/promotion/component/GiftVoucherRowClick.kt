/*
 * Used by GiftVoucherList to turn its list-wide (GiftVoucher) -> Unit handler into the
 * parameterless onClick that each GiftVoucherItem row takes.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import com.talterio.android.hktvmall.bg.model.promotion.GiftVoucher

/**
 * Holds one gift voucher so a click passes that voucher to onClick.
 */
internal class GiftVoucherRowClick(
    private val onClick: (GiftVoucher) -> Unit,
    private val voucher: GiftVoucher
) : () -> Unit {
    override fun invoke() {
        onClick(voucher)
    }
}
