/*
 * Posts each participants result to the view model together with its load direction and a flag.
 * The flag is true only when the page size is not 50.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomParticipants
import com.solnobex.android.groupchat.data.models.chat.LoadType
import kotlinx.coroutines.flow.FlowCollector

internal class ParticipantsCollector(
    private val viewModel: ChatroomViewModel,
    private val direction: LoadType,
    private val pageSize: Int
) : FlowCollector<NetworkResult<ChatroomParticipants>> {
    override suspend fun emit(result: NetworkResult<ChatroomParticipants>) {
        // For example, pageSize 20 gives true and pageSize 50 gives false. Observers receive all
        // three values as a single Triple.
        viewModel.participantsLiveData.postValue(
            Triple(
                direction,
                result,
                pageSize != 50
            )
        )
    }
}
