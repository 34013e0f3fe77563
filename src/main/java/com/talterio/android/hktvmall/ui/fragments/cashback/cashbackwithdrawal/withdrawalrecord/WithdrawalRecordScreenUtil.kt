/*
 * Checks a query map for the withdrawal history page marker.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

class WithdrawalRecordScreenUtil {
    companion object {
        private const val QUERY_KEY = "page"
        private const val QUERY_VALUE = "WITHDRAWAL_HISTORY"

        @JvmStatic
        fun compareAndGetQueryParam(queryMap: Map<String, String>): String? {
            // Returns the value with its own casing when it matches ignoring case, so
            // "withdrawal_history" passes; a missing key or any other value gives null.
            return queryMap[QUERY_KEY]?.takeIf {
                it.equals(QUERY_VALUE, ignoreCase = true)
            }
        }
    }
}
