package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Image URLs read from the JSON key ImageURL.
 */
@Serializable
data class ImageList(
    @SerialName("ImageURL")
    val imageUrls: List<String>?
)
