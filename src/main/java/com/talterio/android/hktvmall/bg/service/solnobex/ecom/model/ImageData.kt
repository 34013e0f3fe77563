/*
 * Serializable record of one image's url, altText, clickThroughUrl and mabsRefId; each field is
 * nullable.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class ImageData(
    val url: String?,
    val altText: String?,
    val clickThroughUrl: String?,
    val mabsRefId: String?
)
