/*
 * Overwrites a ChatroomInfo's name, description and image URL in place with the values given at
 * construction; a null info is skipped.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo

internal class ChatroomInfoUpdater(
    private val name: String,
    private val description: String,
    private val imageUrl: String
) : (ChatroomInfo?) -> Unit {
    override fun invoke(info: ChatroomInfo?) {
        info?.name = name
        info?.description = description
        info?.imageUrl = imageUrl
    }
}
