/*
 * Bundles a nullable chatroom-list result with the load type that produced it and two optional
 * flags into one comparable value.
 */
package io

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.ChatroomList

data class MergeChatroomListData(
        val result: NetworkResult<List<ChatroomList?>>?,
        val apiActionEnum: LoadType,
        val isLoadMore: Boolean?,
        val isUpdateHssOnly: Boolean?
)
