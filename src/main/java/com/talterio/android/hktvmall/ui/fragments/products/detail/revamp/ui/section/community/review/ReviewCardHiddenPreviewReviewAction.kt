/*
 * A singleton (ReviewAction) -> Unit whose invoke returns without reading the action, and every
 * use shares one instance.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

/**
 * No-op callback taking a ReviewAction; every action passed in is ignored.
 */
internal object ReviewCardHiddenPreviewReviewAction : (ReviewAction) -> Unit {
    override fun invoke(it: ReviewAction) {}
}
