package app.customerchat.api

import api.CustomerChatService

/**
 * Holds one unmute request for this chat until it is invoked.
 */
internal class ChatIdCall(private val api: CustomerChatApi, private val chatId: Long) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? = api.unmuteMerchant(chatId)
}
