package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

/**
 * Click adapter that forwards a dislike tap to onDisLikePost with no arguments.
 */
internal class PostDetailPageLayoutPostDetailPageLayoutLikeCommentShareSectionClosure3x1x1x6x1x1x1x2x1(
    private val onDisLikePost: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDisLikePost()
    }
}
