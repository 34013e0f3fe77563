/*
 * Publishes chatroom-info results from a flow. Only a Success changes anything: it posts the info
 * to the view model and stores the chatroom id and the last-read dialogue id in atomic holders
 * that the caller shares.
 */
package com.solnobex.android.groupchat.ui.customerchat

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatroomInfo
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector

internal class ChatroomInfoCollector(
    private val model: ChatroomViewModel,
    private val chatroomId: AtomicReference<Long?>,
    private val customerLastReadDialogueId: AtomicReference<Long?>
) : FlowCollector<NetworkResult<CustomerChatroomInfo>> {
    override suspend fun emit(value: NetworkResult<CustomerChatroomInfo>) {
        handleChatroomInfo(value)
    }

    suspend fun handleChatroomInfo(value: NetworkResult<CustomerChatroomInfo>) {
        if (value is NetworkResult.Success) {
            val info = value.data
            model.chatroomInfo.postValue(info)
            // A Success with null data sets both holders to null rather than keeping their earlier
            // values.
            chatroomId.set(info?.chatroomId)
            customerLastReadDialogueId.set(info?.customerLastReadDialogueId)
        }
    }
}
