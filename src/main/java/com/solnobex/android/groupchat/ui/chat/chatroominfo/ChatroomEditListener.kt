/*
 * Applies a finished chatroom edit: redraws the fragment header, copies the new values into its
 * loaded ChatroomInfo, then passes them to the fragment's callback.
 */
package com.solnobex.android.groupchat.ui.chat.chatroominfo

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo

class ChatroomEditListener internal constructor(private val fragment: GroupChatroomInfoFragment) : ChatroomEditCallback {
    override fun onChatroomEdited(chatroomName: String, chatroomDes: String, avatar: String?) {
        fragment.bindHeader(chatroomName, chatroomDes, avatar)
        // Skipped when no info is loaded; the callback call below still runs if a callback is set.
        fragment.chatroomInfo?.let { info: ChatroomInfo ->
            info.name = chatroomName
            info.description = chatroomDes
            info.imageUrl = avatar
        }

        fragment.callback?.onChatroomChanged(chatroomName, chatroomDes, avatar)
    }
}
