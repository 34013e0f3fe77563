/*
 * A singleton (ReviewAction) -> Unit whose invoke drops its argument, and every use shares the one
 * instance.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

/**
 * No-op callback taking a ReviewAction; each action passed in is dropped.
 */
internal object ReviewCardPreviewReviewAction : (ReviewAction) -> Unit {
    override fun invoke(it: ReviewAction) {}
}
