/*
 * Serializable video slide record whose fields are all non-null and have no defaults, so each must
 * be present when decoding.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocHeroSlideVod(
    val hostName: String,
    val coverPhoto: ImageData,
    val streamingUrl: String,
    val hostIcon: ImageData,
    val postUuid: String,
    val videoId: String,
    val viewCount: Int
)
