/*
 * Models the user inputs for editing a guest's names; each name change carries the full new text.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.editguest.data

sealed interface EditGuestInfoAction {
    data class OnLastNameChanged(val lastName: String) : EditGuestInfoAction
    data class OnFirstNameChanged(val firstName: String) : EditGuestInfoAction
    object OnSaveClicked : EditGuestInfoAction
    object OnBackPressed : EditGuestInfoAction
}
