/*
 * Bridges the Q&A section's action callback to the page handler. Each call wraps the QAAction in
 * OnQAAction and forwards it synchronously, and the forwarder holds nothing but that handler.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui

import com.talterio.android.hktvmall.ui.fragments.products.PdpRevampViewAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.qna.QAAction

/**
 * Wraps each Q&A section action in OnQAAction, forwarding it unchanged to the single view action
 * handler.
 */
internal class PdpQAActionForwarder(
    private val onViewAction: (PdpRevampViewAction) -> Unit
) : (QAAction) -> Unit {
    override fun invoke(action: QAAction) {
        onViewAction(PdpRevampViewAction.OnQAAction(action))
    }
}
