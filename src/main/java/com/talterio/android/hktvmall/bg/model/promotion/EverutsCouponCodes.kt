/*
 * Serializable holder for a nullable list of available voucher coupon codes.
 */
package com.talterio.android.hktvmall.bg.model.promotion

import kotlinx.serialization.Serializable

@Serializable
data class EverutsCouponCodes(
    val availableVouchers: List<CouponCode>?
)
