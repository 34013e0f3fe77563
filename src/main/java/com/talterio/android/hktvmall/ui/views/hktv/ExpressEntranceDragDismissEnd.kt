/*
 * Zero-argument callback that hides the express entrance view and then calls its listener's
 * close-button handler.
 */
package com.talterio.android.hktvmall.ui.views.hktv

import android.view.View

/**
 * Hides the view before notifying the listener, so the view is gone even when no listener is set.
 */
internal class ExpressEntranceDragDismissEnd(private val view: ExpressEntranceView) : () -> Unit {
    override fun invoke() {
        view.visibility = View.GONE
        view.listener?.onCloseButtonClick()
    }
}
