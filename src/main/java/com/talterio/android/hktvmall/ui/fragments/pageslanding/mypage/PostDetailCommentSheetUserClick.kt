/*
 * Comment-sheet user-tap adapter that the page layout builds from its onUserClick parameter.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

/**
 * Passes the clicked user string straight to the caller's handler.
 */
internal class PostDetailCommentSheetUserClick(
    private val onUserClick: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(it: String) {
        onUserClick(it)
    }
}
