/*
 * Posts each result to urlPreviewEvent as a Triple of the load type, the result and a flag. The
 * flag is true whenever pageSize is not 50, so 20 gives true and 50 gives false.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class StatusCollector(
    private val viewModel: GroupChatroomViewModel,
    private val loadType: LoadType,
    private val pageSize: Int
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        viewModel.urlPreviewEvent.postValue(Triple(loadType, value, pageSize != 50))
    }
}
