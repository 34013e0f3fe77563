package com.solnobex.android.groupchat.listener

import com.solnobex.android.groupchat.data.models.chat.ApiEndpoint
import com.solnobex.android.groupchat.data.models.chat.QuickActionType
import com.solnobex.android.groupchat.data.models.user.ChatsUser

/**
 * Implemented by the host activity / container of the chat: it gives the chat its user and tokens,
 * makes the calls the chat can't make itself, and hears when the chat shows, hides or asks for an action.
 */
interface TokenRequester {
    /**
     * May hand back null, unlike onRequestUser, which must give a user.
     */
    fun onRequestToken(callback: TokenCallback<ChatsUser?>)

    fun onRequestUser(callback: TokenCallback<ChatsUser>)

    /**
     * apiCall and requestParams may be null, and the body handed back may be null too.
     */
    fun onRequestApiCall(apiCall: ApiEndpoint?, requestParams: Map<String, Any?>?, callback: TokenCallback<String?>)

    /**
     * The host calls onDone once it has finished adding the sku.
     */
    fun onRequestAddToCart(sku: String, onDone: () -> Unit)

    fun onReceiveActionFromChatSDK(type: QuickActionType, body: String, backUrl: String)

    fun onChatsUIVisible()

    fun onChatsUIGone()

    fun onChatsDisappear()
}
