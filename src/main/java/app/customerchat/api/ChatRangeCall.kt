/*
 * When invoked, this suspend function object calls markDialogueAsRead with the stored chat and
 * dialogue ids and returns the result untyped.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.network.CustomerChatService

internal class ChatRangeCall(private val api: CustomerChatService, private val chatId: Long,
                             private val dialogueId: Long) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? = api.markDialogueAsRead(chatId, dialogueId)
}
