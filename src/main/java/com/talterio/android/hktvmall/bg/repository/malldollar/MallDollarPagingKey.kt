/*
 * Cursor pair for mall dollar paging, with one value each for the last income and the last
 * outcome.
 */
package com.talterio.android.hktvmall.bg.repository.malldollar

data class MallDollarPagingKey(
    val lastIncome: String?,
    val lastOutcome: String?,
) {
    companion object {
        /**
         * Both cursors are null, which asks the service for the first page.
         */
        val INITIAL = MallDollarPagingKey(null, null)
    }
}
