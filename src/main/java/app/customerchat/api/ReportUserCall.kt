/*
 * Holds a user id, a chatroom id and a ReportInfo; invoking it passes them, in that order, to
 * ChatroomApi.reportMessage and returns its result.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.models.chat.ReportInfo
import com.solnobex.android.groupchat.data.network.ChatroomApi

internal class ReportUserCall(
    private val api: ChatroomApi,
    private val userId: Long,
    private val chatroomId: Long,
    private val reportInfo: ReportInfo
) : suspend () -> Any? {
    override suspend fun invoke() =
        api.reportMessage(userId, chatroomId, reportInfo)
}
