package com.talterio.android.hktvmall.bg.model.malldollar

import kotlinx.serialization.Serializable

/**
 * Changes the saved FPS account with the given code: its type and holder name, and the phone
 * number (with country code) or the FPS id, whichever the type uses.
 */
@Serializable
data class EditFpsAccountRequest(
    val code: String?,
    val type: String?,
    val accountName: String?,
    val countryCode: String?,
    val phone: String?,
    val fpsId: String?,
)
