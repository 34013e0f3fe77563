package com.talterio.android.hktvmall.bg.model.promotion

import kotlinx.serialization.Serializable

/**
 * A paid (gift) voucher of the user as the paid-voucher list returns it. Every field is nullable.
 */
@Serializable
data class GiftVoucher(
    val code: String? = null,
    val name: String? = null,
    val value: String? = null,
    val expiryDate: String? = null,
    val redeemStartDate: String? = null,
    val redeemEndDate: String? = null,
)
