/*
 * Adapts a no-argument image tap callback to the tap-handler shape that receives the tap position.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

import androidx.compose.ui.geometry.Offset

class EnlargeableImageTap(private val onImageTap: () -> Unit) : (Offset) -> Unit {
    /**
     * The tap position is ignored; every tap anywhere on the image fires the same callback.
     */
    override fun invoke(offset: Offset) {
        onImageTap()
    }
}
