/*
 * Holds one row of the chat room list as a mutable data record in which every field is optional
 * except the room type. The derived lastMessageTypeEnum takes the explicit
 * chatroomListLastMessageType when it is set, and otherwise maps the numeric lastMessageType
 * through MessageType.fromValue.
 */
package com.solnobex.android.groupchat.data.models.chat

import com.solnobex.android.groupchat.data.models.customerchat.AttachmentItem
import com.solnobex.android.groupchat.data.models.mention.MentionMetadata
import com.solnobex.android.groupchat.data.models.chat.BuCode
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.data.models.chat.MessageType

/**
 * As a data class, equals, hashCode and copy cover every constructor field. Two fields have
 * non-null defaults: priority starts at Int.MAX_VALUE and chatroomTypeEnum starts at GROUP, so a
 * row built with no arguments still has those two values.
 */
data class ChatroomList(
    var id: Long? = null,
    var name: String? = null,
    var imageUrl: String? = null,
    var isUnread: Boolean? = null,
    var lastMessageId: Long? = null,
    var lastMessageType: Int? = null,
    var lastMessageText: String? = null,
    var lastMessageMetadata: MentionMetadata? = null,
    var lastMessageCreateTime: Long? = null,
    var lastMessageStatus: Int? = null,
    var lastMessageCreatorId: String? = null,
    var chatroomListLastMessageType: MessageType? = null,
    var isStoreEnable: Boolean? = null,
    var storeCode: String? = null,
    var tagUserMap: Map<String, String>? = null,
    var chatroomTypeEnum: ChatroomType = ChatroomType.GROUP,
    var buCode: BuCode? = null,
    var isPinned: Boolean? = null,
    var priority: Int? = Int.MAX_VALUE,
    var messageTypeCode: String? = null,
    var attachmentList: List<AttachmentItem>? = null,
    var senderRole: String? = null
) {

    // Falls back to resolving the numeric lastMessageType when no explicit type is set
    val lastMessageTypeEnum: MessageType
        get() = chatroomListLastMessageType ?: MessageType.fromValue(lastMessageType)
}
