/*
 * Forwards every user read status result, Loading and Error included, unchanged to
 * userStatusLiveData; postValue lets emission happen off the main thread.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/** Collector for user read status updates */
internal class ReadStatusCollector(private val model: GroupChatroomViewModel) :
    FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) = onReadStatus(value)

    suspend fun onReadStatus(result: NetworkResult<*>) {
        model.userStatusLiveData.postValue(result)
    }
}
