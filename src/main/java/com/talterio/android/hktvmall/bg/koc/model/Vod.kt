/*
 * Holds one video's status, thumbnail details, playback URLs and view count as a plain
 * serializable value with no logic of its own.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin generates the serializer; because no property has a default,
 * all twelve are expected in the input, though any may be null.
 */
@Serializable
public final data class Vod(
    public final val message: String?,
    public final val status: String?,
    public final val statusType: String?,
    public final val thumbnailId: String?,
    public final val thumbnailUrl: String?,
    public final val thumbnailWidth: Double?,
    public final val thumbnailHeight: Double?,
    public final val video480pUrl: String?,
    public final val video720pUrl: String?,
    public final val videoId: String?,
    public final val videoSmilUrl: String?,
    public final val view: Long?
)
