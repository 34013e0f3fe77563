/*
 * A serializable holder with one field: an optional remaining amount, as text.
 */
package com.talterio.android.hktvmall.bg.model.malldollar

import kotlinx.serialization.Serializable

@Serializable
data class CashbackWithdrawalErrorData (
    val remainingAmount: String?
)
