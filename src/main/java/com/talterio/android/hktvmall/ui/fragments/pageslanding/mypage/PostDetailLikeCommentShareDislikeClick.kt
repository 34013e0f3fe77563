/*
 * Dislike handler for the like, comment and share bar, holding the caller's onDisLikePost.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

/**
 * Click adapter that forwards a dislike tap to onDisLikePost with no arguments.
 */
internal class PostDetailLikeCommentShareDislikeClick(
    private val onDisLikePost: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDisLikePost()
    }
}
