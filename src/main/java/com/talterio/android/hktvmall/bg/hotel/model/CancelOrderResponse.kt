/*
 * Cancel result whose status and data default to null when absent from the JSON.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class CancelOrderResponse(
    val status: ResponseStatus? = null,
    val data: CancelOrderData? = null,
)
