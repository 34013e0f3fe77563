/*
 * Describes one booking in seven nullable fields that all default to null, so decoding accepts
 * JSON that leaves any key out.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

/**
 * Dates and status stay raw strings, with no parsing or checking here.
 */
@Serializable
data class OrderListingBooking(
    val orderCode: String? = null,
    val status: String? = null,
    val hotelName: String? = null,
    val checkInDate: String? = null,
    val checkOutDate: String? = null,
    val rebatePercentage: Double? = null,
    val rebateTotal: Double? = null
)
