package com.solnobex.android.groupchat.ui.chat.chatroomlist

import app.chat.mapper.ChatroomListMapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatroomListItem

/**
 * Turns the untyped data of a chatroom list answer into list rows: group chatrooms come as
 * ChatroomList objects, customer chatrooms as CustomerChatroomListItem (mapped as
 * CustomerChatroomListViewModel maps them). A failed answer gives null.
 */
internal object ChatroomPages {

    private val gson = Gson()

    fun group(result: NetworkResult<*>): List<ChatroomList>? {
        if (result !is NetworkResult.Success) return null
        // A success without data is an empty page, not a failure.
        val data = result.data ?: return emptyList()
        // A Gson round trip: the untyped data is written to a JSON tree and read back as the typed
        // list.
        return gson.fromJson<List<ChatroomList>>(
            gson.toJsonTree(data),
            object : TypeToken<List<ChatroomList>>() {}.type
        )
    }

    fun customer(result: NetworkResult<*>): List<ChatroomList>? {
        if (result !is NetworkResult.Success) return null
        // Null data is passed to the mapper as null.
        return ChatroomListMapper.toChatroomLists(
            result.data?.let {
                gson.fromJson<List<CustomerChatroomListItem>>(
                    gson.toJsonTree(it),
                    object : TypeToken<List<CustomerChatroomListItem>>() {}.type
                )
            }
        )
    }

    /** Both pages in one list, newest first; null only when both failed. */
    fun merge(first: List<ChatroomList>?, second: List<ChatroomList>?): List<ChatroomList>? {
        // One failed side still gives the other side's rows.
        if (first == null && second == null) return null
        // A row without a time counts as 0 and sorts last. The sort is stable, so rows of first
        // stay ahead of rows of second at equal times.
        return (first.orEmpty() + second.orEmpty()).sortedByDescending { it.lastMessageCreateTime ?: 0L }
    }
}
