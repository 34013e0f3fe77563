package com.talterio.android.hktvmall.ui.fragments.post.details

// No-op callback for the section preview.
internal object PostDetailLikeCommentShareSectionPreviewCommentClick : () -> Unit {
    /**
     * Returns Unit with no work, so calling it repeatedly is harmless.
     */
    override fun invoke() {}
}
