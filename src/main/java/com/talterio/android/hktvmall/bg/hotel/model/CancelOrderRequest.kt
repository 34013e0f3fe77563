/*
 * Serializable body for cancelling an order by id with a reason id.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class CancelOrderRequest(
    val orderId: String,
    val cancellationReasonId: String,
    val lang: String = "zh-hk"
)
