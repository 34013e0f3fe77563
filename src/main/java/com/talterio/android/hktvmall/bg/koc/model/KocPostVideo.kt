/*
 * Serializable holder for a video's ids and its thumbnail, 480p, 720p and SMIL URLs; every field
 * may be null.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocPostVideo(
    val thumbnailId: String?,
    val thumbnailUrl: String?,
    val video480pUrl: String?,
    val video720pUrl: String?,
    val videoId: String?,
    val videoSmilUrl: String?
)
