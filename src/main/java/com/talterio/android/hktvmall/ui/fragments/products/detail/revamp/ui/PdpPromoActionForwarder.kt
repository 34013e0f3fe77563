/*
 * Turns the promotion section's callback into a view action callback. Every PromoSectionAction is
 * wrapped in OnPromoAction and handed to the held handler in the same call, and nothing is kept
 * between calls.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui

import com.talterio.android.hktvmall.ui.fragments.products.PdpRevampViewAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion.PromoSectionAction

/**
 * Wraps each promotion section action in OnPromoAction and forwards it unchanged to the single
 * view action handler.
 */
internal class PdpPromoActionForwarder(
    private val onViewAction: (PdpRevampViewAction) -> Unit
) : (PromoSectionAction) -> Unit {
    override fun invoke(action: PromoSectionAction) {
        onViewAction(PdpRevampViewAction.OnPromoAction(action))
    }
}
