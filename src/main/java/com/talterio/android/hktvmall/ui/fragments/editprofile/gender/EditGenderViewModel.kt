/*
 * Holds the state for the gender choice on the profile edit screen. The state starts with every
 * gender option and no selection, then follows the repository's cached profile. A picked gender
 * shows at once, is sent to the repository, and is then either rolled back with an error event or
 * written into the cache with a success event. One-off results go out through a channel read as a
 * flow.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.gender

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile.UserInfo
import com.talterio.android.hktvmall.bg.repository.user.UserRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditGenderViewModel(private val userRepository: UserRepository): ViewModel() {
    // No initial selection; replaced once the cached profile is collected
    private val _uiState = MutableStateFlow(EditGenderUiState(
        genderOptions = UserInfo.Gender.entries,
        selectedGender = null
    ))
    val uiState = _uiState.asStateFlow()

    private val _uiEvent = Channel<EditGenderUiEvent>()
    val uiEvent = _uiEvent.receiveAsFlow()

    private val currentUserProfile = userRepository.myOccUserProfileCache

    init {
        fetchUserProfile()
    }

    private fun fetchUserProfile() {
        viewModelScope.launch {
            // Null cache values are skipped, so the selection stays empty until a profile exists.
            // Each later cache value, including the one written after a successful update, sets
            // the selection again.
            userRepository.myOccUserProfileCache.filterNotNull().collect { profile ->
                _uiState.update {
                    it.copy(selectedGender = profile.info?.gender)
                }
            }
        }
    }

    private suspend fun updateGender(newGender: UserInfo.Gender) {
        // getAndUpdate returns the state from before the change, so this keeps the old selection
        // to restore if the request fails.
        val previousSelectedGender = _uiState.getAndUpdate {
            it.copy(selectedGender = newGender, isLoadingUpdateGender = true)
        }.selectedGender
        // The server gets the enum constant's name as a string.
        when(val result = userRepository.updateOccUserProfile(gender = newGender.name)) {
            is Result.Error -> {
                _uiState.update {
                    it.copy(selectedGender = previousSelectedGender, isLoadingUpdateGender = false)
                }
                val errorString = result.error.cause.message
                // The error event is sent only when the cause has a non-empty message; otherwise
                // only the rollback is visible.
                if (!errorString.isNullOrEmpty())
                    _uiEvent.trySend(EditGenderUiEvent.UpdateGenderError)
            }
            is Result.Success -> {
                _uiState.update {
                    // Only the gender is replaced in the cached profile; a null cache or null info
                    // is passed through as it is.
                    userRepository.setMyOccUserProfileCache(
                        currentUserProfile.value?.let { profile ->
                            profile.copy(
                                info = profile.info?.copy(
                                    gender = newGender
                                )
                            )
                        }
                    )
                    it.copy(isLoadingUpdateGender = false)
                }
                _uiEvent.trySend(EditGenderUiEvent.UpdateGenderSuccess)
            }
            else -> {

            }
        }
    }

    fun onAction(action: EditGenderUiAction) {
        when(action) {
            is EditGenderUiAction.SelectGender -> {
                // Each selection starts its own coroutine, tied to the ViewModel's lifetime.
                viewModelScope.launch { updateGender(action.gender) }
            }
        }
    }
}
