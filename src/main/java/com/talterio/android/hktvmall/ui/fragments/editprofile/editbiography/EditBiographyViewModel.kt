/*
 * Lets the user edit their own biography text and save it through KocRepository. The init block
 * fills the edit field from the cached profile. Typed text and confirm clicks arrive through
 * onAction. A successful save writes the new description back into the cache and emits a success
 * event, while a failure goes to handleUpdateError. The isUpdating flag marks edits that are not
 * yet saved, and the back check reads it to choose between a discard prompt and a plain back
 * event.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography

import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.koc.model.KocUpdateUserInfoError
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditBiographyViewModel(
  private val kocRepository: KocRepository,
) : BaseViewModel2<EditBiographyUiState, EditBiographyUiEvent, EditBiographyUiAction>() {
  override val _uiState: MutableStateFlow<EditBiographyUiState> = MutableStateFlow(EditBiographyUiState())
  override val uiState: StateFlow<EditBiographyUiState> = _uiState.asStateFlow()

  init {
    // Collecting starts at construction, so the field shows the cached description whenever a
    // cached profile exists.
    observeCachedKocUserProfile()
  }

  override fun onAction(action: EditBiographyUiAction) {
    when (action) {
      is EditBiographyUiAction.TextChanged -> onTextChanged(action.input)
      is EditBiographyUiAction.ConfirmButtonClick -> {
        // The save suspends on the repository call, so it runs in viewModelScope and is cancelled
        // when the ViewModel is cleared.
        viewModelScope.launch {
          updateBiography()
        }
      }
      is EditBiographyUiAction.CheckIfChangedAndCallback -> {
        // isUpdating is set by typing, by starting a save and by a failed save. It is cleared only
        // by a cache emission or a successful save, so after any edit or failure the user gets the
        // discard prompt.
        if (_uiState.value.isUpdating) {
          _uiEvent.trySend(EditBiographyUiEvent.DisplayDiscardUpdatePrompt)
        } else {
          _uiEvent.trySend(EditBiographyUiEvent.BackClick)
        }
      }
      is EditBiographyUiAction.ErrorShown -> _uiState.update { it.copy(errorMessage = null) }
    }
  }

  /**
   * Known errors stay inline on the edit field with the server message; Unknown errors only keep
   * the unsaved-edit state and emit a one-off error event.
   */
  private fun handleUpdateError(e: KocUpdateUserInfoError) {
    when (e) {
      is KocUpdateUserInfoError.Known -> _uiState.update {
        it.copy(
          editState = it.editState.copy(
            isError = true,
            errorMessage = e.message,
          ),
          isUpdating = true,
        )
      }
      is KocUpdateUserInfoError.Unknown -> _uiState.update { it.copy(isUpdating = true) }
        .also { _uiEvent.trySend(EditBiographyUiEvent.UpdateBiographyError) }
    }
  }

  private fun observeCachedKocUserProfile() {
    viewModelScope.launch {
      // Null cache values are skipped. Each non-null profile replaces the field text, using an
      // empty string for a null description, and clears isUpdating, so a new cache value
      // overwrites unsaved typing.
      kocRepository.myKocUserProfileCache
        .filterNotNull()
        .collect { myKocUserProfile ->
          _uiState.update { current ->
            current.copy(
              editState = current.editState.copy(
                text = myKocUserProfile.description ?: "",
              ),
              isLoading = false,
              isUpdating = false,
            )
          }
        }
    }
  }

  private fun onTextChanged(s: String) {
    _uiState.update { current ->
      current.copy(
        editState = current.editState.copy(
          text = s,
        ),
        isUpdating = true,
      )
    }
  }

  private suspend fun updateBiography() {
    // Without a cached profile or profileId, the method returns without changing state or emitting
    // an event.
    val myKocUserProfile = kocRepository.myKocUserProfileCache.value ?: return
    val profileId = myKocUserProfile.profileId ?: return

    _uiState.update {
      it.copy(isUpdating = true)
    }

    // The field text is read after the state update, so the request sends whatever is in the field
    // at that moment.
    val text = _uiState.value.editState.text
    val result = kocRepository.updateMyUserInfo(
      description = text,
      profileId = profileId,
      name = myKocUserProfile.name ?: "",
    )

    when (result) {
      is Result.Success -> {
        // The cached copy keeps every other profile field and changes only description, to the
        // text that was sent.
        kocRepository.setMyKocUserProfileCache(
          myKocUserProfile.copy(
            description = text,
          ),
        )
        _uiState.update {
          it.copy(
            editState = it.editState.copy(
              isError = false,
              errorMessage = null,
            ),
            errorMessage = null,
            isUpdating = false,
          )
        }
        // The success event is sent only after the inline and screen-level errors have been
        // cleared.
        _uiEvent.trySend(EditBiographyUiEvent.UpdateBiographySuccess)
      }
      is Result.Error -> handleUpdateError(result.error as KocUpdateUserInfoError)
    }
  }
}
