/*
 * State of the contact-info edit screen: the texts start empty, the errors start null, and save
 * starts disabled.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

data class EditContactInfoUiState(
    val email: String = "",
    val countryCode: String = "",
    val mobileNumber: String = "",
    val emailError: String? = null,
    val mobileNumberError: String? = null,
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val errorMessage: String? = null,
    val isSaveEnabled: Boolean = false,
)
