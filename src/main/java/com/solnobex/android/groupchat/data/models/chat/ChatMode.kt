package com.solnobex.android.groupchat.data.models.chat

/** Chat mode of the chats home, with the position of its tab. */
enum class ChatMode(val tabPosition: Int) {
    /**
     * tabPosition must match the tab order on the chats home: group at 0, customer at 1.
     */
    GROUP(0),
    CUSTOMER(1)
}
