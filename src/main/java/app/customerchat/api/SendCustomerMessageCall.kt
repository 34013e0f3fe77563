package app.customerchat.api

import groupchat.api.CustomerChatApi
import com.solnobex.android.groupchat.data.models.customerchat.SendMessageModel

/**
 * Holds one send request for this chat and model, so it can be deferred and run later.
 */
internal class SendCustomerMessageCall(private val api: CustomerChatService, private val chatId: Long,
                               private val model: SendMessageModel) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? = api.sendCustomerMessage(chatId, model)
}
