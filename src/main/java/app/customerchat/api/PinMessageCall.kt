/*
 * Packages a chatroom id and a PinMessageModel as a callable suspend function; each invocation
 * sends them to ChatroomApi.pinMessage and returns the response unchanged.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.models.chat.PinMessageModel
import com.solnobex.android.groupchat.data.network.ChatroomApi

internal class PinMessageCall(
    private val api: ChatroomApi,
    private val chatroomId: Long,
    private val pinMessageModel: PinMessageModel
) : suspend () -> Any? {
    override suspend fun invoke() =
        api.pinMessage(chatroomId, pinMessageModel)
}
