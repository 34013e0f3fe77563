package io

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel as BaseViewModel
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.data.models.chat.LoadType
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData as MutableObservableData
import androidx.lifecycle.LiveData as ObservableData
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds chatroom list state for a screen; one loading flag guards both the initial load and
 * forward or refresh update loads.
 */
internal class ChatroomListViewModel(private val chatRepository: ChatRepository) : BaseViewModel() {

    private val chatroomListMutable = MutableObservableData<List<NetworkResult<*>>>()
    val chatroomListLiveData: ObservableData<List<NetworkResult<*>>>
        get() = chatroomListMutable

    private val chatroomUpdatesMutable = MutableObservableData<Pair<LoadType, NetworkResult<*>>>()
    val chatroomUpdatesLiveData: ObservableData<Pair<LoadType, NetworkResult<*>>>
        get() = chatroomUpdatesMutable

    private val networkResultMutable = MutableObservableData<NetworkResult<*>>()
    val networkResultLiveData: ObservableData<NetworkResult<*>>
        get() = networkResultMutable

    @Volatile
    private var isLoading = AtomicBoolean(false)

    fun loadChatrooms() {
        // A call while a guarded load is running is dropped, not queued.
        if (isLoading.get()) return
        isLoading.set(true)
        viewModelScope.launch {
            // Both requests run in parallel; the list holds their results in this order.
            val result = try {
                awaitAll(
                        async { chatRepository.getChatrooms(true, Util.currentTimeMillis()).first() },
                        async { chatRepository.getNetworkResults().first() }
                )
            } finally {
                // The flag is cleared once both requests return or either of them throws.
                isLoading.set(false)
            }
            chatroomListMutable.postValue(result)
        }
    }

    fun loadChatroomUpdates(apiActionEnum: LoadType, timeStamp: Long) {
        // Backward loads skip the guard, so they can run alongside another load and never touch
        // the flag.
        if (apiActionEnum != LoadType.LOAD_BACKWARD) {
            if (isLoading.get()) return
            isLoading.set(true)
        }

        viewModelScope.launch {
            val flow = chatRepository.getChatrooms(true, timeStamp)
            // Every emission is posted with its load type, so observers can tell how to merge it.
            try {
                flow.collect {
                    chatroomUpdatesMutable.postValue(apiActionEnum to it)
                }
            } finally {
                // For guarded loads the flag is cleared once the flow completes or fails; a flow that
                // never completes keeps loads blocked.
                if (apiActionEnum != LoadType.LOAD_BACKWARD) {
                    isLoading.set(false)
                }
            }
        }
    }

    fun loadNetworkResults() {
        viewModelScope.launch {
            chatRepository.getNetworkResults().collect {
                networkResultMutable.postValue(it)
            }
        }
    }

    // The model is shared through the activity: each fragment using it starts it and stops it
    // in pairs, and the last stop drops the held data as onCleared does.
    private val users = AtomicInteger(0)

    fun start() {
        users.incrementAndGet()
    }

    fun stop() {
        if (users.decrementAndGet() == 0) onCleared()
    }

    public override fun onCleared() {
        // Posting null lets observers drop the last value once the view model is cleared.
        chatroomListMutable.postValue(null)
        chatroomUpdatesMutable.postValue(null)
        networkResultMutable.postValue(null)
        super.onCleared()
    }
}
