/*
 * Captures a chatroom id and a message id; invoking it calls ChatroomApi.markMessageAsRead with
 * both, in that order, and returns its result.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.network.ChatroomApi

internal class GetUnreadCountCall(
    private val api: ChatroomApi,
    private val chatroomId: Long,
    private val messageId: Long
) : suspend () -> Any? {
    override suspend fun invoke() =
        api.markMessageAsRead(chatroomId, messageId)
}
