package com.solnobex.android.groupchat.data.models.chat

/**
 * Chatroom list tab / chat mode, in the order of the chatroom list tabs; [code] is the type the
 * server gives a chatroom.
 */
enum class ChatroomType(val code: String) {
    /**
     * Declaration order is the tab order, so reordering constants moves the tabs.
     */
    ALL("ALL"),
    UNREAD("UNREAD"),
    GROUP("GROUP"),
    CUSTOMER("CUSTOMER"),
    HSS("HSS")
}
