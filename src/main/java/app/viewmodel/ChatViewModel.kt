/*
 * Holds chat screen state: a StateFlow of SplashUiState carries loading and user-outcome flags,
 * and LiveData carries the chat list, a per-user MQTT token map and the user result. loadChats and
 * loadMqttJwts collect repository flows on viewModelScope and post what they get. refreshUser asks
 * the host activity for the user through requestUser, stores a success in ChatsManager and sets
 * the flags. The Boolean in each userLiveData pair is true for refreshUser results and false for
 * publishUser pushes.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.resources.ChatsManager
import app.splash.SplashUiState
import androidx.lifecycle.ViewModel as BaseViewModel
import com.solnobex.android.groupchat.listener.TokenCallback
import com.solnobex.android.groupchat.listener.TokenRequester
import com.google.gson.internal.LinkedTreeMap as g_2
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.config.MqttJwt
import com.solnobex.android.groupchat.data.models.user.ChatsUser
import com.solnobex.android.groupchat.data.repository.ConfigRepository
import com.solnobex.android.groupchat.utils.toErrorResponse
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import androidx.lifecycle.MutableLiveData as MutableObservableData
import androidx.lifecycle.LiveData as ObservableData

class ChatViewModel : BaseViewModel() {

    /**
     * Only this class writes the flow; observers get the read-only uiState view of it.
     */
    private val stateFlow = MutableStateFlow(SplashUiState())
    val uiState: StateFlow<SplashUiState> = stateFlow.asStateFlow()

    // <requested through refreshUser, user result>
    val userLiveData: MutableObservableData<Pair<Boolean, NetworkResult<ChatsUser>>> = MutableObservableData()
    private val chatsData: MutableObservableData<List<String>> = MutableObservableData()
    val chatsLiveData: ObservableData<List<String>>
        get() = chatsData
    private val mqttMapData: MutableObservableData<NetworkResult<g_2<String, g_2<String, String>>>> = MutableObservableData()
    val mqttMapLiveData: ObservableData<NetworkResult<g_2<String, g_2<String, String>>>>
        get() = mqttMapData

    /**
     * Set for the duration of a refresh so overlapping refreshUser calls are skipped.
     */
    @Volatile
    private var syncInProgress : AtomicBoolean = AtomicBoolean(false)

    fun loadChats(configRepository: ConfigRepository) {
        viewModelScope.launch {
            // Results that are not Success, including loading and errors, are ignored, so
            // chatsLiveData keeps its last list.
            configRepository.getConfig().collect { chats ->
                if (chats is NetworkResult.Success) {
                    chats.data?.let {
                        @Suppress("UNCHECKED_CAST")
                        chatsData.postValue(it as List<String>)
                    }
                }
            }
        }
    }

    /**
     * The caller's map is changed in place and that same object is posted, so the caller sees the
     * new entry too.
     */
    fun loadMqttJwts(configRepository: ConfigRepository, mqttJwtMap: g_2<String, g_2<String, String>>) {
        viewModelScope.launch {

            configRepository.getAppConfig().collect { mapObject ->
                if (mapObject is NetworkResult.Success && mapObject.data != null) {
                    // Example: user id "u1" with token "t" and domain "d" gives mqttJwtMap["u1"] =
                    // {token: "t", domain: "d"}, replacing any earlier "u1" entry.
                    val channelValue : g_2<String, String> = g_2()

                    // Access channel ID
                    val channelId : String? = ChatsManager.getInstance().userId
                    // Without a user id the map is still posted as Success, unchanged.
                    if (channelId != null) {
                        channelValue["token"] = (mapObject.data as MqttJwt).token
                        channelValue["domain"] = (mapObject.data as MqttJwt).domain
                        mqttJwtMap[channelId] = channelValue
                    }

                    mqttMapData.postValue(NetworkResult.Success(mqttJwtMap))
                } else if (mapObject !is NetworkResult.Loading) {
                    mqttMapData.postValue(NetworkResult.Error(null))
                }
            }
        }
    }

    @Synchronized
    fun refreshUser() {
        viewModelScope.launch {
            // A call made while a refresh is running returns at once and leaves the state alone.
            if (syncInProgress.get()) return@launch
            syncInProgress.set(true)
            stateFlow.value = stateFlow.value.copy(isLoading = true)

            val response : NetworkResult<ChatsUser> = requestUser()
            userLiveData.postValue(Pair(true, response))

            // A result other than Error or Success leaves both flags as they were.
            when (response) {
                is NetworkResult.Error -> {
                    stateFlow.value = stateFlow.value.copy(isChatUserSuccess = false, isChatUserError = true)
                }
                is NetworkResult.Success -> {
                    val chatsUser = response.data
                    ChatsManager.getInstance().updateUser(chatsUser)

                    stateFlow.value = stateFlow.value.copy(isChatUserSuccess = true, isChatUserError = false)
                }
                else -> {}
            }

            // Reached after either outcome, so loading is cleared and the guard released once the
            // result is handled.
            stateFlow.value = stateFlow.value.copy(isLoading = false)
            syncInProgress.set(false)
        }
    }

    /**
     * Suspends until the activity calls back; each resume checks isActive, so a callback that
     * arrives after cancellation is dropped.
     */
    private suspend fun requestUser(): NetworkResult<ChatsUser> = suspendCancellableCoroutine { continuation ->
        // only a host activity that can provide the user is asked
        val activity = ChatsManager.getInstance().activityRef?.get()
        // If there is no live activity, or it does not implement TokenRequester, the call resolves
        // at once with Error(null).
        if (activity != null && activity is TokenRequester) {
            activity.onRequestUser(object : TokenCallback<ChatsUser> {
                override fun onSuccess(result: ChatsUser) {
                    if (continuation.isActive) {
                        continuation.resume(NetworkResult.Success(result))
                    }
                }

                override fun onError(error: Exception) {
                    if (continuation.isActive) {
                        continuation.resume(NetworkResult.Error(error.toErrorResponse()))
                    }
                }
            })
        } else {
            if (continuation.isActive) {
                continuation.resume(NetworkResult.Error(null))
            }
        }
    }

    // The model is shared through the activity: each fragment using it starts it and stops it
    // in pairs, and the last stop resets the loading state.
    private val users = AtomicInteger(0)

    fun start() {
        users.incrementAndGet()
    }

    fun stop() {
        // Example: two fragments call start, so the count is 2; the first stop leaves 1 and keeps
        // the state, and the second leaves 0 and resets it.
        if (users.decrementAndGet() == 0) {
            stateFlow.value = SplashUiState()
        }
    }

    /**
     * A null user is still posted as Success, with false marking it as pushed in rather than
     * fetched by refreshUser.
     */
    fun publishUser(chatsUser: ChatsUser?) {
        userLiveData.postValue(Pair(false, NetworkResult.Success(chatsUser)))
    }
}
