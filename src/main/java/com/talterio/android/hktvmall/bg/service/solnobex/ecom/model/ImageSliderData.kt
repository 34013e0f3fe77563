/*
 * Serializable holder for a slider's images; a null list differs from an empty one.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class ImageSliderData(
    val images: List<ImageData>?
)
