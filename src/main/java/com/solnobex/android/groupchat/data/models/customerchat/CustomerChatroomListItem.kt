package com.solnobex.android.groupchat.data.models.customerchat

import business.BuCode

/**
 * buCode defaults to null, so it may be omitted when constructing an item.
 */
data class CustomerChatroomListItem(
    val chatroomId: Long?,
    val buCode: BuCode? = null,
    val store: CustomerStore?,
    val createdDate: Long?,
    val lastDialogue: DialogueItem?
)
