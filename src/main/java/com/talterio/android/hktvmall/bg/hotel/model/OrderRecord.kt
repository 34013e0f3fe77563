/*
 * Order record for kotlinx.serialization holding destination, its name, trip start and end as
 * strings and a nested booking, each nullable.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderRecord(
    val destination: String?,
    val destinationName: String?,
    val tripStart: String?,
    val tripEnd: String?,
    val booking: OrderBooking?
)
