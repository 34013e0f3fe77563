/*
 * When invoked, this suspend function object calls unmuteMerchant with the stored chat id.
 */
package app.customerchat.api

import com.solnobex.android.groupchat.data.network.CustomerChatService

internal class ChatIdCall(private val api: CustomerChatService, private val chatId: Long) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? = api.unmuteMerchant(chatId)
}
