/*
 * One row of a customer's chatroom list: id, business code, store, created date and last dialogue,
 * all nullable.
 */
package com.solnobex.android.groupchat.data.models.customerchat

import com.solnobex.android.groupchat.data.models.chat.BuCode

data class CustomerChatroomListItem(
    val chatroomId: Long?,
    val buCode: BuCode? = null,
    val store: CustomerStore?,
    val createdDate: Long?,
    val lastDialogue: DialogueItem?
)
