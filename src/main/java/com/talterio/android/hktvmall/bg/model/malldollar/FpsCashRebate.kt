package com.talterio.android.hktvmall.bg.model.malldollar

import kotlinx.serialization.Serializable

/**
 * The FPS cash rebate terms of the withdrawal info: the exchange rates from mall dollars and to
 * cash, the amount that can be redeemed and the per-withdrawal minimum and daily maximum. Every
 * field is nullable.
 */
@Serializable
data class FpsCashRebate(
    val mdExchangeRate: Double? = null,
    val cashAmountExchangeRate: Double? = null,
    val redeemableAmount: Double? = null,
    val redeemableMinAmount: Double? = null,
    val redeemableMaxAmountDaily: Double? = null,
)
