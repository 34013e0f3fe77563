/*
 * Defines the closed set of actions the edit-username screen can emit, so a `when` over them can
 * be exhaustive without an else branch.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editusername

sealed interface EditUserNameUiAction {
    data class TextChanged(val input: String) : EditUserNameUiAction
    data object ErrorShown : EditUserNameUiAction
    data object ConfirmButtonClick : EditUserNameUiAction
    data object CheckIfChangedAndCallback : EditUserNameUiAction
}
