/*
 * Holds one serializable image record with an identifier, a URL and float width and height, each
 * of which may be null.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocImage(
    val imageId: String?,
    val imageUrl: String?,
    val width: Float?,
    val height: Float?
)
