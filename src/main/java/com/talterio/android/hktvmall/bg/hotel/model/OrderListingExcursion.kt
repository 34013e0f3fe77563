/*
 * Holds one excursion entry of an order listing; every field defaults to null, so missing keys
 * still decode.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderListingExcursion(
    val destination: String? = null,
    val destinationName: String? = null,
    val tripStart: String? = null,
    val tripEnd: String? = null,
    val booking: OrderListingBooking? = null,
)
