package com.solnobex.android.groupchat.data.models.customerchat

/**
 * The system a customer chatroom can be handed to (its code goes to the server as [nickname]).
 * Only the chatbot is asked for by this code; its code is taken as its name.
 */
enum class NicknameModel(val nickname: String) {
    /**
     * The code sent when a customer chatroom is handed to the chatbot.
     */
    CHATBOT("CHATBOT")
}
