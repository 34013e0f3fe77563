/*
 * Adapts a pan-and-zoom handler to the four-argument callback shape of a transform gesture,
 * passing the pan offset and zoom factor through unchanged.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

import androidx.compose.ui.geometry.Offset

class EnlargeableImageTransformGesture(private val onImageZoom: (panChange: Offset, zoomChange: Float) -> Unit) : (Offset, Offset, Float, Float) -> Unit {
    /**
     * Centroid and rotation are dropped, so only pan and zoom reach the handler and rotation
     * gestures change nothing.
     */
    override fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        onImageZoom(pan, zoom)
    }
}
