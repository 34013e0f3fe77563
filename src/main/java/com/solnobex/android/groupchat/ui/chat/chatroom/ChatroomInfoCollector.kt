/*
 * Handles chatroom-info results. On success it publishes the data to the view model, updates the
 * shared chatroomId, and fills lastReadId once; all other results are ignored.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatroomInfo
import java.util.concurrent.atomic.AtomicReference

internal class ChatroomInfoCollector(
    private val model: CustomerChatroomViewModel,
    private val chatroomId: AtomicReference<Long?>,
    private val lastReadId: AtomicReference<Long?>
) : kotlinx.coroutines.flow.FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        if (value is NetworkResult.Success<*>) {
            // A null payload still posts null and sets chatroomId to null.
            val info = value.data as CustomerChatroomInfo?
            model.chatroomInfo.postValue(info)
            chatroomId.set(info?.chatroomId)
            // Only fills lastReadId while it is null, so a later success cannot move a stored
            // value; if the first info is null, a later success can still set it.
            if (lastReadId.get() == null) {
                lastReadId.set(info?.customerLastReadDialogueId)
            }
        }
    }
}
