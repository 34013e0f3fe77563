package com.solnobex.android.groupchat.ui.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.user.UpdateNotificationSettings
import com.solnobex.android.groupchat.data.models.user.UpdatedUserInfo
import com.solnobex.android.groupchat.data.models.user.UserProfile
import com.solnobex.android.groupchat.data.repository.UserRepository2
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/**
 * The chat user's own account: the profile (loaded from the server, replaced locally after an
 * edit), the result of a profile edit, and the notification settings for all chatrooms or one
 * chatroom. Every load posts Loading first, then the server's result.
 */
class AccountViewModel(private val userRepository: UserRepository2) : ViewModel() {

    /**
     * Public and mutable, so screens may set it directly besides updateUserProfile.
     */
    val userProfile: MutableLiveData<UserProfile?> = MutableLiveData()

    /**
     * Receives every emission of the update, Loading included.
     */
    val updateState: MutableLiveData<NetworkResult<*>> = MutableLiveData()

    private val globalNotificationSettings: MutableLiveData<NetworkResult<UpdateNotificationSettings?>> = MutableLiveData()

    private val chatroomNotificationSettings: MutableLiveData<NetworkResult<UpdateNotificationSettings?>> = MutableLiveData()

    private val saveNotificationResult: MutableLiveData<NetworkResult<*>> = MutableLiveData()

    private val updateChatroomNotificationResult: MutableLiveData<NetworkResult<*>> = MutableLiveData()

    private val gson = Gson()

    fun getProfileData(): LiveData<UserProfile?> = userProfile

    fun getUpdateProfileResult(): LiveData<NetworkResult<*>> = updateState

    fun getGlobalNotificationSettings(): LiveData<NetworkResult<UpdateNotificationSettings?>> = globalNotificationSettings

    fun getChatroomNotificationSettings(): LiveData<NetworkResult<UpdateNotificationSettings?>> = chatroomNotificationSettings

    /**
     * Loads the profile; a failed load keeps the profile held so far.
     */
    fun loadProfile() {
        viewModelScope.launch {
            userRepository.fetchUserList().collect { result ->
                if (result is NetworkResult.Success) {
                    // convert turns null data into a null profile, so a success without data
                    // clears the profile.
                    userProfile.postValue(convert(result.data, UserProfile::class.java))
                }
            }
        }
    }

    /**
     * Each call starts another load and returns the same LiveData, which first shows the profile
     * held so far.
     */
    fun fetchProfile(): LiveData<UserProfile?> {
        loadProfile()
        return userProfile
    }

    fun updateUserProfile(profile: UserProfile?) {
        // Unlike the loads, this uses setValue, so it must run on the main thread, and observers
        // see the value at once.
        userProfile.value = profile
    }

    fun submitProfileUpdate(updatedUserInfo: UpdatedUserInfo) {
        viewModelScope.launch {
            userRepository.updateUserInfo(updatedUserInfo).collect { updateState.postValue(it) }
        }
    }

    fun fetchGlobalNotificationSettings() {
        viewModelScope.launch {
            userRepository.fetchCurrentUser().collect { globalNotificationSettings.postValue(toSettings(it)) }
        }
    }

    fun fetchChatroomNotificationSettings(chatroomId: Long) {
        viewModelScope.launch {
            userRepository.fetchUser(chatroomId).collect { chatroomNotificationSettings.postValue(toSettings(it)) }
        }
    }

    fun getSaveNotificationResult(): LiveData<NetworkResult<*>> = saveNotificationResult

    fun getUpdateChatroomNotificationResult(): LiveData<NetworkResult<*>> = updateChatroomNotificationResult

    fun updateNotificationSettings(settings: UpdateNotificationSettings) {
        viewModelScope.launch {
            userRepository.updateNotificationSettings(settings).collect { saveNotificationResult.postValue(it) }
        }
    }

    fun updateChatroomNotificationSettings(chatroomId: Long, settings: UpdateNotificationSettings) {
        viewModelScope.launch {
            userRepository.updateNotificationSettingsFor(chatroomId, settings).collect {
                updateChatroomNotificationResult.postValue(it)
            }
        }
    }

    /**
     * Errors and Loading pass through unchanged; only a success's data is read again as the
     * settings class.
     */
    private fun toSettings(result: NetworkResult<*>): NetworkResult<UpdateNotificationSettings?> = when (result) {
        is NetworkResult.Success -> NetworkResult.Success(convert(result.data, UpdateNotificationSettings::class.java))
        is NetworkResult.Error -> result
        NetworkResult.Loading -> NetworkResult.Loading
    }

    /**
     * The services give their data as parsed JSON; it is read again as the model class.
     */
    private fun <T> convert(data: Any?, type: Class<T>): T? =
        data?.let { gson.fromJson(gson.toJsonTree(it), type) }

    // The model is shared through the activity: each fragment using it starts it and stops it
    // in pairs, and the last stop drops the held data as onCleared does.
    private val users = AtomicInteger(0)

    fun start() {
        users.incrementAndGet()
    }

    fun stop() {
        // Clearing happens only when the count lands exactly on 0, so every stop must follow its
        // own start. Calling onCleared this way drops the data but leaves the model usable.
        if (users.decrementAndGet() == 0) onCleared()
    }

    /**
     * Drops the held profile and results, so the next user starts empty.
     */
    public override fun onCleared() {
        // postValue lets stop run off the main thread; observers see null on a later main-loop
        // pass.
        userProfile.postValue(null)
        updateState.postValue(null)
        globalNotificationSettings.postValue(null)
        chatroomNotificationSettings.postValue(null)
        saveNotificationResult.postValue(null)
        updateChatroomNotificationResult.postValue(null)
        super.onCleared()
    }
}
