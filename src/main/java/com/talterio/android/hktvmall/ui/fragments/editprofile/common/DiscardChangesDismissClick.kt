/*
 * Function object that the discard prompt builds around onDismiss for its dismiss button's click.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.common

internal class DiscardChangesDismissClick(
    private val onDismiss: () -> Unit,
) : () -> Unit {
    /**
     * Forwards to onDismiss unchanged, with no state of its own.
     */
    override fun invoke() {
        onDismiss()
    }
}
