package app.customerchat.api

import groupchat.api.ChatroomApi

/**
 * Invoking this calls addParticipant, passing the nullable chatroom id unchanged.
 */
internal class GetChatroomCall(
    private val api: ChatroomApi,
    private val chatroomId: Long?
) : suspend () -> Any? {
    override suspend fun invoke() = api.addParticipant(chatroomId)
}
