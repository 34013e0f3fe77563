/*
 * Carries one chat message's fields. Every property is nullable and defaults to null, so callers
 * set only what a message uses, such as content, images, SKU items, files or a reply id.
 */
package com.solnobex.android.groupchat.data.models.customerchat

import com.solnobex.android.groupchat.data.models.message.SkuItem

data class ChatroomSendMessage(
    val dialogueId: Long? = null,
    val senderUserId: String? = null,
    val senderRole: String? = null,
    val dialogueType: String? = null,
    val content: String? = null,
    val orderId: String? = null,
    val createdDate: Long? = null,
    val imageList: List<ImageAndFileItem>? = null,
    val skuList: List<SkuItem>? = null,
    val fileList: List<ImageAndFileItem>? = null,
    val systemMessageType: String? = null,
    val replyDialogueId:Long? = null
)
