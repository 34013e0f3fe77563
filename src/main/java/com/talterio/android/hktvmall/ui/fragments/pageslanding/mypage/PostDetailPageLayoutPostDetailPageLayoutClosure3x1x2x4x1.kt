package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import y0.f1_2

/**
 * Opens the comment sheet without logging any analytics, unlike the comment tap handlers above.
 */
internal class PostDetailPageLayoutPostDetailPageLayoutClosure3x1x2x4x1(
    private val showCommentSheet: f1_2<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Always sets the flag to true, so tapping again while open has no further effect.
        PostDetailPageLayoutPostDetailPageLayoutClosure3.setShowCommentSheet(showCommentSheet, true)
    }
}
