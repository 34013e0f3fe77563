/*
 * Carries hotel booking settings as a serializable data class whose fields are all nullable, so
 * callers must handle any value being null.
 */
package com.talterio.android.hktvmall.bg.appconfig

import kotlinx.serialization.Serializable

@Serializable
data class HotelBookingAppConfig(
    val markupLowPercentage: Int?,
    val markupHighPercentage: Int?,
    val markupTtlInHours: Int?,
    val hktvHotelDomainUrl: String?,
    val hhmsDomainUrl: String?,
    val hhmsToken: String?
)
