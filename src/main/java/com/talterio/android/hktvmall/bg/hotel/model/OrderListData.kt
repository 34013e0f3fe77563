/*
 * Holds one page of order records with its paging and sort details, in a form
 * kotlinx.serialization can read and write.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and has no default, so callers must handle null for each one.
 */
@Serializable
data class OrderListData (
    val totalElements: Int?,
    val totalPages: Int?,
    val size: Int?,
    val content: List<OrderRecord>?,
    val number: Int?,
    val sort: OrderListSortInfo?,
    val numberOfElements: Int?,
    val pageable: OrderListPageable?,
    val first: Boolean?,
    val last: Boolean?,
    val empty: Boolean?
)
