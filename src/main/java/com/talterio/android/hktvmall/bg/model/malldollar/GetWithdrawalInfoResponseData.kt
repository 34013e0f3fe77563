/*
 * Serializable response pairing a cashback amount string with rebate and account objects; all
 * three fields are nullable.
 */
package com.talterio.android.hktvmall.bg.model.malldollar

import com.talterio.android.hktvlib.bg.objects.solnobexEcom.FpsCashRebate
import kotlinx.serialization.Serializable

@Serializable
data class GetWithdrawalInfoResponseData(
    val amountCashback: String?,
    val fpsCashRebate: FpsCashRebate?,
    val fpsAccountInfo: FpsAccountInfo?,
)
