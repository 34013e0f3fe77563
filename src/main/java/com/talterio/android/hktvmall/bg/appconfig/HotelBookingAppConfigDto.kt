/*
 * Carries hotel booking settings decoded with kotlinx.serialization; every field is nullable, so
 * callers must handle null for each one.
 */
package com.talterio.android.hktvmall.bg.appconfig

import kotlinx.serialization.Serializable

@Serializable
data class HotelBookingAppConfigDto(
    val markupLowPercentage: Int?,
    val markupHighPercentage: Int?,
    val markupTtlInHours: Int?,
    val hktvHotelDomainUrl: String?,
    val hhmsDomainUrl: String?,
    val hhmsEncryptedToken: String?
)
