package com.solnobex.android.groupchat.data.models.chat

/**
 * Who sent a dialogue, as the server names it in senderRole (matched case sensitively).
 */
enum class SenderRole(val value: String) {
    CUSTOMER("CUSTOMER"),
    MERCHANT("MERCHANT"),
    SYSTEM("SYSTEM");

    /**
     * role is value under another name; both must match the server's upper-case text exactly.
     */
    val role: String get() = value
}
