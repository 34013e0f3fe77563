package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

/** Answer of the order list endpoint. */
@Serializable
data class OrderListResponse(
    val status: OrderListResponseStatus? = null,
    val data: OrderListData? = null,
)
