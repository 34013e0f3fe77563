/*
 * Inputs for a video edit: source URI, a trim window in milliseconds, and a target quality.
 */
package com.solnobex.android.groupchat.domain.model

import android.net.Uri

data class VideoEditParams(
    val videoUri: Uri,
    val startTimeMs: Long,
    val endTimeMs: Long,
    val quality: VideoQuality
)
