/*
 * Zero-argument callback that does the same two steps as the drag variant: the view is set to
 * GONE, then an attached listener gets onCloseButtonClick.
 */
package com.talterio.android.hktvmall.ui.views.hktv

import android.view.View

/**
 * Same hide-then-notify steps as the close button, so a fling closes the entrance exactly as a tap
 * does.
 */
internal class ExpressEntranceFlingDismissEnd(private val view: ExpressEntranceView) : () -> Unit {
    override fun invoke() {
        view.visibility = View.GONE
        view.listener?.onCloseButtonClick()
    }
}
