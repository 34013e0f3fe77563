/*
 * Sealed set of events for editing a biography; a when over it can cover every case without an
 * else branch, and only TextChanged carries data.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography

import androidx.compose.runtime.Stable

sealed interface EditBiographyUiAction {
    @Stable
    data class TextChanged(
        val input: String
    ) : EditBiographyUiAction

    @Stable
    data object ConfirmButtonClick : EditBiographyUiAction

    @Stable
    data object ErrorShown : EditBiographyUiAction

    @Stable
    data object CheckIfChangedAndCallback: EditBiographyUiAction
}
