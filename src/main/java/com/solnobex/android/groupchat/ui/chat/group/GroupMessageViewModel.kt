package com.solnobex.android.groupchat.ui.chat.group

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.ChatroomSendMessage
import com.solnobex.android.groupchat.data.models.chat.MessageType
import com.solnobex.android.groupchat.data.models.chat.PinnedMessage
import com.solnobex.android.groupchat.data.models.chat.SendMessageModel
import com.solnobex.android.groupchat.data.repository.ChatRepository
import kotlinx.coroutines.launch

/**
 * The lists of [GroupMessageFragment]: pinned records, the messages related to the user and the
 * admins' messages, each paged backwards from a time (and message id), and the replies sent from
 * that screen. Every state of a request (Loading, then the result) is posted.
 */
@Suppress("UNCHECKED_CAST")
class GroupMessageViewModel(private val chatRepository: ChatRepository) : ViewModel() {

    /**
     * Each call launches its own collector, so calls that overlap post their states in whatever
     * order their flows emit.
     */
    val pinnedRecords = MutableLiveData<NetworkResult<List<PinnedMessage>>>()

    val relatedMessages = MutableLiveData<NetworkResult<List<ChatroomMessage>>>()

    val adminMessages = MutableLiveData<NetworkResult<List<ChatroomMessage>>>()

    val sendResult = MutableLiveData<NetworkResult<ChatroomSendMessage>>()

    /** Pinned records older than [time]. */
    fun loadChatrooms(chatroomId: Long, time: Long?) {
        viewModelScope.launch {
            // The true flag is passed on every call, whatever the time.
            chatRepository.getPinnedRecords(chatroomId, true, time).collect {
                // The cast is unchecked: the element type is not verified here, only where the
                // list is read.
                pinnedRecords.postValue(it as NetworkResult<List<PinnedMessage>>)
            }
        }
    }

    /**
     * Messages related to the user (mentions and replies); the first page has no [messageId], a
     * later one starts from it. [time] is not sent: the endpoint pages by message id.
     */
    fun loadReadStatus(chatroomId: Long, time: Long?, messageId: Long?) {
        viewModelScope.launch {
            chatRepository.getRelatedMessages(chatroomId, messageId == null, messageId, null).collect {
                relatedMessages.postValue(it as NetworkResult<List<ChatroomMessage>>)
            }
        }
    }

    /** Messages sent by the chatroom's admins, older than [time] and [messageId]. */
    fun loadMessages(chatroomId: Long, time: Long?, messageId: Long?) {
        viewModelScope.launch {
            chatRepository.getAdminMessages(chatroomId, time, messageId).collect {
                adminMessages.postValue(it as NetworkResult<List<ChatroomMessage>>)
            }
        }
    }

    /** A success carries the sent message's id with the [type] it was sent as. */
    fun sendMessage(chatroomId: Long, model: SendMessageModel, type: MessageType) {
        viewModelScope.launch {
            chatRepository.sendMessage(chatroomId, model).collect { result ->
                if (result is NetworkResult.Success) {
                    // The reply is rebuilt so that it carries the type it was sent as. Null data
                    // gives a null messageId.
                    sendResult.postValue(
                        NetworkResult.Success(ChatroomSendMessage((result.data as ChatroomSendMessage?)?.messageId, type))
                    )
                } else {
                    // Loading and errors pass through unchanged.
                    sendResult.postValue(result as NetworkResult<ChatroomSendMessage>)
                }
            }
        }
    }
}
