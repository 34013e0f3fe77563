package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.utils.Util
import kotlinx.coroutines.flow.first

/**
 * The UNREAD tab's list: the unread group chatrooms (the server's unread list, refreshed on the
 * first page) and the unread customer chatrooms, newest first; the unread HSS rows come in through
 * [updateChats]. Pages as [MergeChatroomListViewModel] does.
 */
class UnreadChatroomListViewModel(
    private val chatRepository: ChatRepository,
    private val customerChatRepository: CustomerChatRepository
) : ChatroomListViewModel() {

    override suspend fun loadRemote(): List<ChatroomList>? =
        customerUnread(Util.currentTimeMillis(), true)

    override suspend fun fetchForward(savedTime: Long): List<ChatroomList>? =
        ChatroomPages.group(chatRepository.getUnreadChatrooms(true, savedTime).first())

    /**
     * Later pages of both kinds are asked for rows older than the same time.
     */
    override suspend fun fetchBackward(savedTime: Long): List<ChatroomList>? =
        ChatroomPages.merge(
            ChatroomPages.group(chatRepository.getUnreadChatrooms(false, savedTime).first()),
            customerUnread(savedTime, false)
        )

    /**
     * The filter runs after the fetch, so a page can hold fewer rows than the server sent, even
     * none. A row whose isUnread is null is dropped too.
     */
    private suspend fun customerUnread(time: Long, firstPage: Boolean): List<ChatroomList>? =
        ChatroomPages.customer(customerChatRepository.fetchWithFlag(time, firstPage, false).first())
            ?.filter { it.isUnread == true }
}
