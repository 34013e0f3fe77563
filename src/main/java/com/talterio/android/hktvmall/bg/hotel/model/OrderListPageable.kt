package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The page request echoed with an order list; every field may be null.
 */
@Serializable
data class OrderListPageable(
    val offset: Int?,
    val sort: OrderListSortInfo?,
    val paged: Boolean?,
    val pageNumber: Int?,
    val pageSize: Int?,
    val unpaged: Boolean?
)
