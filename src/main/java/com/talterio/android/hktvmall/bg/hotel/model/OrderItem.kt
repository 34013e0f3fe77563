package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

/**
 * One booked item of an order: the number of nights, the hotel as it was when booked, and the
 * supplier's raw booking answer (JSON text) that the order screen reads the stay from.
 */
@Serializable
data class OrderItem(
    val unit: Int? = null,
    val snapshot: Snapshot? = null,
    val rawResponse: String? = null,
) {
    /**
     * Hotel name and address as stored with the order at booking; either may be null.
     */
    @Serializable
    data class Snapshot(
        val hotelName: String? = null,
        val hotelAddress: String? = null,
    )
}
