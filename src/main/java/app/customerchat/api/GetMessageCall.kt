/*
 * Stores a chatroom id and, on each invocation, calls ChatroomApi.leaveChatroom with it and
 * returns that result.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.network.ChatroomApi

internal class GetMessageCall(
    private val api: ChatroomApi,
    private val chatroomId: Long
) : suspend () -> Any? {
    override suspend fun invoke() = api.leaveChatroom(chatroomId)
}
