/*
 * Drives the edit-name screen: fills both name fields from the cached user profile, tracks edits,
 * and submits them through the repository. Actions arrive via onAction; state leaves on uiState
 * and one-off events on the inherited event channel. isUpdating marks unsaved edits: typing sets
 * it, a cache emission or successful save clears it, and back clicks read it to choose between a
 * discard prompt and leaving.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editname

import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.repository.user.UserRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditNameViewModel(
    private val userRepository: UserRepository
) : BaseViewModel2<EditNameUiState, EditNameUiEvent, EditNameUiAction>() {

    /**
     * Starts with isLoading true, so the screen shows loading until the first non-null cached
     * profile arrives.
     */
    override val _uiState: MutableStateFlow<EditNameUiState> = MutableStateFlow(EditNameUiState())
    override val uiState: StateFlow<EditNameUiState> = _uiState.asStateFlow()

    init {
        observeCachedOccUserProfile()
    }

    override fun onAction(action: EditNameUiAction) {
        when (action) {
            is EditNameUiAction.FirstNameUiChanged -> this.onFirstnameChanged(action.input)
            is EditNameUiAction.LastNameUiChanged -> this.onLastnameChanged(action.input)
            is EditNameUiAction.ConfirmButtonClick -> {
                viewModelScope.launch { 
                    updateName() 
                }
            }
            is EditNameUiAction.CheckAndBackClick -> {
                // Unsaved edits, or a failed save that left isUpdating true, trigger the discard
                // prompt instead of leaving at once.
                if (_uiState.value.isUpdating) {
                    _uiEvent.trySend(EditNameUiEvent.DisplayDiscardUpdatePrompt)
                } else {
                    _uiEvent.trySend(EditNameUiEvent.BackClick)
                }
            }
            is EditNameUiAction.ErrorShown -> _uiState.update { it.copy(errorMessage = null) }
        }
    }

    private fun enableConfirmButton() {
        val state = _uiState.value
        // Both names must contain a non-whitespace character; for example first "Tai" and last "
        // " leaves the button disabled.
        val isEnabled = state.firstNameState.text.isNotBlank() && state.lastNameState.text.isNotBlank()
        _uiState.update {
            it.copy(
                confirmButtonState = it.confirmButtonState.copy(isEnable = isEnabled)
            )
        }
    }

    private fun observeCachedOccUserProfile() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            // Null cache values are skipped; every non-null emission overwrites both fields with
            // the cached names, using empty text when info or a name is null, and discards unsaved
            // edits.
            userRepository.myOccUserProfileCache
                .filterNotNull()
                .collect { occUserProfile ->
                    _uiState.update {
                        it.copy(
                            firstNameState = it.firstNameState.copy(text = occUserProfile.info?.firstName ?: ""),
                            lastNameState = it.lastNameState.copy(text = occUserProfile.info?.lastName ?: ""),
                            isLoading = false,
                            isUpdating = false
                        )
                    }
                }
        }
    }

    private fun onFirstnameChanged(firstName: String) {
        _uiState.update {
            it.copy(
                firstNameState = it.firstNameState.copy(text = firstName),
                isUpdating = true
            )
        }
        // Runs after the update above, so it reads the new first name.
        enableConfirmButton()
    }

    private fun onLastnameChanged(lastName: String) {
        _uiState.update {
            it.copy(
                lastNameState = it.lastNameState.copy(text = lastName),
                isUpdating = true
            )
        }
        enableConfirmButton()
    }

    private fun updateName() {
        viewModelScope.launch {
            _uiState.update { it.copy(isUpdating = true) }
            val firstName = _uiState.value.firstNameState.text
            val lastName = _uiState.value.lastNameState.text
            val result = userRepository.updateOccUserProfile(
                firstName = firstName,
                lastName = lastName
            )

            if (result is Result.Error) {
                // The error is cast to GeneralApiError and its cause message is shown on both
                // fields and at screen level.
                val errorMessage = (result.error as GeneralApiError).cause.message
                _uiState.update {
                    it.copy(
                        firstNameState = it.firstNameState.copy(isError = true, errorMessage = errorMessage),
                        lastNameState = it.lastNameState.copy(isError = true, errorMessage = errorMessage),
                        errorMessage = errorMessage,
                        isUpdating = true
                    )
                }
                // The error event fires only for a non-empty message; a null or empty one still
                // marks both fields but sends no event.
                if (errorMessage?.isNotEmpty() == true) {
                    _uiEvent.trySend(EditNameUiEvent.UpdateNameError)
                }
            } else if (result is Result.Success) {
                _uiState.update {
                    // The cached profile is rewritten with the submitted names, keeping its other
                    // fields; a null cache passes null, and a null info stays null.
                    userRepository.setMyOccUserProfileCache(
                        userRepository.myOccUserProfileCache.value?.copy(
                            info = userRepository.myOccUserProfileCache.value?.info?.copy(
                                firstName = firstName,
                                lastName = lastName
                            )
                        )
                    )
                    it.copy(
                        firstNameState = it.firstNameState.copy(isError = false, errorMessage = null),
                        lastNameState = it.lastNameState.copy(isError = false, errorMessage = null),
                        errorMessage = null,
                        isUpdating = false
                    )
                }
                // Sent after the state clears the errors and isUpdating, so a back click
                // afterwards leaves without a prompt.
                _uiEvent.trySend(EditNameUiEvent.UpdateNameSuccess)
            }
        }
    }
}
