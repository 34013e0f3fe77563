/*
 * Carries one video's status, thumbnail, 480p and 720p stream URLs, SMIL URL and view count,
 * decoded through kotlinx.serialization.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/**
 * Every property is nullable, so an explicit JSON null in any field decodes to null instead of
 * failing.
 */
@Serializable
data class KocVod(
    val isReplay: Boolean?,
    val message: String?,
    val status: String?,
    val statusType: String?,
    val thumbnailId: String?,
    val thumbnailUrl: String?,
    val thumbnailWidth: Double?,
    val thumbnailHeight: Double?,
    val video480pUrl: String?,
    val video720pUrl: String?,
    val videoId: String?,
    val videoSmilUrl: String?,
    val view: Int?
)
