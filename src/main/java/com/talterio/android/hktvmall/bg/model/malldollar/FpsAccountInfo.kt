package com.talterio.android.hktvmall.bg.model.malldollar

import kotlinx.serialization.Serializable

/**
 * An FPS account that cash is withdrawn to: an existing account is named by its code alone; a new
 * one carries its type, the phone number (with country code) or FPS id, and the holder's name.
 */
@Serializable
data class FpsAccountInfo(
    val code: String? = null,
    val type: String? = null,
    val phoneCountryCode: String? = null,
    val phoneNumber: String? = null,
    val fpsId: String? = null,
    val customerName: String? = null,
)
