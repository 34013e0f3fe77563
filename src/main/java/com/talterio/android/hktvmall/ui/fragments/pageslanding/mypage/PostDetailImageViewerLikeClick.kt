/*
 * Like handler that the layout gives to the image viewer, built from the caller's onLikePost.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

/**
 * Stable wrapper that forwards a tap to onLikePost with no extra checks.
 */
internal class PostDetailImageViewerLikeClick(
    private val onLikePost: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onLikePost.invoke()
    }
}
