package com.talterio.android.hktvmall.bg.model.cashback

import kotlinx.serialization.Serializable

/**
 * One FPS withdrawal as the withdrawal-record endpoint lists it: the amount and its currency, the
 * masked FPS account it went to, its status and the day it was made. Every field is nullable.
 */
@Serializable
data class WithdrawalRecordDetails(
    val currency: String? = null,
    val cashAmount: Double? = null,
    val accountInfo: String? = null,
    val status: String? = null,
    val creationDate: String? = null,
)
