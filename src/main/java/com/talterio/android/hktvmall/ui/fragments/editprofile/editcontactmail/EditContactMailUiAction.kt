/*
 * Lists the actions the edit contact mail screen can send; because the interface is sealed, a when
 * over them can be exhaustive.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editcontactmail

sealed interface EditContactMailUiAction {
    data object ErrorShown : EditContactMailUiAction

    /**
     * Carries the input string as given, with no checks made here.
     */
    data class TextChanged(val input: String) : EditContactMailUiAction

    data object ConfirmButtonClick : EditContactMailUiAction

    data object CheckIfChangedAndCallback : EditContactMailUiAction
}
