/*
 * Adapts the comment sheet's one-argument submit callback to the two-argument create-comment
 * callback by adding the uuid of the post it was built with.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail

internal class PostDetailCommentSheetCreateComment(
    private val postDetail: KocPostDetail,
    private val onCreateComment: (String, String) -> Unit
) : (String) -> Unit {
    override fun invoke(
        comment: String
    ) {
        // A missing post uuid drops the typed comment silently; the callback is never called with
        // a null post id.
        postDetail.postContent?.postUuid?.let {
            // The uuid goes first and the comment text second; the text is not trimmed or checked.
            onCreateComment(it, comment)
        }
    }
}
