/*
 * Holds the edit-name screen state: two name fields with error flags, confirm button state,
 * loading and unsaved-edit flags, and a one-off error message.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editname

import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFieldState

data class EditNameUiState(
    val firstNameState: EditFieldState = EditFieldState(),
    val lastNameState: EditFieldState = EditFieldState(),
    val confirmButtonState: ConfirmButtonItemState = ConfirmButtonItemState(),
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val isUpdating: Boolean = false,
)
