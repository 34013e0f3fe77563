/*
 * One-line dismiss handler for the comment sheet; it writes the state directly rather than through
 * PostDetailCommentSheetVisibility, with the same effect.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.runtime.MutableState

/**
 * Dismissing sets the shared state to false, which hides the comment sheet.
 */
internal class PostDetailCommentSheetDismiss(private val showCommentSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showCommentSheet.value = false
    }

}
