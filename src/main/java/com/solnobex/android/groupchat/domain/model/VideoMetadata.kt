/*
 * Holds a video URL string, an optional thumbnail bitmap and a duration.
 */
package com.solnobex.android.groupchat.domain.model

import android.graphics.Bitmap

data class VideoMetadata(
    val url: String,
    val thumbnailBitmap: Bitmap?,
    val duration: Long,
)
