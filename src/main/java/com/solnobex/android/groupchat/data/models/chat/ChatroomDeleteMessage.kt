/*
 * Wraps one nullable Long message id that has no default, so it must be passed.
 */
package com.solnobex.android.groupchat.data.models.chat

data class ChatroomDeleteMessage(
        val messageId: Long?
)
