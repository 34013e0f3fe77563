package com.solnobex.android.groupchat.data.models.chat

/**
 * The business unit a customer chatroom belongs to.
 */
enum class BuCode {
    /**
     * There are only two units; any other unit has no constant here.
     */
    HH,
    LITTLE_MALL
}
