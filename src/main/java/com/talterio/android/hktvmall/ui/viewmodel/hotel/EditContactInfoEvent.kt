/*
 * One-off outcomes: go back, a successful save carrying the three saved values, or an error
 * message.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

sealed interface EditContactInfoEvent {
    object NavigateBack : EditContactInfoEvent
    data class SaveSuccess(val email: String, val countryCode: String, val mobileNumber: String) : EditContactInfoEvent
    data class ShowError(val message: String) : EditContactInfoEvent
}
