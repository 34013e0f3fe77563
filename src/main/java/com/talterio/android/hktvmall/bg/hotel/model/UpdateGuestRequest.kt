/*
 * Serializable pair of non-null names with no defaults, so decoding fails if either is absent.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateGuestRequest(
    val firstName: String,
    val lastName: String
)
