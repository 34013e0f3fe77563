package io

import com.solnobex.android.groupchat.data.models.chat.ChatroomList

/**
 * Hears the chatroom list: a chatroom tapped, the retry of a failed load, the end of the list
 * reached, and the list turning empty (which a screen may ignore).
 */
interface ChatroomListCallback {
    /**
     * Every member but onListEmpty has no default and must be implemented.
     */
    fun onRetry()

    fun onChatroomClick(item: ChatroomList)

    fun onLoadMore()

    fun onListEmpty() {}
}
