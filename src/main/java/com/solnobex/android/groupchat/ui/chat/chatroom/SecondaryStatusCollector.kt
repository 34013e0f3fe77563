/*
 * Forwards every result unchanged to messageCountLiveData; emit accepts only NetworkResult<Any?>
 * while the handler takes any NetworkResult, so callers may also invoke it directly.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/** Collector for secondary status results */
internal class SecondaryStatusCollector(private val model: GroupChatroomViewModel) :
    FlowCollector<NetworkResult<Any?>> {
    override suspend fun emit(value: NetworkResult<Any?>) = onSecondaryStatus(value)

    suspend fun onSecondaryStatus(result: NetworkResult<*>) {
        model.messageCountLiveData.postValue(result)
    }
}
