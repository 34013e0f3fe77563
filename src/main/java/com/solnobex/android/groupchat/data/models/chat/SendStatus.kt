package com.solnobex.android.groupchat.data.models.chat

/** Outcome of sending a message, handed to the chat keyboard to reset or keep its input. */
enum class SendStatus(val value: Int) {
    /**
     * Each value equals the constant's ordinal; reordering the constants would break that.
     */
    SUCCESS(0),
    CLEAR(1),
    ERROR(2),
    CANCEL(3)
}
