/*
 * Holds a nullable chatroom id and, when invoked, calls ChatroomApi.addParticipant with it, null
 * included.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.network.ChatroomApi

internal class GetChatroomCall(
    private val api: ChatroomApi,
    private val chatroomId: Long?
) : suspend () -> Any? {
    override suspend fun invoke() = api.addParticipant(chatroomId)
}
