package com.solnobex.android.groupchat.ui.chat.chatroominfo

/**
 * Told by GroupChatroomInfoEditFragment once an edit of the chatroom's name, description and
 * avatar has been saved, with the values that were sent.
 */
interface ChatroomEditCallback {
    /**
     * avatar may be null; the name and the description are always given.
     */
    fun onChatroomEdited(chatroomName: String, chatroomDes: String, avatar: String?)
}
