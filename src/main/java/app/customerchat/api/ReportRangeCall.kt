/*
 * This suspend function object holds a chat id, a dialogue id and a ReportInfo. Invoking it passes
 * all three to reportDialogue and returns the untyped result.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.network.CustomerChatService
import com.solnobex.android.groupchat.data.models.chat.ReportInfo

internal class ReportRangeCall(private val api: CustomerChatService, private val chatId: Long,
                               private val dialogueId: Long, private val info: ReportInfo) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? = api.reportDialogue(chatId, dialogueId, info)
}
