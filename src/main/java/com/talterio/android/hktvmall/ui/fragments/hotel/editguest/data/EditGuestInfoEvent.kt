/*
 * One-off outcomes for the screen to act on: leave, show an error message, or report the saved
 * names.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.editguest.data

sealed interface EditGuestInfoEvent {
    object NavigateBack : EditGuestInfoEvent
    data class ShowError(val message: String) : EditGuestInfoEvent
    data class SaveSuccess(val firstName: String, val lastName: String) : EditGuestInfoEvent
}
