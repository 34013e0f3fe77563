/*
 * Bridges the similar SKU section to the page handler by wrapping each SimilarSkuAction in
 * OnSimilarSkuAction and forwarding it synchronously. Only the handler passed at construction is
 * held.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui

import com.talterio.android.hktvmall.ui.fragments.products.PdpRevampViewAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.similar.SimilarSkuAction

/**
 * Wraps each similar SKU section action in OnSimilarSkuAction and forwards it unchanged to the
 * view action handler.
 */
internal class PdpSimilarSkuActionForwarder(
    private val onViewAction: (PdpRevampViewAction) -> Unit
) : (SimilarSkuAction) -> Unit {
    override fun invoke(action: SimilarSkuAction) {
        onViewAction(PdpRevampViewAction.OnSimilarSkuAction(action))
    }
}
