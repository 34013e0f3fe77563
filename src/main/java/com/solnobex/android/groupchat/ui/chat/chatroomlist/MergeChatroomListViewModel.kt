package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.utils.Util
import kotlinx.coroutines.flow.first

/**
 * The ALL tab's list: group and customer chatrooms in one list, newest first (the HSS rows come in
 * through [updateChats]). The first page is the group page ([fetchForward]) with the customer page
 * ([loadRemote]); each later page asks both for the chatrooms older than the list's last row.
 */
class MergeChatroomListViewModel(
    private val chatRepository: ChatRepository,
    private val customerChatRepository: CustomerChatRepository
) : ChatroomListViewModel() {

    /**
     * The customer first page is taken from the current time. Only the first emission of each flow
     * is used.
     */
    override suspend fun loadRemote(): List<ChatroomList>? =
        ChatroomPages.customer(customerChatRepository.fetchWithFlag(Util.currentTimeMillis(), true, false).first())

    override suspend fun fetchForward(savedTime: Long): List<ChatroomList>? =
        ChatroomPages.group(chatRepository.getChatrooms(true, savedTime).first())

    /**
     * Both sources are asked for chatrooms older than the same time, and their two pages become
     * one.
     */
    override suspend fun fetchBackward(savedTime: Long): List<ChatroomList>? =
        ChatroomPages.merge(
            ChatroomPages.group(chatRepository.getChatrooms(true, savedTime).first()),
            ChatroomPages.customer(customerChatRepository.fetchWithFlag(savedTime, false, false).first())
        )
}
