/*
 * Keeps a chatroom id and a username; invoking it calls ChatroomApi.removeUser with both and
 * returns that call's result.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.network.ChatroomApi

internal class SearchMessageCall(
    private val api: ChatroomApi,
    private val chatroomId: Long,
    private val username: String
) : suspend () -> Any? {
    override suspend fun invoke() =
        api.removeUser(chatroomId, username)
}
