package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

/**
 * Ignores every ReviewAction, so preview interactions do nothing.
 */
internal object ProductReviewOverviewPreviewProductReviewsCardClosure2 : (ReviewAction) -> Unit {
    override fun invoke(reviewAction: ReviewAction) {
    }
}
