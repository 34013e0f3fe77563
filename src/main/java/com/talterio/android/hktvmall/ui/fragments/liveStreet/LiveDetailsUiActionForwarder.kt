/*
 * Passes each UI action of the live details page straight to the fragment's ViewModel, reading the
 * ViewModel on every call rather than holding it.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet

internal class LiveDetailsUiActionForwarder(
    private val fragment: LiveDetailsPageFragment
) : (LiveDetailsUiAction) -> Unit {
    override fun invoke(action: LiveDetailsUiAction) {
        // Every UI action is forwarded unchanged to the fragment's ViewModel.
        fragment.viewModel.onAction(action)
    }
}
