/*
 * Describes a message pinned in a chatroom: the pin's own id, status, creator and creation time,
 * alongside a flattened copy of the origin message's sender, content and state.
 */
package com.solnobex.android.groupchat.data.models.chat

import com.solnobex.android.groupchat.data.models.mention.MentionMetadata
import com.solnobex.android.groupchat.data.models.message.SkuItem

/**
 * Only four fields accept null: sender id, mention metadata, tag-user map and reply ancestor id;
 * the image, link and SKU lists are non-null but may be empty.
 */
data class PinnedMessage(
    val id: Long,
    val chatroomId: Long,
    val originMessageId: Long,
    val originMessageSenderId: String?,
    val originMessageSenderName: String,
    val originMessageSenderAvatarImageUrl: String,
    val originMessageSenderMembershipLevel: String,
    val originMessageSenderRoleInChatroom: Int,
    val originMessageSenderStatusInChatroom: Int,
    val originMessageType: Int,
    val originMessageText: String,
    val originMessageProductId: String,
    val originMessageMetadata: MentionMetadata?,
    val originMessageTagUserMap: Map<String, String>?,
    val originMessageImageUrlList: List<String>,
    val originMessageLinkList: List<String>,
    val originMessageReplyAncestorId: Long?,
    val originMessageCreateTime: Long,
    val originMessageStatus: Int,
    val status: Int,
    val creatorId: String,
    val creatorName: String,
    val createTime: Long,
    val originMessageSkuList: List<SkuItem>
)
