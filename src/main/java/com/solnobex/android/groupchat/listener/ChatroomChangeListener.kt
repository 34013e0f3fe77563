package com.solnobex.android.groupchat.listener

/**
 * Hears that a group chatroom's name, description or picture was edited, so the chatroom screen
 * shows the new values.
 */
interface ChatroomChangeListener {
    /**
     * imageUrl alone may be null; the name and description are always given.
     */
    fun onChatroomChanged(chatroomName: String, chatroomDes: String, imageUrl: String?)
}
