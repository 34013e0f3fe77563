/*
 * Serializable response wrapper that pairs a nullable status with nullable guest data.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class GuestResponse(
    val status: GuestStatus?,
    val data: GuestData?
)
