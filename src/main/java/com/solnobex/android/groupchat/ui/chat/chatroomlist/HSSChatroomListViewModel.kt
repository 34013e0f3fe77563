/*
 * Loads a chatroom list for the current settings language and exposes it as a StateFlow of
 * NetworkResult. fetchHSSChatroomList guards each call with a time window and an atomic in-flight
 * flag. It then, in viewModelScope, calls the API, parses the JSON reply with Gson and maps the
 * items to ChatroomList. The flag and last-success time are shared across calls and reset in
 * onCleared.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.mapper.ChatroomListMapper
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import app.resources.ChatsManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.hss.HssChatListItem
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.data.models.chat.ApiEndpoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class HSSChatroomListViewModel : ViewModel() {

    /**
     * Starts as Loading, so collectors see Loading until the first fetch finishes.
     */
    private val mutableState = MutableStateFlow<NetworkResult<List<ChatroomList>>>(NetworkResult.Loading)
    val state: StateFlow<NetworkResult<List<ChatroomList>>> = mutableState.asStateFlow()

    /**
     * Set by compareAndSet before launching and cleared in finally, so at most one fetch coroutine
     * runs at a time.
     */
    private val fetching = AtomicBoolean(false)
    /**
     * Updated only after a successful fetch, so a failed fetch can be retried at once; at 0 the
     * first call passes the window check.
     */
    private val lastFetchTime = AtomicLong(0L)

    fun fetchHSSChatroomList() {
        // Example: last success at 10000 ms, a call at 14999 gives 4999 and returns early, while a
        // call at 15001 proceeds.
        val now = System.currentTimeMillis()
        // Skip when the list was fetched within the last five seconds or a fetch is running
        if (now - lastFetchTime.get() <= 5000L) return
        if (!fetching.compareAndSet(false, true)) return

        viewModelScope.launch {
            try {
                mutableState.value = NetworkResult.Loading
                val language: String? =
                    ChatsManager.getInstance().settings?.language?.name

                val params: Map<String, String?> = mapOf("lang" to language)
                // A Loading result from callApi is ignored, leaving the state at Loading.
                val result = Util.callApi(params, ApiEndpoint.HSS_LIST)

                when (result) {
                    is NetworkResult.Success<*> -> {
                        val jsonData = result.data as String
                        // A malformed reply becomes null and ends as a Success holding an empty
                        // list, not an Error.
                        val hssItems: List<HssChatListItem>? = try {
                            Gson().fromJson(
                                jsonData,
                                object : TypeToken<List<HssChatListItem>>() {}.type
                            )
                        } catch (_: Exception) {
                            null
                        }
                        val chatroomList =
                            hssItems?.let { ChatroomListMapper.toHssChatroomLists(it) }
                                ?: emptyList()
                        mutableState.value = NetworkResult.Success(chatroomList)
                        lastFetchTime.set(System.currentTimeMillis())
                    }
                    is NetworkResult.Error -> mutableState.value = NetworkResult.Error(result.error)
                    is NetworkResult.Loading -> {}
                }
            } finally {
                // Runs even when the coroutine throws or is cancelled, so later fetches are not
                // blocked.
                fetching.set(false)
            }
        }
    }

    /**
     * Restores the state, flag and timestamp to their starting values.
     */
    public override fun onCleared() {
        mutableState.value = NetworkResult.Loading
        fetching.set(false)
        lastFetchTime.set(0L)
        super.onCleared()
    }

}
