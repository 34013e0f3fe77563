/*
 * Comment-button handler for the image viewer; the comment sheet opens over the viewer, which
 * stays open because its own flag is untouched.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.runtime.MutableState

/**
 * Opens the comment sheet without logging any analytics, unlike the comment tap handlers above.
 */
internal class PostDetailImageViewerCommentClick(
    private val showCommentSheet: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Always sets the flag to true, so tapping again while open has no further effect.
        PostDetailCommentSheetVisibility.setShowCommentSheet(showCommentSheet, true)
    }
}
