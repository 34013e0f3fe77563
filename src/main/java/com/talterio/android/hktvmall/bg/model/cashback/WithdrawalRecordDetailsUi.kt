package com.talterio.android.hktvmall.bg.model.cashback

import java.io.Serializable
import java.math.BigDecimal

/**
 * A withdrawal record as the record list and detail screens show it. It is handed from the list to
 * the detail screen through saved state, so it is Serializable.
 */
data class WithdrawalRecordDetailsUi(
    val currency: String?,
    val cashAmount: String,
    val accountInfo: String?,
    val status: WithdrawalStatus?,
    val creationDate: String?,
) : Serializable {
    /**
     * Sample values for previews only. Any field added to the class must be Serializable too,
     * since records pass through saved state.
     */
    companion object {
        /** A sample record in the given status, for the screen previews. */
        fun mockWithdrawalRecordDetailsUi(status: WithdrawalStatus) = WithdrawalRecordDetailsUi(
            currency = "HKD",
            cashAmount = "250",
            accountInfo = "85*****2754",
            status = status,
            creationDate = "30/03/2025",
        )
    }
}

/** The amount is rounded to cents and shown without trailing zeros ("250", "250.1", "250.11"). */
fun WithdrawalRecordDetails.toWithdrawalRecordDetailsUi() = WithdrawalRecordDetailsUi(
    currency = currency,
    cashAmount = BigDecimal.valueOf(cashAmount ?: 0.0).roundUpAsText(trimZeros = true),
    accountInfo = accountInfo,
    status = WithdrawalStatus.fromString(status),
    creationDate = creationDate,
)
