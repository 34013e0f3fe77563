/*
 * Fetches customer chatrooms and the empty-list image from CustomerChatRepository and publishes
 * both as LiveData. load() collects a paged fetch, reads each successful untyped answer back as
 * CustomerChatroomListItem through a Gson round trip, maps it to ChatroomList rows and posts it
 * paired with its LoadType. loadInitial() posts the image for the user's language to
 * resultLiveData. Both run as coroutines in viewModelScope, so their collection stops when the
 * ViewModel is cleared, and clear() resets both values to null.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.mapper.ChatroomListMapper
import app.resources.ChatsManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import com.solnobex.android.groupchat.data.models.chat.ChatroomListEmptyImage
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatroomListItem
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import kotlinx.coroutines.launch

/**
 * Customer chatroom list state: the last page loaded with its load type, and the empty-list image.
 */
class CustomerChatroomListViewModel(private val customerChatRepository: CustomerChatRepository) : ViewModel() {

    private val gson = Gson()

    /**
     * Null before the first page and after clear(); the LoadType in the pair lets the observer
     * tell a first page (INIT) from an older page (LOAD_BACKWARD).
     */
    private val uiStateMutable = MutableLiveData<Pair<LoadType, NetworkResult<List<ChatroomList?>?>>?>()
    val uiState: LiveData<Pair<LoadType, NetworkResult<List<ChatroomList?>?>>?>
        get() = uiStateMutable

    private val resultMutable = MutableLiveData<NetworkResult<ChatroomListEmptyImage?>?>()
    val resultLiveData: LiveData<NetworkResult<ChatroomListEmptyImage?>?>
        get() = resultMutable

    /** Loads the empty-list image for the user's language. */
    fun loadInitial() {
        viewModelScope.launch {
            // Without settings or a language the key falls back to zh; otherwise the language
            // constant's name is the key.
            val language = ChatsManager.getInstance().settings?.language?.name ?: "zh"
            customerChatRepository.loadByKey(language).collect { result ->
                when (result) {
                    is NetworkResult.Success -> resultMutable.postValue(
                        NetworkResult.Success(convert(result.data, ChatroomListEmptyImage::class.java))
                    )
                    is NetworkResult.Error -> resultMutable.postValue(result)
                    // Loading posts nothing, so resultLiveData keeps its previous value until the
                    // answer arrives.
                    NetworkResult.Loading -> {}
                }
            }
        }
    }

    /** Loads the first page (INIT) or the page older than [time] (LOAD_BACKWARD), newest first. */
    fun load(loadType: LoadType, time: Long) {
        viewModelScope.launch {
            // The first-page flag is true only for INIT; the third argument is always false from
            // here.
            customerChatRepository.fetchWithFlag(time, loadType == LoadType.INIT, false).collect { result ->
                val chatrooms: NetworkResult<List<ChatroomList?>?> = when (result) {
                    is NetworkResult.Success -> NetworkResult.Success(
                        ChatroomListMapper.toChatroomLists(
                            result.data?.let {
                                // When data is null the mapper gets null; otherwise serializing to
                                // a tree and parsing back turns untyped data, such as maps, into
                                // typed items.
                                gson.fromJson<List<CustomerChatroomListItem>>(
                                    gson.toJsonTree(it),
                                    object : TypeToken<List<CustomerChatroomListItem>>() {}.type
                                )
                            }
                        )
                    )
                    is NetworkResult.Error -> result
                    // The list keeps its rows until the page arrives
                    NetworkResult.Loading -> return@collect
                }
                // postValue keeps only the latest value until the main thread runs, so two quick
                // emissions may reach the observer as one.
                uiStateMutable.postValue(loadType to chatrooms)
            }
        }
    }

    /** Drops the held page and image, so the next view starts empty. */
    fun clear() {
        uiStateMutable.postValue(null)
        resultMutable.postValue(null)
    }

    /**
     * Null data gives null; anything else is re-read as the given class through the same tree
     * round trip.
     */
    private fun <T> convert(data: Any?, type: Class<T>): T? =
        data?.let { gson.fromJson(gson.toJsonTree(it), type) }
}
