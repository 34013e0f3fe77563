/*
 * Feeds each OCC profile emission into the view model's UI state. Any value, null included, clears
 * the OCC loading flag, stores the profile and recomputes phoneUiState through updatePhoneState,
 * all inside a single atomic update of _uiState.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class EditProfileOccUserProfileCollector(
    private val viewModel: EditProfileViewModel
) : FlowCollector<OccUserProfile?> {
    override suspend fun emit(value: OccUserProfile?) {
        // The phone state is derived from the same value in one update, so it never lags the
        // profile.
        viewModel._uiState.update {
            it.copy(
                isLoadingOccUserDetail = false,
                occUserProfile = value,
                phoneUiState = viewModel.updatePhoneState(value)
            )
        }
    }
}
