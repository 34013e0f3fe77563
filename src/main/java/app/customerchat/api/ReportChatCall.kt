/*
 * This suspend function object holds a chat id and a ReportInfo. Invoking it calls
 * reportCustomerChatroom with both and returns the result as Any?.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.network.CustomerChatService
import com.solnobex.android.groupchat.data.models.chat.ReportInfo

internal class ReportChatCall(private val api: CustomerChatService, private val chatId: Long,
                              private val info: ReportInfo) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? = api.reportCustomerChatroom(chatId, info)
}
