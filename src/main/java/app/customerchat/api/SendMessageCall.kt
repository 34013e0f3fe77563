/*
 * Wraps a SendMessageModel and its chatroom id as a suspend function. Each invoke calls
 * ChatroomApi.sendMessage, so invoking the same object twice makes that call twice.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.models.chat.SendMessageModel
import com.solnobex.android.groupchat.data.network.ChatroomApi

internal class SendMessageCall(
    private val api: ChatroomApi,
    private val chatroomId: Long,
    private val sendMessageModel: SendMessageModel
) : suspend () -> Any? {
    override suspend fun invoke() =
        api.sendMessage(chatroomId, sendMessageModel)
}
