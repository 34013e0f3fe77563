package app.customerchat.api

import groupchat.api.ChatroomApi

/**
 * Invoking this calls removeUser, passing the chatroom id and username unchanged.
 */
internal class SearchMessageCall(
    private val api: ChatroomApi,
    private val chatroomId: Long,
    private val username: String
) : suspend () -> Any? {
    override suspend fun invoke() =
        api.removeUser(chatroomId, username)
}
