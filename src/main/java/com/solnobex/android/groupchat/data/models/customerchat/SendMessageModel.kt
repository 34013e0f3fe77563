/*
 * Holds an outgoing message: dialogueType is required, every other field defaults to null, and
 * only attachmentList is a var, so it can be reassigned after construction.
 */
package com.solnobex.android.groupchat.data.models.customerchat

import com.solnobex.android.groupchat.data.models.chat.UserOrderItem
import com.solnobex.android.groupchat.data.models.message.SkuItem

data class SendMessageModel(
    val dialogueType: String,
    val content: String? = null,
    val orderId: String? = null,
    val imageList: List<ImageAndFileItem>? = null,
    val skuList: List<SkuItem>? = null,
    val fileList: List<ImageAndFileItem>? = null,
    val orderDetail: UserOrderItem? = null,
    val replyDialogueId: Long? = null,
    var attachmentList: List<AttachmentItem>? = null,
)
