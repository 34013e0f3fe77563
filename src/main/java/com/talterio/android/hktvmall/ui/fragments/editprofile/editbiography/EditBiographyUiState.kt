/*
 * Immutable screen state for the biography editor; a fresh instance starts loading, not updating,
 * with no error message and a default field state.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography

import androidx.compose.runtime.Stable

import com.talterio.android.hktvmall.ui.fragments.editprofile.common.EditFieldState

@Stable
data class EditBiographyUiState(
    val editState: EditFieldState = EditFieldState(),
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val isUpdating: Boolean = false
)
