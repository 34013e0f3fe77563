/*
 * Dislike handler that the layout gives to the image viewer, built from the caller's
 * onDisLikePost.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

/**
 * Stable wrapper that forwards a tap to onDisLikePost with no extra checks.
 */
internal class PostDetailImageViewerDislikeClick(
    private val onDisLikePost: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onDisLikePost.invoke()
    }
}
