/*
 * Serializable paging metadata where every field is required, so kotlinx.serialization fails
 * decoding when any key is missing.
 */
package com.talterio.android.hktvmall.bg.model.cashback

import kotlinx.serialization.Serializable

@Serializable
data class CashbackWithdrawalPagination (
    val currentPage: Int,
    val pageSize: Int,
    val numberOfPages: Int,
    val totalNumberOfResults: Int,
    val totalPages: Int,
    val totalResults: Int
)
