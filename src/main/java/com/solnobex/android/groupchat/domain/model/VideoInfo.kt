/*
 * Describes a video at a Uri: its duration in milliseconds, its byte size and its pixel width and
 * height.
 */
package com.solnobex.android.groupchat.domain.model

import android.net.Uri

data class VideoInfo(
    val uri: Uri,
    val durationMs: Long,
    val sizeBytes: Long,
    val width: Int,
    val height: Int,
)
