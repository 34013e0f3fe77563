/*
 * A singleton (ReviewAction) -> Unit whose invoke returns without reading its argument, and every
 * use shares one instance.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

/**
 * Ignores every ReviewAction, so preview interactions do nothing.
 */
internal object ProductReviewsCardPreviewReviewAction : (ReviewAction) -> Unit {
    override fun invoke(reviewAction: ReviewAction) {
    }
}
