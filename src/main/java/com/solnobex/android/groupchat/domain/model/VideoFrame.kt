/*
 * Holds one frame's bitmap, its timestamp in microseconds and its index.
 */
package com.solnobex.android.groupchat.domain.model

import android.graphics.Bitmap

data class VideoFrame(
    val bitmap: Bitmap,
    val timeUs: Long,
    val index: Int,
)
