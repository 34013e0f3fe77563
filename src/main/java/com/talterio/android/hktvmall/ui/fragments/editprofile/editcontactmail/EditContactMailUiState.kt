/*
 * Immutable snapshot of the contact-email edit screen: field content and error, confirm button
 * state, loading flag, a one-off error message and an unsaved-changes flag.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editcontactmail

import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFieldState

data class EditContactMailUiState(
    val editState: EditFieldState = EditFieldState(),
    val confirmButtonState: ConfirmButtonItemState = ConfirmButtonItemState(),
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val isUpdating: Boolean = false
)
