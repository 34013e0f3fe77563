/*
 * Holds rebate amounts, daily limit and exchange rates as nullable Doubles decoded with
 * kotlinx.serialization.
 */
package com.talterio.android.hktvlib.bg.objects.solnobexEcom

import kotlinx.serialization.Serializable

/**
 * No field has a default, so with default Json settings every key must be present, though its
 * value may be null.
 */
@Serializable
data class FpsCashRebate(
    val redeemableAmount: Double?,
    val redeemableMinAmount: Double?,
    val redeemableMaxAmountDaily: Double?,
    val mdExchangeRate: Double?,
    val cashAmountExchangeRate: Double?
)
