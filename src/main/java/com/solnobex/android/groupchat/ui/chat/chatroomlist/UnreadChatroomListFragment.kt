/*
 * UNREAD-tab subclass of the combined list. It supplies UnreadChatroomListViewModel,
 * UnreadListObserverCoroutine for the HSS rows and the UNREAD chat mode. Its event handling keeps
 * the list to unread rooms: a room is added, flagged unread, when someone else writes, and it is
 * removed when the user writes in it or reads it.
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
 * The UNREAD tab: the unread group, customer and HSS chatrooms in one list. The list pages through
 * [UnreadChatroomListViewModel]; the unread HSS rows are merged in by [UnreadListObserverCoroutine];
 * a row leaves the list once it is read.
 */
class UnreadChatroomListFragment : CombinedChatroomListFragment() {

    companion object {
        fun create(version: TabMode) = UnreadChatroomListFragment().withVersion(version)
    }

    /**
     * Valid only after setupViewModels has stored the UnreadChatroomListViewModel that this tab
     * builds.
     */
    internal val unreadChatroomListViewModel: UnreadChatroomListViewModel
        get() = listViewModel as UnreadChatroomListViewModel

    override val viewKey: String = "UnreadChatroomListFragment-" + UUID.randomUUID()

    override val chatMode: ChatroomType
        get() = ChatroomType.UNREAD

    override fun newListViewModel(chatRepository: ChatRepository, customerChatRepository: CustomerChatRepository) =
        UnreadChatroomListViewModel(chatRepository, customerChatRepository)

    override fun hssRowsLoader(): suspend (CoroutineScope) -> Unit = UnreadListObserverCoroutine(this)

    override fun onTabEvent(type: String?, message: String, userId: String?) {
        // Unlike the ALL tab, READ_MESSAGE removes the row by chatroomId instead of marking it by
        // messageId, and JOIN_CHATROOM and EDITED_CHATROOM events are ignored.
        when (type) {
            "CREATE_MESSAGE" -> parse(message, UnreadChatroomListCreateMessageEventTypeToken())
                ?.data?.let { d ->
                    // A message of the user's own reads the chatroom
                    if (d.chatroom.lastMessageCreatorId == userId) {
                        // A null chatroom id leaves the row in place.
                        d.chatroom.id?.let { chatroomListAdapter.removeById(it) }
                    } else {
                        // isSender false lets addChatroom run the parent's callback, and the row
                        // is added flagged unread.
                        addChatroom(d.chatroom, false, true)
                    }
                }

            "READ_MESSAGE" -> parse(message, UnreadChatroomListReadMessageEventTypeToken())
                ?.data?.let { d -> if (d.userId == userId) chatroomListAdapter.removeById(d.chatroomId) }

            "NEW_DIALOGUE" -> parse(message, UnreadChatroomListNewDialogueEventTypeToken())
                ?.data?.let { d ->
                    val item = ChatroomListMapper.toChatroomList(d.chatroom)
                    if (d.chatroom.dialogue.senderUserId == ChatsManager.getInstance().tokenUserId) {
                        // The mapped item's id is used here, while READ_DIALOGUE below uses the
                        // raw chatroomId.
                        item.id?.let { chatroomListAdapter.removeById(it) }
                    } else {
                        addChatroom(item, false, true)
                    }
                }

            "READ_DIALOGUE" -> parse(message, UnreadChatroomListReadDialogueEventTypeToken())
                ?.data?.let { d ->
                    if (d.chatroom.dialogue.customerUnread == false) {
                        // Only an explicit false customerUnread removes the row; true or null
                        // leaves it.
                        d.chatroom.chatroomId?.let { chatroomListAdapter.removeById(it) }
                    }
                }
        }
    }
}
