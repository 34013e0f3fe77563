/*
 * Holds the paging cursors and a flag for whether more pages exist.
 */
package com.talterio.android.hktvmall.ui.fragments.more

data class CreditPagingInfo(
    val hasNext: Boolean, val lastIncome: String?, val lastOutcome:String?
)
