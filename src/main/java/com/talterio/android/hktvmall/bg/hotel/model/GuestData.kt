package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

/** The guest of a booking. */
@Serializable
data class GuestData(
    val firstName: String? = null,
    val lastName: String? = null,
)
