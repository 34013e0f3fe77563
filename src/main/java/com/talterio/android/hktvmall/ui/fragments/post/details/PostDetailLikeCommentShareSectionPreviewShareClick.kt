package com.talterio.android.hktvmall.ui.fragments.post.details

// No-op callback for the section preview.
internal object PostDetailLikeCommentShareSectionPreviewShareClick : () -> Unit {
    /**
     * Does nothing on invoke, keeping the preview independent of real like, comment or share
     * handling.
     */
    override fun invoke() {}
}
