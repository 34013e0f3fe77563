/*
 * ALL-tab subclass of the combined list. It supplies MergeChatroomListViewModel,
 * ChatroomListLoader for the HSS rows and the ALL chat mode, and handles the message, join, edit
 * and dialogue events that the base fragment passes on. Rows are only added or updated here;
 * removal comes solely from the base fragment's leave and block handling.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import app.chat.mapper.ChatroomListMapper
import app.resources.ChatsManager
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.data.models.chat.TabMode
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

/**
 * The ALL tab: group, customer and HSS chatrooms in one list. The list pages through
 * [MergeChatroomListViewModel]; the HSS rows are merged in by [ChatroomListLoader]; live events
 * of both chat kinds update the rows.
 */
class MergeChatroomListFragment : CombinedChatroomListFragment() {

    companion object {
        fun create(version: TabMode) = MergeChatroomListFragment().withVersion(version)
    }

    /**
     * Casts the base's listViewModel, which holds this type because newListViewModel always builds
     * it; reading it before setupViewModels throws.
     */
    internal val mergeChatroomListViewModel: MergeChatroomListViewModel
        get() = listViewModel as MergeChatroomListViewModel

    /**
     * The random suffix gives every instance its own key.
     */
    override val viewKey: String = "MergeChatroomListFragment-" + UUID.randomUUID()

    override val chatMode: ChatroomType
        get() = ChatroomType.ALL

    override fun newListViewModel(chatRepository: ChatRepository, customerChatRepository: CustomerChatRepository) =
        MergeChatroomListViewModel(chatRepository, customerChatRepository)

    override fun hssRowsLoader(): suspend (CoroutineScope) -> Unit = ChatroomListLoader(this)

    /**
     * CREATE_MESSAGE and NEW_DIALOGUE go through addChatroom, so they may run the parent's
     * callback and keep the list at the top; JOIN_CHATROOM adds straight to the adapter with
     * isUnread false and does neither.
     */
    override fun onTabEvent(type: String?, message: String, userId: String?) {
        when (type) {
            "CREATE_MESSAGE" -> parse(message, MergeChatroomListCreateMessageEventTypeToken())
                ?.data?.let { d -> addChatroom(d.chatroom, d.chatroom.lastMessageCreatorId == userId, null) }

            "READ_MESSAGE" -> parse(message, MergeChatroomListReadMessageEventTypeToken())
                ?.data?.let { d -> if (d.userId == userId) chatroomListAdapter.markUnreadById(d.messageId) }

            "JOIN_CHATROOM" -> parse(message, MergeChatroomListJoinChatroomEventTypeToken())
                ?.data?.let { d ->
                    if (userId in d.userIdList) {
                        chatroomListAdapter.addItem(d.chatroom, d.chatroom.lastMessageCreatorId == userId, false)
                    }
                }

            "EDITED_CHATROOM" -> parse(message, MergeChatroomListEditedChatroomEventTypeToken())
                ?.data?.let { d -> chatroomListAdapter.updateEditedChat(d) }

            "NEW_DIALOGUE" -> parse(message, MergeChatroomListNewDialogueEventTypeToken())
                ?.data?.let { d ->
                    val item = ChatroomListMapper.toChatroomList(d.chatroom)
                    // The sender test compares with tokenUserId, the id in the customer chat
                    // topic, rather than the userId passed in.
                    addChatroom(item, d.chatroom.dialogue.senderUserId == ChatsManager.getInstance().tokenUserId, item.isUnread)
                }

            "READ_DIALOGUE" -> parse(message, MergeChatroomListReadDialogueEventTypeToken())
                ?.data?.let { d ->
                    if (d.chatroom.dialogue.customerUnread == false) {
                        // The row is marked by dialogueId converted to Long, whereas the UNREAD
                        // tab removes by chatroomId.
                        d.chatroom.dialogue.dialogueId?.let { chatroomListAdapter.markUnreadById(it.toLong()) }
                    }
                }
        }
    }
}
