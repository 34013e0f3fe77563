/*
 * Drives the username edit screen. On creation it collects the repository's cached profile into
 * the field text, which clears loading and the edited flag; after that, onAction dispatches each
 * UI action. A text change stores the input, marks the state as edited and sets whether the
 * confirm button is enabled. Confirm reads the cached profile and sends the field text as
 * profileId, with the cached description and name. On success it writes the new profileId into the
 * cache and sends a one-off event; field and error data stay in the StateFlow.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editusername

import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.koc.model.KocUpdateUserInfoError
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditUserNameViewModel(private val kocRepository: KocRepository) :
  BaseViewModel2<EditUserNameUiState, EditUserNameUiEvent, EditUserNameUiAction>() {

  override val _uiState = MutableStateFlow(EditUserNameUiState())
  override val uiState = _uiState.asStateFlow()

  init {
    observeCachedKocUserProfile()
  }

  override fun onAction(action: EditUserNameUiAction) {
    when (action) {
      is EditUserNameUiAction.TextChanged -> onTextChanged(action.input)
      is EditUserNameUiAction.ConfirmButtonClick -> {
        // Runs the suspending update in viewModelScope, so it is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch { updateUserName() }
      }
      is EditUserNameUiAction.CheckIfChangedAndCallback -> {
        // isUpdating is set by any text change and cleared on load or success, so it doubles as
        // the unsaved-changes flag for the back prompt.
        if (_uiState.value.isUpdating) {
          _uiEvent.trySend(EditUserNameUiEvent.DisplayDiscardUpdatePrompt)
        } else {
          _uiEvent.trySend(EditUserNameUiEvent.BackClick)
        }
      }
      is EditUserNameUiAction.ErrorShown -> {
        // Clears only the top-level message; the inline field error set by handleUpdateError
        // stays.
        _uiState.update { it.copy(errorMessage = null) }
      }
    }
  }

  private fun enableConfirmButton() {
    // This runs after onTextChanged has stored the input, so it reads the new text: "ab" enables
    // the button, while "  " disables it.
    val oldTextIsEmpty = _uiState.value.editState.text.isBlank()
    _uiState.update {
      it.copy(
        confirmButtonState = it.confirmButtonState.copy(
          isEnable = !oldTextIsEmpty,
        )
      )
    }
  }

  /**
   * Known errors stay inline on the field; Unknown errors only keep the unsaved-edit flag and raise
   * a one-off event.
   */
  private fun handleUpdateError(e: KocUpdateUserInfoError) {
    when (e) {
      is KocUpdateUserInfoError.Known -> {
        _uiState.update {
          it.copy(
            editState = it.editState.copy(
              isError = true,
              errorMessage = e.message,
            ),
            isUpdating = true,
          )
        }
      }
      is KocUpdateUserInfoError.Unknown -> {
        _uiState.update {
          it.copy(
            isUpdating = true,
          )
        }
        _uiEvent.trySend(EditUserNameUiEvent.UpdateUserNameError)
      }
    }
  }

  private fun observeCachedKocUserProfile() {
    viewModelScope.launch {
      // Null cache values are skipped, so isLoading stays true until a profile exists; a null
      // profileId shows as an empty field.
      kocRepository.myKocUserProfileCache
        .filterNotNull()
        .collect { detail ->
          _uiState.update {
            it.copy(
              editState = it.editState.copy(
                text = detail.profileId ?: "",
              ),
              isLoading = false,
              isUpdating = false,
            )
          }
        }
    }
  }

  private fun onTextChanged(s: String) {
    _uiState.update {
      it.copy(
        editState = it.editState.copy(
          text = s,
        ),
        isUpdating = true,
      )
    }
    enableConfirmButton()
  }

  private suspend fun updateUserName() {
    // With no cached profile, nothing is sent and the state is left unchanged.
    val detail = kocRepository.myKocUserProfileCache.value ?: return
    _uiState.update {
      it.copy(
        isUpdating = true,
      )
    }

    val username = _uiState.value.editState.text

    // Null description or name is sent as an empty string, so the other profile fields go with the
    // update.
    when (
      val result = kocRepository.updateMyUserInfo(
        description = detail.description ?: "",
        profileId = username,
        name = detail.name ?: "",
      )
    ) {
      is Result.Success -> {
        _uiState.update {
          kocRepository.setMyKocUserProfileCache(
            detail.copy(
              profileId = username,
            )
          )
          it.copy(
            editState = it.editState.copy(
              isError = false,
              errorMessage = null,
            ),
            errorMessage = null,
            isUpdating = false,
          )
        }
        _uiEvent.trySend(EditUserNameUiEvent.UpdateUserNameSuccess)
      }
      is Result.Error -> {
        // Any other result type falls to the empty else branch and leaves isUpdating true.
        handleUpdateError(result.error)
      }
      else -> {
      }
    }
  }
}
