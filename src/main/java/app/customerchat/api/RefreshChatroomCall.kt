/*
 * Stores a refresh flag and a chatroom id; invoking it calls ChatroomApi.getUnreadChatroomList
 * with the flag first and the id second.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.network.ChatroomApi

internal class RefreshChatroomCall(
    private val api: ChatroomApi,
    private val chatroomRefresh: Boolean,
    private val chatroomId: Long
) : suspend () -> Any? {
    override suspend fun invoke() =
        api.getUnreadChatroomList(chatroomRefresh, chatroomId)
}
