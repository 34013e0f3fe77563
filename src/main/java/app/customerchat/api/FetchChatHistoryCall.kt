/*
 * Wraps one ChatroomApi.getRelatedMessages request as a callable object; invoking it forwards all
 * four stored arguments in constructor order.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.network.ChatroomApi

/**
 * Implementing suspend () -> Any? lets an instance be passed wherever such a block is expected.
 */
internal class FetchChatHistoryCall(
    private val api: ChatroomApi,
    private val chatroomId: Long,
    private val firstLoad: Boolean,
    private val fromId: Long?,
    private val intervalInDays: Long?
) : suspend () -> Any? {
    override suspend fun invoke() =
        api.getRelatedMessages(chatroomId, firstLoad, fromId, intervalInDays)
}
