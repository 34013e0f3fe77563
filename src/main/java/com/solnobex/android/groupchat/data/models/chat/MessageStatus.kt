package com.solnobex.android.groupchat.data.models.chat

/**
 * A message's status as the server gives it: 1 for a normal message, 0 once it is deleted (a
 * chatroom's last message turns from 1 to 0 when a delete event for it arrives).
 */
enum class MessageStatus(val value: Int) {
    DELETED(0),
    NORMAL(1);

    /**
     * code is value under another name, so both give the same number.
     */
    val code: Int get() = value
}
