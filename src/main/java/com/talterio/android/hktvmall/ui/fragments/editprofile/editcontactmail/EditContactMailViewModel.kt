/*
 * Drives the contact-email edit screen by turning UI actions into state updates on a StateFlow and
 * one-off events sent through _uiEvent. On creation it starts collecting the repository's cached
 * profile, showing the masked stored address and clearing the loading and unsaved flags each time
 * a non-null profile arrives. Typing stores the raw input, marks the screen as having unsaved
 * changes and re-derives whether confirm is enabled. Confirming sends the field text to the
 * repository. Success writes it back into the cached profile and emits a success event, while a
 * failure keeps the unsaved flag set so leaving still prompts a discard.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editcontactmail

import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.model.user.UpdateUserProfileApiError
import com.talterio.android.hktvmall.bg.repository.user.UserRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.fragments.editprofile.maskEmail
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditContactMailViewModel(
    private val userRepository: UserRepository
) : BaseViewModel2<EditContactMailUiState, EditContactMailUiEvent, EditContactMailUiAction>() {

    /**
     * Starts with isLoading true by default, so the screen shows loading until the first cached
     * profile arrives.
     */
    override val _uiState = MutableStateFlow<EditContactMailUiState>(EditContactMailUiState())
    override val uiState: StateFlow<EditContactMailUiState> = _uiState.asStateFlow()

    init {
        // Runs once per ViewModel; the collection lives in viewModelScope until the ViewModel is
        // cleared.
        observeCachedOccUserProfile()
    }

    override fun onAction(action: EditContactMailUiAction) {
        when (action) {
            is EditContactMailUiAction.TextChanged -> onTextChanged(action.input)
            is EditContactMailUiAction.ConfirmButtonClick -> updateContactMail()
            is EditContactMailUiAction.CheckIfChangedAndCallback -> {
                viewModelScope.launch {
                    // isUpdating works as a dirty flag: it is true after any edit or a failed
                    // save, and false after a cache emission or a successful save, so only in the
                    // false case does back leave without asking.
                    if (_uiState.value.isUpdating) {
                        _uiEvent.trySend(EditContactMailUiEvent.DisplayDiscardUpdatePrompt)
                    } else {
                        _uiEvent.trySend(EditContactMailUiEvent.BackClick)
                    }
                }
            }
            is EditContactMailUiAction.ErrorShown -> {
                // Only the screen-level message is cleared; the field's own error and message stay
                // until the next save attempt.
                _uiState.update {
                    it.copy(errorMessage = null)
                }
            }
        }
    }

    private fun enableConfirmButton() {
        val input = _uiState.value.editState.text
        _uiState.update {
            it.copy(confirmButtonState = it.confirmButtonState.copy(isEnable = input.isNullOrBlank().not()))
        }
    }

    private fun observeCachedOccUserProfile() {
        _uiState.update {
            it.copy(isLoading = true)
        }

        viewModelScope.launch {
            // Null cache values are skipped, so loading stays on until a profile exists; every
            // later emission overwrites the field and discards any typed text.
            userRepository.myOccUserProfileCache.filterNotNull().collect {
                // A missing info or realContactEmail yields an empty field rather than null; a
                // present address is shown masked.
                _uiState.update { uiStateValue ->
                    uiStateValue.copy(
                        editState = uiStateValue.editState.copy(
                            text = it.info?.realContactEmail?.let { email ->
                                email.maskEmail()
                            }.orEmpty()
                        ),
                        isLoading = false,
                        isUpdating = false
                    )
                }
            }
        }
    }

    private fun onTextChanged(input: String) {
        _uiState.update { uiStateValue ->
            uiStateValue.copy(
                editState = uiStateValue.editState.copy(
                    text = input
                ),
                isUpdating = true
            )
        }

        // Must run after the update above, because it reads the new text from the current state.
        enableConfirmButton()
    }

    private fun updateContactMail() {
        viewModelScope.launch {
            // Marking the screen unsaved before the request means a back press during the call
            // still gets the discard prompt.
            _uiState.update {
                it.copy(isUpdating = true)
            }

            // The current field text is sent as is, with no trimming or validation here.
            val newMail = _uiState.value.editState.text
            val result = userRepository.updateContactEmail(newMail)

            when (result) {
                is Result.Success -> {
                    // The cached profile gets realContactEmail replaced by newMail; if nothing is
                    // cached, null is passed to the setter.
                    _uiState.update { uiStateValue ->
                        userRepository.setMyOccUserProfileCache(
                            userRepository.myOccUserProfileCache.value?.let { profile ->
                                profile.copy(
                                    info = profile.info?.copy(
                                        realContactEmail = newMail
                                    )
                                )
                            }
                        )
                        // Clears both the field error and the screen error left by an earlier
                        // InvalidContactEmail failure.
                        uiStateValue.copy(
                            editState = uiStateValue.editState.copy(
                                isError = false,
                                errorMessage = null
                            ),
                            errorMessage = null,
                            isUpdating = false
                        )
                    }
                    _uiEvent.trySend(EditContactMailUiEvent.UpdateMailSuccess)
                }
                is Result.Error -> {
                    when (val error = result.error) {
                        is UpdateUserProfileApiError.InvalidContactEmail -> {
                            // The server's message for the contact-email field, or empty when
                            // absent; the same text goes to both the field and the screen-level
                            // message.
                            val errorDisplayMessage = error.error?.realContactEmail.orEmpty()
                            _uiState.update { uiStateValue ->
                                uiStateValue.copy(
                                    editState = uiStateValue.editState.copy(
                                        isError = true,
                                        errorMessage = errorDisplayMessage
                                    ),
                                    errorMessage = errorDisplayMessage,
                                    isUpdating = true
                                )
                            }
                        }
                        is UpdateUserProfileApiError.Unknown -> {
                            // There is no field-specific message here, so earlier validation
                            // errors are cleared and the screen is told through an UpdateMailError
                            // event instead.
                            _uiState.update { uiStateValue ->
                                uiStateValue.copy(
                                    editState = uiStateValue.editState.copy(
                                        isError = false,
                                        errorMessage = null
                                    ),
                                    errorMessage = null,
                                    isUpdating = true
                                )
                            }
                            _uiEvent.trySend(EditContactMailUiEvent.UpdateMailError)
                        }
                    }
                }
            }
        }
    }
}
