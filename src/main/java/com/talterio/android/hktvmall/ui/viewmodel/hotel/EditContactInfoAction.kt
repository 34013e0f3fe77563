/*
 * Inputs from the contact-info edit screen: three field edits each carry the new text, while save
 * and back carry nothing.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

sealed interface EditContactInfoAction {
    data class OnEmailChanged(val email: String) : EditContactInfoAction
    data class OnCountryCodeChanged(val countryCode: String) : EditContactInfoAction
    data class OnMobileNumberChanged(val mobileNumber: String) : EditContactInfoAction
    object OnSaveClicked : EditContactInfoAction
    object OnBackPressed : EditContactInfoAction
}
