package app.chat.mapper

import app.resources.ChatsManager
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatDialogue
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatroomListItem
import com.solnobex.android.groupchat.data.models.hss.HssChatListItem
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.data.models.setting.Language
import com.solnobex.android.groupchat.data.models.chat.MessageType

/**
 * Maps the customer chat and HSS list models onto the shared ChatroomList row model.
 */
object ChatroomListMapper {

    /**
     * Unknown types are not rejected: any object other than the three list item types maps to an
     * empty ChatroomList rather than throwing.
     */
    fun toChatroomList(data: Any): ChatroomList {
        return when (data) {
            is CustomerChatroomListItem ->
                ChatroomList(
                    chatroomId = data.chatroomId,
                    chatroomName = data.store?.name,
                    chatroomImgUrl = data.store?.imageUrl,
                    isUnread = data.lastDialogue?.customerUnread,
                    messageId = data.lastDialogue?.dialogueId,
                    messageText = data.lastDialogue?.content,
                    messageCreatedAt = data.lastDialogue?.createdDate,
                    messageSenderId = data.lastDialogue?.senderUserId,
                    messageType = MessageType.fromCode(data.lastDialogue?.dialogueType),
                    isStoreEnabled = data.store?.isEnable,
                    storeCode = data.store?.code,
                    buCode = data.buCode,
                    chatroomType = ChatroomType.CUSTOMER,
                    attachmentList = data.lastDialogue?.attachmentList,
                    messageSenderRole = data.lastDialogue?.senderRole
                )

            is CustomerChatDialogue -> {
                // The store name follows the language setting read on each call; with no settings
                // or any language other than zh, the English name is used.
                val language = ChatsManager.getInstance().settings?.language
                val isChinese = language == Language.zh
                val chatroomName =
                    if (isChinese) data.storeNameZh else data.storeNameEn
                ChatroomList(
                    chatroomId = data.chatroomId,
                    chatroomName = chatroomName,
                    chatroomImgUrl = data.storeImageUrl,
                    isUnread = data.dialogue.customerUnread,
                    messageId = data.dialogue.dialogueId,
                    messageText = data.dialogue.content,
                    messageCreatedAt = data.dialogue.createdDate,
                    messageSenderId = data.dialogue.senderUserId,
                    messageType = MessageType.fromCode(data.dialogue.dialogueType),
                    isStoreEnabled = true,
                    storeCode = data.storeCode,
                    chatroomType = ChatroomType.CUSTOMER,
                    buCode = data.buCode,
                    attachmentList = data.dialogue.attachmentList,
                    messageSenderRole = data.dialogue.senderRole
                )
            }

            is HssChatListItem ->
                ChatroomList(
                    chatroomId = data.id,
                    chatroomName = data.name,
                    chatroomImgUrl = data.iconUrl,
                    isUnread = !data.read,
                    messageId = data.message?.id,
                    messageText = data.message?.content,
                    messageCreatedAt = data.message?.creationDate,
                    messageType = MessageType.HSS,
                    chatroomType = ChatroomType.HSS,
                    isPinned = data.pinned,
                    messagePriority = data.priority,
                    messageTypeCode = data.messageTypeCode
                )

            else -> ChatroomList()
        }
    }

    /**
     * A null list yields an empty list, so callers never receive null; the input order is kept.
     */
    fun toChatroomLists(list: List<CustomerChatroomListItem>?): List<ChatroomList> {
        return list?.map { toChatroomList(it) } ?: ArrayList()
    }

    /**
     * Same null handling as toChatroomLists, for HSS items.
     */
    fun toHssChatroomLists(list: List<HssChatListItem>?): List<ChatroomList> {
        return list?.map { toChatroomList(it) } ?: ArrayList()
    }
}
