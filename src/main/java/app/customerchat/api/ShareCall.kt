/*
 * Holds only a ShareBody and, when invoked, passes it alone to ChatroomApi.shareMessages, with no
 * chatroom id involved, returning the result.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.models.share.ShareBody
import com.solnobex.android.groupchat.data.network.ChatroomApi

internal class ShareCall(
    private val api: ChatroomApi,
    private val shareBody: ShareBody
) : suspend () -> Any? {
    override suspend fun invoke() = api.shareMessages(shareBody)
}
