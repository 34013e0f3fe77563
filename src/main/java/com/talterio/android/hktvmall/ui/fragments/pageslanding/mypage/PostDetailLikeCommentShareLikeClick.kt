/*
 * Like handler for the like, comment and share bar, holding the caller's onLikePost.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

/**
 * Click adapter that forwards a like tap to onLikePost with no arguments.
 */
internal class PostDetailLikeCommentShareLikeClick(
    private val onLikePost: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onLikePost()
    }
}
