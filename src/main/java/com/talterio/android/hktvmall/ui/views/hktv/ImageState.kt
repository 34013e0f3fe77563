package com.talterio.android.hktvmall.ui.views.hktv

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

/**
 * Snapshot of image rendering state.
 */
internal data class ImageState(
    val size: IntSize = IntSize.Zero,
    val displaySize: IntSize = IntSize.Zero,
    val scale: Float = 1f,
    val offset: Offset = Offset.Zero,
    val canvasSize: IntSize = IntSize.Zero
)
