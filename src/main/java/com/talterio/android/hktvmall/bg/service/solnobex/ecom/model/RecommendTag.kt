/*
 * Serializable tag with optional title text, click-through URL and icon image.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class RecommendTag(
    val title: TextData?,
    val clickThroughUrl: String?,
    val icon: ImageData?
)
