/*
 * Adapts the media section's action callback to the page-wide view action handler.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui

import com.talterio.android.hktvmall.ui.fragments.products.PdpRevampViewAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media.MediaAction

/**
 * Wraps each media section action in OnMediaAction so the main layout receives one view action
 * type for every section.
 */
internal class PdpMediaActionForwarder(
    private val onViewAction: (PdpRevampViewAction) -> Unit
) : (MediaAction) -> Unit {
    override fun invoke(action: MediaAction) {
        // Every media action is wrapped and passed on with none filtered, so the handler receives
        // each one exactly once.
        onViewAction(PdpRevampViewAction.OnMediaAction(action))
    }
}
