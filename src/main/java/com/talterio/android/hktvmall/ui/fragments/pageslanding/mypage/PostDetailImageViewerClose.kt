/*
 * Close handler given to the image viewer; the layout drops the viewer once the flag it clears is
 * false.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.runtime.MutableState

/**
 * Close handler for the image viewer; it only clears the visibility flag.
 */
internal class PostDetailImageViewerClose(
    private val showImageViewer: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Sets the flag to false, never true; opening the viewer is done elsewhere.
        setShowImageViewer(showImageViewer, false)
    }
}
