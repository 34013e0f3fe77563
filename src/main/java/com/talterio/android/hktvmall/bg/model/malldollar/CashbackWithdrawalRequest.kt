/*
 * Serializable request body for a cashback withdrawal, carrying the amounts plus FPS rebate and
 * account data; every field is nullable.
 */
package com.talterio.android.hktvmall.bg.model.malldollar

import kotlinx.serialization.Serializable

@Serializable
data class CashbackWithdrawalRequest(
    val amountCashback: Double?,
    val cashAmount: Double?,
    val fpsCashRebate: FpsCashRebateRequestData?,
    val fpsAccountInfo: FpsAccountInfo?
)
