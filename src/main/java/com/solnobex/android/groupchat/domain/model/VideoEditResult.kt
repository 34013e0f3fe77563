/*
 * Result of a video edit: output URI, duration in milliseconds, size in bytes.
 */
package com.solnobex.android.groupchat.domain.model

import android.net.Uri

data class VideoEditResult(
    val outputUri: Uri,
    val durationMs: Long,
    val sizeBytes: Long
)
