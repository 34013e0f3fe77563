package com.talterio.android.hktvmall.ui.fragments.post.details

// No-op callback for the section preview.
internal object PostDetailLikeCommentShareSectionPreviewLottieFinish : () -> Unit {
    /**
     * Stateless singleton, so every preview render reuses one instance and allocates no new
     * lambda.
     */
    override fun invoke() {}
}
