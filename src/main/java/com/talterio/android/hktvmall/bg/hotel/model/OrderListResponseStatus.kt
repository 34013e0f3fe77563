/*
 * Holds one nullable code string for kotlinx.serialization; the code key must be present when
 * decoding, though its value may be null.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderListResponseStatus(
    val code: String?
)
