/*
 * Serializable holder for a nullable list of card slider images.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class CardSliderData(
    val images: List<ImageData>?,
)
