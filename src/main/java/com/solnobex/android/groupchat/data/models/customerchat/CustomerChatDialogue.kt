/*
 * Pairs one DialogueItem with its chatroom, customer and store details; only buCode, storeCode and
 * dialogue must be non-null.
 */
package com.solnobex.android.groupchat.data.models.customerchat

import com.solnobex.android.groupchat.data.models.chat.BuCode

data class CustomerChatDialogue(
    val chatroomId: Long?,
    val customerId: String?,
    val buCode: BuCode,
    val storeCode: String,
    val createdDate: Long?,
    val storeNameEn: String?,
    val storeNameZh: String?,
    val storeImageUrl: String?,
    val dialogue: DialogueItem
)
