/*
 * Holds an editable email, country code and mobile number, checks each change, and enables save
 * only when something differs from the constructor values and all three fields pass their checks.
 * Each field action from onAction rewrites the state atomically through update. It recomputes the
 * changed field's error and the shared isSaveEnabled flag from the new value plus the other fields
 * in the current state. Save and back leave the stored values as they are and emit one-shot events
 * through the inherited _uiEvent channel; the save event carries a snapshot of the three fields.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for Edit Contact Info feature
 * Manages edit contact information state and events
 */
class EditContactInfoViewModel(
	private val initialEmail: String,
	private val initialCountryCode: String = "",
	private val initialMobileNumber: String = ""
) : BaseViewModel2<EditContactInfoUiState, EditContactInfoEvent, EditContactInfoAction>() {

	/**
	 * isSaveEnabled starts at the state's default and is only recomputed after the first field
	 * change.
	 */
	override val _uiState = MutableStateFlow(
		EditContactInfoUiState(
			email = initialEmail,
			countryCode = initialCountryCode,
			mobileNumber = initialMobileNumber
		)
	)
	override val uiState = _uiState.asStateFlow()

	/**
	 * Field actions change state, while save and back only emit events.
	 */
	override fun onAction(action: EditContactInfoAction) {
		when (action) {
			is EditContactInfoAction.OnEmailChanged -> handleEmailChanged(action.email)
			is EditContactInfoAction.OnCountryCodeChanged -> handleCountryCodeChanged(action.countryCode)
			is EditContactInfoAction.OnMobileNumberChanged -> handleMobileNumberChanged(action.mobileNumber)
			EditContactInfoAction.OnSaveClicked -> handleSaveClicked()
			EditContactInfoAction.OnBackPressed -> handleBackPressed()
		}
	}

	private fun handleBackPressed() {
		// Emit navigation event without saving changes
		_uiEvent.trySend(EditContactInfoEvent.NavigateBack)
	}

	private fun handleEmailChanged(email: String) {
		_uiState.update { currentState ->
			currentState.copy(
				email = email,
				emailError = validateEmail(email),
				isSaveEnabled = isFormValid(email, currentState.countryCode, currentState.mobileNumber)
			)
		}
	}

	/**
	 * No error field exists for the country code, so a blank value shows only as isSaveEnabled
	 * turning false.
	 */
	private fun handleCountryCodeChanged(countryCode: String) {
		_uiState.update { currentState ->
			currentState.copy(
				countryCode = countryCode,
				isSaveEnabled = isFormValid(currentState.email, countryCode, currentState.mobileNumber)
			)
		}
	}

	private fun handleMobileNumberChanged(mobileNumber: String) {
		_uiState.update { currentState ->
			currentState.copy(
				mobileNumber = mobileNumber,
				mobileNumberError = validateMobileNumber(mobileNumber),
				isSaveEnabled = isFormValid(currentState.email, currentState.countryCode, mobileNumber)
			)
		}
	}

	/**
	 * The fields are read after isSaving is set, and the event is sent after it is cleared.
	 * Nothing is persisted here; the receiver of SaveSuccess gets the values.
	 */
	private fun handleSaveClicked() {
		viewModelScope.launch {
			_uiState.update { it.copy(isSaving = true) }

			val currentState = _uiState.value

			_uiState.update { it.copy(isSaving = false) }

			// trySend returns without suspending, and its result is not checked.
			_uiEvent.trySend(EditContactInfoEvent.SaveSuccess(
				email = currentState.email,
				countryCode = currentState.countryCode,
				mobileNumber = currentState.mobileNumber,
			))
		}
	}

	/**
	 * Check if any contact field has been edited
	 */
	private fun hasUserEdited(email: String, countryCode: String, mobileNumber: String): Boolean {
		// A single differing field is enough. Restoring all three fields to their start values
		// makes this false again, which turns save off.
		return email != initialEmail ||
				countryCode != initialCountryCode ||
				mobileNumber != initialMobileNumber
	}

	/**
	 * Check whether the form is edited and all fields are valid
	 */
	private fun isFormValid(email: String, countryCode: String, mobileNumber: String): Boolean {
		val hasUserEdited = hasUserEdited(email, countryCode, mobileNumber)
		val emailValid = validateEmail(email) == null
		val phoneNumberValid = validateMobileNumber(mobileNumber) == null
		val countryCodeValid = countryCode.isNotBlank()

		return hasUserEdited && emailValid && phoneNumberValid && countryCodeValid
	}

	/**
	 * Validate email address
	 */
	private fun validateEmail(email: String): String? {
		return when {
			// Blank includes whitespace-only input, and it is checked before the pattern, so the
			// empty message takes priority.
			email.isBlank() -> "Email cannot be empty"
			!Patterns.EMAIL_ADDRESS.matcher(email).matches() -> "Invalid email format"
			else -> null
		}
	}

	/**
	 * Validate mobile number
	 */
	private fun validateMobileNumber(mobileNumber: String): String? {
		return when {
			mobileNumber.isBlank() -> "Mobile number cannot be empty"
			// Only the character count is checked: "12345678" passes and "1234567" fails.
			mobileNumber.length < 8 -> "Mobile number too short"
			else -> null
		}
	}

	/**
	 * Factory for creating EditContactInfoViewModel
	 */
	companion object {
		/**
		 * The start values given here become the baseline that hasUserEdited compares against.
		 */
		class Factory(
			private val orderId: String,
			private val initialEmail: String = "",
			private val initialCountryCode: String = "",
			private val initialMobileNumber: String = ""
		) : ViewModelProvider.Factory {
			override fun <T : ViewModel> create(modelClass: Class<T>): T {
				// isAssignableFrom also accepts a request for a supertype of this ViewModel; any
				// other class throws.
				return if (modelClass.isAssignableFrom(EditContactInfoViewModel::class.java)) {
					@Suppress("UNCHECKED_CAST")
					EditContactInfoViewModel(initialEmail, initialCountryCode, initialMobileNumber) as T
				} else {
					throw IllegalArgumentException("Unknown ViewModel class")
				}
			}
		}
	}
}
