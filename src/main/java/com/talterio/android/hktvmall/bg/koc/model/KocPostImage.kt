/*
 * Describes one post image by id, URL and float width and height, each nullable.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocPostImage(
    val imageId: String?,
    val imageUrl: String?,
    val imageWidth: Float?,
    val imageHeight: Float?
)
