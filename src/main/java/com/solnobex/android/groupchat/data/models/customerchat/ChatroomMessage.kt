/*
 * Groups a chatroom's identifiers, its dialogue items and the latest read dialogue id.
 */
package com.solnobex.android.groupchat.data.models.customerchat

data class ChatroomMessage(
    val chatroomId: Long? = null,
    val storeCode: String? = null,
    val dialogueList: List<DialogueItem>? = null,
    val latestReadDialogueId: Long? = null
)
