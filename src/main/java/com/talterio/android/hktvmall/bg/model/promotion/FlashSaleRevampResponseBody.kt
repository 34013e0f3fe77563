/*
 * Carries one flash sale as decoded by kotlinx.serialization: an id, end timestamp, theme color,
 * three images and product codes, with every field accepting null.
 */
package com.talterio.android.hktvmall.bg.model.promotion

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ColorData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import kotlinx.serialization.Serializable

@Serializable
data class FlashSaleRevampResponseBody(
    val id: String?,
    val endDateTimestamp: Long?,
    val themeColor: ColorData?,
    val taglineBanner: ImageData?,
    val backgroundImage: ImageData?,
    val promotionalBanner: ImageData?,
    val productCode: List<String>?
)
