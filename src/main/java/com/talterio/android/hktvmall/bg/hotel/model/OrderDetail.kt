/*
 * Groups an order's item list and promotion list for serialization; either list may be null.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderDetail(
    val items: List<OrderItem>?,
    val promotions: List<Promotion>?
)
