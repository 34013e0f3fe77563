/*
 * Adapts the product brief card's action callback to the page-wide view action handler. Each
 * ProductBriefAction is wrapped in OnProductBriefSectionAction and passed on in the same call,
 * with no state and no filtering.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui

import com.talterio.android.hktvmall.ui.fragments.products.PdpRevampViewAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ProductBriefAction

/**
 * Wraps each product brief card action in OnProductBriefSectionAction, giving the handler one view
 * action type for the card.
 */
internal class PdpProductBriefActionForwarder(
    private val onViewAction: (PdpRevampViewAction) -> Unit
) : (ProductBriefAction) -> Unit {
    override fun invoke(action: ProductBriefAction) {
        onViewAction(PdpRevampViewAction.OnProductBriefSectionAction(action))
    }
}
