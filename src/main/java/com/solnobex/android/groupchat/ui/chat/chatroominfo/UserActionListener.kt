package com.solnobex.android.groupchat.ui.chat.chatroominfo

import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo

/**
 * Told by [GroupChatroomInfoUserListAdapter] when a member row is tapped, and when a member is
 * marked as having left or been blocked.
 */
interface UserActionListener {
    fun onUserClicked(userInfo: ChatroomUserInfo)

    /**
     * Default empty bodies let a listener handle only taps. position is the row's index in the
     * adapter's items.
     */
    fun onUserRemoved(userId: String, position: Int) {}

    fun onUserBlocked(userId: String, position: Int) {}
}
