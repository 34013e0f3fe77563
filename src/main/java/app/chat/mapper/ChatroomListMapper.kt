/*
 * Converts chat models from different sources into the single ChatroomList shape used for chatroom
 * lists. toChatroomList picks a branch by the runtime type of its argument: customer chatroom list
 * items, single customer dialogues and HSS list items each fill their own set of fields, and any
 * other input yields a default ChatroomList. The two list helpers pass each element through that
 * dispatcher and turn a null list into an empty one.
 */
package app.chat.mapper

import app.resources.ChatsManager
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatDialogue
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatroomListItem
import com.solnobex.android.groupchat.data.models.hss.HssChatListItem
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.data.models.setting.Language
import com.solnobex.android.groupchat.data.models.chat.MessageType

object ChatroomListMapper {

    /**
     * The parameter is Any so one entry point serves every source. An unsupported type does not
     * fail: the else branch returns an empty ChatroomList with default fields.
     */
    fun toChatroomList(data: Any): ChatroomList {
        // Customer list items read store and last-dialogue fields through safe calls, so a missing
        // store or last dialogue leaves those fields null. HSS items invert the read flag, so read
        // = true gives isUnread = false, and their last message type is always MessageType.HSS.
        return when (data) {
            is CustomerChatroomListItem ->
                ChatroomList(
                    id = data.chatroomId,
                    name = data.store?.name,
                    imageUrl = data.store?.imageUrl,
                    isUnread = data.lastDialogue?.customerUnread,
                    lastMessageId = data.lastDialogue?.dialogueId,
                    lastMessageText = data.lastDialogue?.content,
                    lastMessageCreateTime = data.lastDialogue?.createdDate,
                    lastMessageCreatorId = data.lastDialogue?.senderUserId,
                    chatroomListLastMessageType = MessageType.fromCode(data.lastDialogue?.dialogueType),
                    isStoreEnable = data.store?.isEnable,
                    storeCode = data.store?.code,
                    buCode = data.buCode,
                    chatroomTypeEnum = ChatroomType.CUSTOMER,
                    attachmentList = data.lastDialogue?.attachmentList,
                    senderRole = data.lastDialogue?.senderRole
                )

            is CustomerChatDialogue -> {
                // If settings or its language is null, the comparison below is false and the
                // English store name is used; only Language.zh selects the Chinese name.
                val language = ChatsManager.getInstance().settings?.language
                val isChinese = language == Language.zh
                val chatroomName =
                    if (isChinese) data.storeNameZh else data.storeNameEn
                // Unlike the list-item branch, isStoreEnable is fixed to true here, and dialogue
                // is read without null checks.
                ChatroomList(
                    id = data.chatroomId,
                    name = chatroomName,
                    imageUrl = data.storeImageUrl,
                    isUnread = data.dialogue.customerUnread,
                    lastMessageId = data.dialogue.dialogueId,
                    lastMessageText = data.dialogue.content,
                    lastMessageCreateTime = data.dialogue.createdDate,
                    lastMessageCreatorId = data.dialogue.senderUserId,
                    chatroomListLastMessageType = MessageType.fromCode(data.dialogue.dialogueType),
                    isStoreEnable = true,
                    storeCode = data.storeCode,
                    chatroomTypeEnum = ChatroomType.CUSTOMER,
                    buCode = data.buCode,
                    attachmentList = data.dialogue.attachmentList,
                    senderRole = data.dialogue.senderRole
                )
            }

            is HssChatListItem ->
                ChatroomList(
                    id = data.id,
                    name = data.name,
                    imageUrl = data.iconUrl,
                    isUnread = !data.read,
                    lastMessageId = data.message?.id,
                    lastMessageText = data.message?.content,
                    lastMessageCreateTime = data.message?.creationDate,
                    chatroomListLastMessageType = MessageType.HSS,
                    chatroomTypeEnum = ChatroomType.HSS,
                    isPinned = data.pinned,
                    priority = data.priority,
                    messageTypeCode = data.messageTypeCode
                )

            else -> ChatroomList()
        }
    }

    /**
     * A null input returns a new empty ArrayList. Each element goes through the
     * CustomerChatroomListItem branch of toChatroomList.
     */
    fun toChatroomLists(list: List<CustomerChatroomListItem>?): List<ChatroomList> {
        return list?.map { toChatroomList(it) } ?: ArrayList()
    }

    /**
     * Uses the HssChatListItem branch and keeps the input order.
     */
    fun toHssChatroomLists(list: List<HssChatListItem>?): List<ChatroomList> {
        return list?.map { toChatroomList(it) } ?: ArrayList()
    }
}
