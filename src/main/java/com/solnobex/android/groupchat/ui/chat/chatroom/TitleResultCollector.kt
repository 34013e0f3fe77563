/*
 * Posts chatroom title change results to deleteMessageEvent, replacing any Success payload with
 * the title passed at construction so observers never see the server's data, and forwarding
 * Loading or Error unchanged.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/** Collector for chatroom title change results */
internal class TitleResultCollector(
    private val model: GroupChatroomViewModel,
    private val title: String
) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) = onTitleResult(value)

    suspend fun onTitleResult(result: NetworkResult<*>) {
        if (result is NetworkResult.Success) model.deleteMessageEvent.postValue(NetworkResult.Success(title))
        else model.deleteMessageEvent.postValue(result)
    }
}
