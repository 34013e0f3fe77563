/*
 * Pairs a chatroom id with an UpdateChatroomInfoModel; invoking this object forwards both to
 * ChatroomApi.updateChatroomInfo and returns the response. The stored model reference is passed at
 * call time, not when the object is constructed.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.models.chat.UpdateChatroomInfoModel
import com.solnobex.android.groupchat.data.network.ChatroomApi

internal class UpdateChatroomCall(
    private val api: ChatroomApi,
    private val chatroomId: Long,
    private val updateChatroomInfoModel: UpdateChatroomInfoModel
) : suspend () -> Any? {
    override suspend fun invoke() =
        api.updateChatroomInfo(chatroomId, updateChatroomInfoModel)
}
