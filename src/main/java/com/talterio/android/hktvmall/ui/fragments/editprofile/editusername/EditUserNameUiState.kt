/*
 * Holds the immutable username-edit screen state, starting as loading with no error message and
 * isUpdating false.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editusername

import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFieldState

data class EditUserNameUiState(
  val editState: EditFieldState = EditFieldState(),
  val confirmButtonState: ConfirmButtonItemState = ConfirmButtonItemState(),
  val isLoading: Boolean = true,
  val errorMessage: String? = null,
  val isUpdating: Boolean = false,
)
