package com.talterio.android.hktvmall.ui.fragments.post.details

// No-op callback for the section preview.
internal object PostDetailLikeCommentShareSectionPreviewDislikeClick : () -> Unit {
    /**
     * Empty body keeps the preview free of side effects, so tapping this control in the preview
     * does nothing.
     */
    override fun invoke() {}
}
