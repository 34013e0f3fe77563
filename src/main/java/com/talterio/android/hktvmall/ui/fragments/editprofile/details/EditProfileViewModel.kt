/*
 * Keeps the edit-profile screen state in one StateFlow and updates it from two repositories. The
 * fetches do not copy profile data into the state. They write it to the repository caches, and
 * collectors started in init copy each non-null cached value into the state. The OCC profile also
 * sets the derived phone state. Refresh runs both fetches in parallel. Avatar upload and delete
 * raise a shared loading flag, patch the icon URL on success, and on error clear the flag and send
 * a failure event.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import com.talterio.android.hktvmall.bg.repository.user.UserRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditProfileViewModel(
    private val userRepository: UserRepository,
    private val kocRepository: KocRepository
) : BaseViewModel2<EditProfileUiState, EditProfileUiEvent, EditProfileUiAction>() {

    /**
     * Starts from a default EditProfileUiState, and every change below goes through update with
     * copy, so fields not named in a copy keep their current values.
     */
    public override val _uiState: MutableStateFlow<EditProfileUiState> = MutableStateFlow(
        EditProfileUiState()
    )
    override val uiState: StateFlow<EditProfileUiState> = _uiState.asStateFlow()

    /**
     * The two cache collectors are launched before the first refresh, and all three coroutines
     * live in viewModelScope.
     */
    init {
        observeOccUserProfile()
        observeKocUserProfile()
        viewModelScope.launch {
            refresh()
        }
    }

    /**
     * Each handled action launches its own coroutine, so repeated actions can run overlapping
     * requests that share the single isLoadingUpdateAvatar flag. Unlisted actions do nothing.
     */
    override fun onAction(action: EditProfileUiAction) {
        when (action) {
            EditProfileUiAction.Refresh -> {
                viewModelScope.launch {
                    refresh()
                }
            }

            is EditProfileUiAction.UpdateAvatar -> {
                viewModelScope.launch {
                    updateAvatar(
                        fileBytes = action.fileBytes,
                        mimeType = action.mineType
                    )
                }
            }

            EditProfileUiAction.DeleteAvatar -> {
                viewModelScope.launch {
                    deleteAvatar()
                }
            }

            else -> {}
        }
    }

    /**
     * Raises the loading flag before the network call. On success it nulls profileIconUrl, but
     * only if kocUserDetail is already loaded; a null detail stays null.
     */
    private suspend fun deleteAvatar() {
        _uiState.update {
            it.copy(
                isLoadingUpdateAvatar = true
            )
        }

        when (val result = kocRepository.deleteMyProfilePhoto()) {
            is Result.Success -> {
                _uiState.update {
                    it.copy(
                        kocUserDetail = it.kocUserDetail?.copy(
                            profileIconUrl = null
                        ),
                        isLoadingUpdateAvatar = false
                    )
                }
            }

            is Result.Error -> {
                _uiState.update {
                    it.copy(
                        isLoadingUpdateAvatar = false
                    )
                }
                // trySend does not suspend, and the flag is cleared before the event is offered.
                _uiEvent.trySend(EditProfileUiEvent.UpdateImageFailed.INSTANCE)
            }
        }
    }

    /**
     * On success, kocUserDetail reaches the state only through the cache and
     * observeKocUserProfile. This method itself changes only the loading flag.
     */
    internal suspend fun fetchKocUserDetail() {
        _uiState.update {
            it.copy(
                isLoadingKocUserDetail = true
            )
        }
        when (val result = kocRepository.fetchMyUserDetail()) {
            is Result.Success -> {
                _uiState.update {
                    kocRepository.setMyKocUserProfileCache(result.data)
                    it.copy(
                        isLoadingKocUserDetail = false
                    )
                }
            }

            is Result.Error -> {
                _uiState.update {
                    it.copy(
                        isLoadingKocUserDetail = false
                    )
                }
            }
        }
    }

    /**
     * Clears isLoadingOccUserDetail on either outcome and never sets it to true here. The profile
     * and phone state arrive through the cache collector.
     */
    internal suspend fun fetchOccUserProfile() {
        when (val result = userRepository.getOccUserProfile()) {
            is Result.Success -> {
                _uiState.update {
                    userRepository.setMyOccUserProfileCache(result.data)
                    it.copy(
                        isLoadingOccUserDetail = false
                    )
                }
            }

            is Result.Error -> {
                _uiState.update {
                    it.copy(
                        isLoadingOccUserDetail = false
                    )
                }
            }
        }
    }

    /**
     * Null cache values are filtered out, so a cache that becomes null leaves the last
     * kocUserDetail in the state.
     */
    private fun observeKocUserProfile() {
        viewModelScope.launch {
            kocRepository.myKocUserProfileCache.filterNotNull().collect { userDetail ->
                _uiState.update { state ->
                    state.copy(
                        kocUserDetail = userDetail
                    )
                }

            }
        }
    }

    /**
     * Each non-null profile also recomputes phoneUiState, so both fields always change in the same
     * update.
     */
    private fun observeOccUserProfile() {
        viewModelScope.launch {
            userRepository.myOccUserProfileCache.filterNotNull().collect { profile ->
                _uiState.update { state ->
                    state.copy(
                        occUserProfile = profile,
                        phoneUiState = updatePhoneState(profile)
                    )
                }
            }
        }
    }

    /**
     * coroutineScope returns only after both fetches finish. If one throws, the other is cancelled
     * and the exception propagates. Result.Error outcomes are handled inside each fetch and do not
     * count as failures here.
     */
    private suspend fun refresh() {
        coroutineScope {
            listOf(
                async { fetchKocUserDetail() },
                async { fetchOccUserProfile() }
            ).awaitAll()
        }
    }

    private suspend fun updateAvatar(fileBytes: ByteArray, mimeType: String?) {
        _uiState.update {
            it.copy(
                isLoadingUpdateAvatar = true
            )
        }
        // The file name's extension comes from the MIME type: for example, "image/png" gives
        // "avatar.png", and a null or unmapped type gives "avatar.jpg".
        when (
            val result = kocRepository.updateMyProfilePhoto(
                imageBytes = fileBytes,
                // The upload names the file; its extension follows the picked image's MIME type.
                fileName = "avatar." + (android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "jpg")
            )
        ) {
            is Result.Success -> {
                // A null profileIconUrl in the response clears the icon URL just like a delete; with no
                // loaded kocUserDetail only the flag changes.
                _uiState.update {
                    it.copy(
                        kocUserDetail = it.kocUserDetail?.copy(
                            profileIconUrl = result.data.profileIconUrl
                        ),
                        isLoadingUpdateAvatar = false
                    )
                }
            }

            is Result.Error -> {
                _uiState.update {
                    it.copy(
                        isLoadingUpdateAvatar = false
                    )
                }
                _uiEvent.trySend(EditProfileUiEvent.UpdateImageFailed.INSTANCE)
            }
        }
    }

    /**
     * Checks run in order, so a missing number wins over the verified flag. A null profile or an
     * empty mobileNo gives NotSet even when mobileVerified is true. A number with mobileVerified
     * false or null gives NotVerified.
     */
    internal fun updatePhoneState(occUserProfile: OccUserProfile?): PhoneUiState {
        return when {
            occUserProfile?.info?.mobileNo.isNullOrEmpty() -> PhoneUiState.NotSet
            occUserProfile?.info?.mobileVerified == true -> PhoneUiState.Verified
            else -> PhoneUiState.NotVerified
        }
    }

    companion object {
        /**
         * Supplies the two repositories that the view model needs, because the default factory
         * cannot pass constructor arguments.
         */
        class EditProfileViewModelFactory(
            private val userRepository: UserRepository,
            private val kocRepository: KocRepository
        ) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // isAssignableFrom also accepts a request for a supertype such as ViewModel. Any
                // unrelated class falls through to the exception.
                if (modelClass.isAssignableFrom(EditProfileViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return EditProfileViewModel(
                        userRepository = userRepository,
                        kocRepository = kocRepository
                    ) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
