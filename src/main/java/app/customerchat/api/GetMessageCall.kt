package app.customerchat.api

import groupchat.api.ChatroomApi

/**
 * Invoking this calls leaveChatroom for the stored chatroom id.
 */
internal class GetMessageCall(
    private val api: ChatroomApi,
    private val chatroomId: Long
) : suspend () -> Any? {
    override suspend fun invoke() = api.leaveChatroom(chatroomId)
}
