/*
 * Adapts the KOC community section's action callback to the page-wide view action handler that
 * every section shares.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui

import com.talterio.android.hktvmall.ui.fragments.products.PdpRevampViewAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.koc.KocAction

/**
 * Wraps each koc section action in OnKocAction and forwards it unchanged to the single view action
 * handler.
 */
internal class PdpKocActionForwarder(
    private val onViewAction: (PdpRevampViewAction) -> Unit
) : (KocAction) -> Unit {
    override fun invoke(action: KocAction) {
        // A new OnKocAction is built for each call, and every action is passed on, none filtered;
        // the handler alone decides the outcome.
        onViewAction(PdpRevampViewAction.OnKocAction(action))
    }
}
