/*
 * Closed set of events, two carrying input text and three carrying no data, so a when over them
 * needs no else branch.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editname

sealed interface EditNameUiAction {

    data class FirstNameUiChanged(
        val input: String
    ) : EditNameUiAction

    data class LastNameUiChanged(
        val input: String
    ) : EditNameUiAction

    data object ConfirmButtonClick : EditNameUiAction
    data object CheckAndBackClick : EditNameUiAction

    data object ErrorShown : EditNameUiAction
}
