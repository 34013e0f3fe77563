/*
 * Serializable status holding a code string, which may be JSON null.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class GuestStatus(
    val code: String?
)
