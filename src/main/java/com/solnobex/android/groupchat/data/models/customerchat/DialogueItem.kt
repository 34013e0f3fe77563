/*
 * Holds one chat dialogue entry. Every field is nullable and defaults to null, so a payload
 * missing any key still builds an instance. An entry can nest the entry it replies to, and it
 * carries image, file, SKU and attachment lists.
 */
package com.solnobex.android.groupchat.data.models.customerchat

import com.google.gson.annotations.SerializedName as FieldAlias
import com.solnobex.android.groupchat.data.models.chat.UserOrderItem
import com.solnobex.android.groupchat.data.models.message.SkuItem

data class DialogueItem(
    var viewType: Int? = null,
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
    val customerUnread: Boolean? = null,
    val orderDetail: UserOrderItem? = null,
    @FieldAlias("metadata")
    val customerMetaData: CustomerMetaData? = null,
    val replyDialogue: DialogueItem? = null,
    val id: Long? = null,
    var attachmentList: List<AttachmentItem>? = null,
)
