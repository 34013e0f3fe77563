/*
 * Three withdrawal states, with parsing of status text into them.
 */
package com.talterio.android.hktvmall.bg.model.cashback

enum class WithdrawalStatus {
    Processing,
    Fail,
    Success;


    companion object {
        fun fromString(string: String?): WithdrawalStatus? {
            // Matches enum names case-insensitively, so "success" gives Success; null or unknown
            // text yields null.
            return WithdrawalStatus.entries.find { withdrawalStatus: WithdrawalStatus ->
                withdrawalStatus.name.equals(string, ignoreCase = true)
            }
        }
    }
}
