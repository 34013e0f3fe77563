/*
 * Handles a tap on the comment box at the bottom of the post page. It pings ClickCommentPostInput
 * with the given context and then raises the shared comment-sheet flag, which the page layout
 * reads to show the sheet.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import android.content.Context
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics
import androidx.compose.runtime.MutableState

/**
 * Tap handler for the comment input: it logs a distinct analytics event, then opens the same
 * comment sheet.
 */
internal class PostDetailCommentInputClick(
    private val context: Context,
    private val showCommentSheet: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Logged before the sheet opens, so the event is sent even if showing the sheet fails.
        PostDetailAnalytics.ClickCommentPostInput.ping(context)
        // Raising the flag while the sheet is already open leaves it open, but each tap still
        // pings.
        PostDetailCommentSheetVisibility.setShowCommentSheet(showCommentSheet, true)
    }
}
