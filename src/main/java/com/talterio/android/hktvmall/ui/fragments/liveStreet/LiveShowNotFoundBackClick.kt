/*
 * Handles the back button of the not-found alert: it hides the alert through the shared showDialog
 * flag, then goes back through the fragment's activity.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet

import androidx.compose.runtime.MutableState

internal class LiveShowNotFoundBackClick(
    private val showDialog: MutableState<Boolean>,
    private val fragment: LiveDetailsPageFragment
) : () -> Unit {
    override fun invoke() {
        // The flag is cleared before navigating back so that the dialog state does not stay true.
        showDialog.value = false
        fragment.fragmentActivity.onBackPressed()
    }
}
