/*
 * Keeps the edit birthday page state in a StateFlow, seeded from the cached user profile. Picking
 * a year and month builds a Calendar and marks unsaved changes against the cached birthday.
 * Submitting formats the birthday as yyyy-MM-dd and sends it through the repository; on success it
 * writes the birthday back into the profile cache. The success and failure flags stay set until
 * resetUpdateBirthdayState clears them.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.birthday

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import com.talterio.android.hktvmall.bg.repository.user.UserRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Holds the birthday picked on the edit birthday page and sends it to the user profile.
 * The picker offers year and month only, so the day is always the 1st.
 */
class EditBirthdayViewModel(private val userRepository: UserRepository) : ViewModel() {

    private val _uiState = MutableStateFlow(EditBirthdayUiState())
    val uiState: StateFlow<EditBirthdayUiState> = _uiState.asStateFlow()

    /**
     * This is the repository's cache flow itself, so it reflects the write made after a successful
     * update.
     */
    val currentUserProfile: StateFlow<OccUserProfile?> = userRepository.myOccUserProfileCache

    init {
        // Starts from the birthday the cached profile holds.
        _uiState.update { it.copy(birthday = userRepository.myOccUserProfileCache.value?.info?.birthday) }
    }

    /**
     * Both strings must be numeric, or toInt throws NumberFormatException. Month is 1-based: "3"
     * becomes Calendar month index 2.
     */
    fun updateSelectedBirthday(year: String, month: String) {
        val selected = Calendar.getInstance().apply {
            // clear() zeroes the time fields, so picking the same year and month twice gives equal
            // millis.
            clear()
            set(year.toInt(), month.toInt() - 1, 1)
        }
        val saved = currentUserProfile.value?.info?.birthday
        _uiState.update {
            // hasUnsavedChanges compares millis; when no birthday is saved, the comparison always
            // gives true.
            it.copy(birthday = selected, hasUnsavedChanges = selected.time != saved?.time)
        }
    }

    fun submitBirthdayUpdate() {
        // Nothing happens when no birthday is held.
        val birthday = _uiState.value.birthday ?: return
        _uiState.update { it.copy(isUpdatingBirthday = true) }
        viewModelScope.launch {
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale; the device's
            // default time zone applies.
            val result = userRepository.updateOccUserProfile(
                birthday = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(birthday.time)
            )
            when (result) {
                is Result.Success -> {
                    // The cached profile takes the new birthday, so other pages show it at once.
                    userRepository.myOccUserProfileCache.value?.let { profile ->
                        userRepository.setMyOccUserProfileCache(
                            profile.copy(info = profile.info?.copy(birthday = birthday))
                        )
                    }
                    // hasUnsavedChanges is cleared only on success; after a failure it stays set.
                    _uiState.update {
                        it.copy(isUpdatingBirthday = false, isUpdateBirthdaySuccess = true, hasUnsavedChanges = false)
                    }
                }
                is Result.Error -> {
                    _uiState.update { it.copy(isUpdatingBirthday = false, isUpdateBirthdayFail = true) }
                }
            }
        }
    }

    /**
     * Clears both result flags; until this is called they stay true for every collector.
     */
    fun resetUpdateBirthdayState() {
        _uiState.update { it.copy(isUpdateBirthdaySuccess = false, isUpdateBirthdayFail = false) }
    }

    companion object {
        /**
         * The factory ignores modelClass and always builds this view model, so it must only be
         * asked for EditBirthdayViewModel.
         */
        class EditBirthdayViewModelFactory(private val userRepository: UserRepository) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return EditBirthdayViewModel(userRepository) as T
            }
        }
    }
}
