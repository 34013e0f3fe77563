package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

/** Answer of the order details endpoint. */
@Serializable
data class OrderDetailsResponse(
    val status: ResponseStatus? = null,
    val data: OrderDetailsData? = null,
)
