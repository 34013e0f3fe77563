/*
 * Adapts the same store section's callback to the page handler. Each SameStoreAction is wrapped in
 * OnSameStoreAction and forwarded in the same call, with no state kept between clicks.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui

import com.talterio.android.hktvmall.ui.fragments.products.PdpRevampViewAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store.SameStoreAction

/**
 * Wraps each same store section action in OnSameStoreAction, so the handler sees only
 * PdpRevampViewAction values.
 */
internal class PdpSameStoreActionForwarder(
    private val onViewAction: (PdpRevampViewAction) -> Unit
) : (SameStoreAction) -> Unit {
    override fun invoke(action: SameStoreAction) {
        onViewAction(PdpRevampViewAction.OnSameStoreAction(action))
    }
}
