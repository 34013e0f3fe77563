/*
 * Builds the shared chat ChatroomMessage model, imported as Message, from customer-chat dialogues,
 * HSS chatroom items and pinned-message records. Customer dialogues get a view type that marks
 * warnings, system action lists and customer-sent messages, then have their fields copied, with
 * image objects turned into a list of URL strings. HSS items and pinned records each fill their
 * own subset of fields. Every method builds a fresh list in input order and keeps no state between
 * calls.
 */
package app.chat.mapper

import com.solnobex.android.groupchat.data.models.chat.PinnedMessage
import com.solnobex.android.groupchat.data.models.customerchat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.customerchat.DialogueItem
import com.solnobex.android.groupchat.data.models.hss.HssChatroomItem
import com.solnobex.android.groupchat.data.models.chat.MessageType
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage as Message

object ChatroomMessageMapper {

    // View type of a dialogue: 5 warning, 6 system action list, 1 sent by the customer, 0 otherwise
    private fun DialogueItem.getMessageType(): Int {
        // The type checks run before the role check. A warning sent by CUSTOMER therefore gets 5,
        // not 1. The role is compared to the exact string "CUSTOMER".
        return when {
            this.dialogueType == MessageType.WARNING.code -> 5
            this.dialogueType == MessageType.SYSTEM_ACTION_LIST.code -> 6
            this.senderRole == "CUSTOMER" -> 1
            else -> 0
        }
    }

    fun toChatroomMessages(messages: ChatroomMessage): List<Message> {
        val newList: MutableList<Message> = mutableListOf()
        // A null or empty dialogueList returns an empty list. Every message otherwise receives the
        // chatroomId of the enclosing response, not a per-dialogue value.
        if (!messages.dialogueList.isNullOrEmpty()) {
            // The field mapping matches toChatroomMessage field for field. Single and batch
            // conversions give the same Message for a dialogue only while both lists stay the
            // same.
            messages.dialogueList.forEach {
                // imageUrlList holds each image's url converted to a string and copied into an
                // ArrayList; it stays null when imageList is null. attachmentList is copied into a
                // new mutable list.
                newList.add(
                    Message(
                        viewType = it.getMessageType(),
                        id = it.dialogueId,
                        chatroomId = messages.chatroomId,
                        text = it.content,
                        imageUrlList = it.imageList?.map { image -> image.url.toString() }
                            ?.let { list -> ArrayList(list) },
                        creatorId = it.senderUserId,
                        createTime = it.createdDate,
                        imageList = it.imageList,
                        fileList = it.fileList,
                        dialogueType = it.dialogueType,
                        skuList = it.skuList,
                        senderRole = it.senderRole,
                        senderId = it.senderUserId,
                        messageType = MessageType.fromCode(it.dialogueType),
                        orderDetail = it.orderDetail,
                        customerMetaData = it.customerMetaData,
                        replyDialogue = it.replyDialogue,
                        systemMessageType = it.systemMessageType,
                        attachmentList = it.attachmentList?.toMutableList(),
                    ),
                )
            }
        }
        return newList
    }

    /**
     * Each HSS item becomes a message whose linkList is a one-element list holding the item's url,
     * with messageType fixed to HSS. No viewType or chatroomId is passed.
     */
    fun toHssChatroomMessages(hssChatroomMessages: List<HssChatroomItem>): List<Message> {
        val newList: MutableList<Message> = mutableListOf()
        hssChatroomMessages.forEach {
            newList.add(
                Message(
                    id = it.id,
                    creatorName = it.name,
                    text = it.content,
                    linkList = listOf(it.url),
                    createTime = it.creationDate,
                    creatorAvatarImageUrl = it.iconUrl,
                    messageType = MessageType.HSS,
                    subtypeCode = it.subtypeCode,
                ),
            )
        }
        return newList
    }

    /**
     * This is the single-dialogue form, where the chatroom id comes from the caller instead of a
     * ChatroomMessage wrapper. A null chatroomId is passed through as is.
     */
    fun toChatroomMessage(dialogue: DialogueItem, chatroomId: Long?): Message {
        return Message(
            viewType = dialogue.getMessageType(),
            id = dialogue.dialogueId,
            chatroomId = chatroomId,
            text = dialogue.content,
            imageUrlList = dialogue.imageList?.map { image -> image.url.toString() }
                ?.let { list -> ArrayList(list) },
            creatorId = dialogue.senderUserId,
            createTime = dialogue.createdDate,
            imageList = dialogue.imageList,
            fileList = dialogue.fileList,
            dialogueType = dialogue.dialogueType,
            skuList = dialogue.skuList,
            senderRole = dialogue.senderRole,
            senderId = dialogue.senderUserId,
            messageType = MessageType.fromCode(dialogue.dialogueType),
            orderDetail = dialogue.orderDetail,
            customerMetaData = dialogue.customerMetaData,
            replyDialogue = dialogue.replyDialogue,
            systemMessageType = dialogue.systemMessageType,
            attachmentList = dialogue.attachmentList?.toMutableList(),
        )
    }

    /**
     * Each pinned record is turned back into the message it pins. id is the original message id,
     * while lastPinnedRecordId keeps the pinned record's own id.
     */
    fun toPinnedChatroomMessages(pinnedRecords: List<PinnedMessage>): List<Message> {
        var message: Message
        val newList: MutableList<Message> = mutableListOf()
        for (i in pinnedRecords.indices) {
            // createTime comes from the pinned record, not the original message. creatorId is the
            // sender id converted to a string. messageType is resolved with fromValue on
            // originMessageType, unlike the dialogue paths, which use fromCode. imageList is
            // explicitly null, and the URL list is copied into a mutable list.
            message = Message(
                id = pinnedRecords[i].originMessageId,
                chatroomId = pinnedRecords[i].chatroomId,
                type = pinnedRecords[i].originMessageType,
                text = pinnedRecords[i].originMessageText,
                imageUrlList = pinnedRecords[i].originMessageImageUrlList.toMutableList(),
                linkList = pinnedRecords[i].originMessageLinkList,
                productId = pinnedRecords[i].originMessageProductId,
                metadata = pinnedRecords[i].originMessageMetadata,
                tagUserMap = pinnedRecords[i].originMessageTagUserMap,
                creatorId = pinnedRecords[i].originMessageSenderId.toString(),
                creatorName = pinnedRecords[i].originMessageSenderName,
                creatorAvatarImageUrl = pinnedRecords[i].originMessageSenderAvatarImageUrl,
                creatorMembershipLevel = pinnedRecords[i].originMessageSenderMembershipLevel,
                creatorRoleInChatroom = pinnedRecords[i].originMessageSenderRoleInChatroom,
                createTime = pinnedRecords[i].createTime,
                status = pinnedRecords[i].originMessageStatus,
                replyAncestorId = pinnedRecords[i].originMessageReplyAncestorId,
                lastPinnedRecordId = pinnedRecords[i].id,
                imageList = null,
                messageType = MessageType.fromValue(pinnedRecords[i].originMessageType),
                skuList = pinnedRecords[i].originMessageSkuList,
            )
            // The output keeps the order of pinnedRecords.
            newList.add(message)
        }
        return newList
    }
}
