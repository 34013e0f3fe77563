package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

/**
 * Click adapter that forwards a like tap to onLikePost with no arguments.
 */
internal class PostDetailPageLayoutPostDetailPageLayoutLikeCommentShareSectionClosure3x1x1x6x1x1x1x1x1(
    private val onLikePost: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onLikePost()
    }
}
