/*
 * Overwrites a chatroom info's name, description and image URL with values captured at
 * construction; a null imageUrl clears the image, and a null info is skipped.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo

internal class ChatroomDetailsUpdater(
    private val name: String,
    private val description: String,
    private val imageUrl: String?
) : Function1<ChatroomInfo?, Unit> {

    override fun invoke(info: ChatroomInfo?) {
        info?.name = name
        info?.description = description
        info?.imageUrl = imageUrl
    }
}
