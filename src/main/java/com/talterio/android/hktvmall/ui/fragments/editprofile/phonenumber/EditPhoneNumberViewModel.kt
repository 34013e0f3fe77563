/*
 * Holds the edit-phone-number screen state in one StateFlow that the UI observes and changes only
 * through the public methods. On creation it starts collecting the cached user profile for the
 * view model's lifetime. Each time a non-null profile with a country code arrives, that code is
 * copied into the dial code. Phone input is accepted only when it is all digits, and submit and
 * reset switch the three submit flags.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import com.talterio.android.hktvmall.bg.repository.user.UserRepository
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditPhoneNumberViewModel(
    private val userRepository: UserRepository
) : BaseViewModel() {

    private val _uiState = MutableStateFlow(
        EditPhoneNumberUiState()
    )
    val uiState = _uiState.asStateFlow()

    init {
        fetchUserProfile()
    }

    private fun fetchUserProfile() {
        viewModelScope.launch {
            // Collection keeps running, so a later profile emission overwrites a dial code the
            // user set through updateDialCode.
            userRepository.myOccUserProfileCache
                .filterNotNull()
                .collect { occUserPorfile: OccUserProfile ->
                    occUserPorfile.info?.countryCode?.let {
                        updateDialCode(it)
                    }
                }
        }
    }

    /**
     * Clears only the three submit flags, while dialCode and phoneNumber are kept.
     */
    fun resetSubmitPhoneNumberState() {
        _uiState.update {
            it.copy(
                isSubmittingPhoneNumber = false,
                isSubmitPhoneNumberSuccess = false,
                isSubmitPhoneNumberFail = false
            )
        }
    }

    fun submitPhoneNumber() {
        _uiState.update { it.copy(isSubmittingPhoneNumber = true) }
        // Both updates run synchronously back to back, so collectors may never observe
        // isSubmittingPhoneNumber as true; the state ends with isSubmitPhoneNumberSuccess set.
        _uiState.update { it.copy(isSubmittingPhoneNumber = false, isSubmitPhoneNumberSuccess = true) }
    }

    fun updateDialCode(dialCode: String) {
        _uiState.update {
            it.copy(dialCode = dialCode)
        }
    }

    fun updatePhoneNumber(phoneNumber: String) {
        // isDigitsOnly is true for an empty string, so clearing the field updates state; input
        // like "12a" is rejected and the previous number stays.
        if (!TextUtils.isDigitsOnly(phoneNumber)) {
            return
        }
        _uiState.update { it.copy(phoneNumber = phoneNumber) }
    }
}
