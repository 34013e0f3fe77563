/*
 * Describes one serializable video: a thumbnail with its size, plus 480p, 720p and SMIL stream
 * URLs, with every field allowed to be null.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocVideo(
    val thumbnailId: String?,
    val thumbnailUrl: String?,
    val thumbnailWidth: Float?,
    val thumbnailHeight: Float?,
    val video480pUrl: String?,
    val video720pUrl: String?,
    val videoId: String?,
    val videoSmilUrl: String?
)
