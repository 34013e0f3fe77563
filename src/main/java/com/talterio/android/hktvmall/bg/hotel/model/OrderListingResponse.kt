/*
 * Wraps an order listing reply as a status code plus an optional page of data.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderListingResponse(
    val status: Status? = null,
    val data: OrderListingPage? = null,
) {
    /**
     * The code stays a plain string, so any value decodes.
     */
    @Serializable
    data class Status(
        val code: String? = null,
    )
}
