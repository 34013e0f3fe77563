/*
 * Describes one e-voucher with its codes, entry price, expiry date, status flags, product and
 * detail.
 */
package com.talterio.android.hktvmall.bg.model.promotion

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.EVoucherDetail

/**
 * Status flags are nullable Booleans, so null is a third state and a check needs == true.
 */
data class EVoucher(
    val code: String?,
    val redeemCode: String?,
    val entryPrice: String?,
    val expired: Boolean?,
    val expiryDate: String?,
    val reservable: Boolean?,
    val reserved: Boolean?,
    val redeemed: Boolean?,
    val cancelled: Boolean?,
    val product: OCCProduct?,
    val details: EVoucherDetail?,
)
