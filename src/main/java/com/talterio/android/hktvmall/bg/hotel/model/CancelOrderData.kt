package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

/** The order after a cancel request: its code and new status. */
@Serializable
data class CancelOrderData(
    val orderCode: String? = null,
    val status: String? = null,
)
