/*
 * Decoding fails unless altText, id and url are all present and non-null.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class ImageData(
    val altText: String,
    val id: String,
    val url: String,
)
