/*
 * Flow collector that copies each emitted user detail into the view model's UI state and marks
 * that detail as loaded.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class EditProfileKocUserProfileCollector(
    private val viewModel: EditProfileViewModel
) : FlowCollector<MyKocUserDetail?> {
    override suspend fun emit(value: MyKocUserDetail?) {
        // Clears the loading flag on every emission, including null, so a missing detail ends
        // loading too.
        viewModel._uiState.update {
            // update runs the copy atomically on the state flow and retries if another writer
            // changed the state meanwhile, so fields set concurrently are kept.
            it.copy(
                isLoadingKocUserDetail = false,
                kocUserDetail = value
            )
        }
    }
}
