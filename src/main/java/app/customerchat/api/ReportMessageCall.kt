/*
 * Binds a chatroom id to a ReportInfo; when invoked, it forwards both to
 * ChatroomApi.reportChatroom and returns whatever that suspend call yields.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.models.chat.ReportInfo
import com.solnobex.android.groupchat.data.network.ChatroomApi

internal class ReportMessageCall(
    private val api: ChatroomApi,
    private val chatroomId: Long,
    private val reportInfo: ReportInfo
) : suspend () -> Any? {
    override suspend fun invoke() =
        api.reportChatroom(chatroomId, reportInfo)
}
