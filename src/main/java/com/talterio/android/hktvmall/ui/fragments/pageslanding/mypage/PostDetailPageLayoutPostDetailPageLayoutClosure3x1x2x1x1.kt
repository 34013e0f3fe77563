package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import y0.f1_2

/**
 * Close handler for the image viewer; it only clears the visibility flag.
 */
internal class PostDetailPageLayoutPostDetailPageLayoutClosure3x1x2x1x1(
    private val showImageViewer: f1_2<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Sets the flag to false, never true; opening the viewer is done elsewhere.
        setShowImageViewer(showImageViewer, false)
    }
}
