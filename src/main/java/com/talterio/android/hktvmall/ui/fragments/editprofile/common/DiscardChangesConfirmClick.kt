/*
 * Function object that the discard prompt builds around onConfirm for its confirm button's click.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.common

internal class DiscardChangesConfirmClick(
    private val onDiscard: () -> Unit,
) : () -> Unit {
    /**
     * Forwards to onDiscard unchanged, with no state of its own.
     */
    override fun invoke() {
        onDiscard()
    }
}
