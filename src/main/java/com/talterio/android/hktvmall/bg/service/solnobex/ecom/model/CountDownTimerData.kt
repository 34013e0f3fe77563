/*
 * Serializable countdown timer data with nullable banner image, font color and expiry time.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class CountDownTimerData(
    val banner: ImageData?,
    val fontColor: ColorData?,
    val expiryTime: Long?
)
