/*
 * Connects the review section's action callback to the page handler by wrapping every ReviewAction
 * in OnReviewAction and forwarding it in the same call. Only that handler is held.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui

import com.talterio.android.hktvmall.ui.fragments.products.PdpRevampViewAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review.ReviewAction

/**
 * Wraps each review section action in OnReviewAction; view all clicks arrive through the separate
 * sku-bound closure instead.
 */
internal class PdpReviewActionForwarder(
    private val onViewAction: (PdpRevampViewAction) -> Unit
) : (ReviewAction) -> Unit {
    override fun invoke(action: ReviewAction) {
        onViewAction(PdpRevampViewAction.OnReviewAction(action))
    }
}
