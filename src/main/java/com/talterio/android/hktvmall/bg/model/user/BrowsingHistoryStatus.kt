/*
 * Lists the four states a browsing history record can report, decoded by constant name.
 */
package com.talterio.android.hktvmall.bg.model.user

import kotlinx.serialization.Serializable

@Serializable
enum class BrowsingHistoryStatus {
    PENDING_REPORT,
    MALLDOLLAR_FOUND,
    TRANSACTION_REJECTED,
    TRANSACTION_NOT_FOUND
}
