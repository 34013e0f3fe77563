package com.solnobex.android.groupchat.data.models.chat

/**
 * The action a quick action item or a system message asks the host app to take.
 */
enum class QuickActionType {
    /**
     * Passed to TokenRequester.onReceiveActionFromChatSDK, where the host acts on each constant.
     */
    STORE,
    STORE_GROUP,
    ORDER_DETAIL,
    PRODUCT,
    GENERIC,
    CHATBOT,
    THEPLACE_CHAT
}
