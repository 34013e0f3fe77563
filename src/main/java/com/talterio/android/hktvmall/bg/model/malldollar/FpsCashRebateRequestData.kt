/*
 * Serializable holder of four nullable strings: two exchange rates and two rebate amounts.
 */
package com.talterio.android.hktvmall.bg.model.malldollar

import kotlinx.serialization.Serializable

@Serializable
data class FpsCashRebateRequestData(
    val mdExchangeRate: String?,
    val cashAmountExchangeRate: String?,
    val rebateMd: String?,
    val rebateCashAmount: String?,
)
