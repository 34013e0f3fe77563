/*
 * Loads messages, chatrooms and read status and sends messages by collecting the Flow each
 * ChatRepository call returns inside viewModelScope, posting every emitted NetworkResult to a
 * matching LiveData. The mutable holders stay private and are exposed only as read-only LiveData,
 * so observers cannot post. Collection is tied to viewModelScope, so it stops when the ViewModel
 * is cleared. Sending differs from the loaders in that a successful result is rebuilt before it is
 * posted.
 */
package app.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnobex.android.groupchat.data.models.chat.MessageType
import app.livedata.SendMessageLiveData
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomSendMessage
import com.solnobex.android.groupchat.data.models.chat.SendMessageModel
import com.solnobex.android.groupchat.data.repository.ChatRepository
import kotlinx.coroutines.launch

class ChatViewModel(
    private val chatRepository: ChatRepository
): ViewModel() {

    private val _messagesLiveData = MutableLiveData<NetworkResult<*>>()
    private val _chatroomLiveData = MutableLiveData<NetworkResult<*>>()
    private val _readStatusLiveData = MutableLiveData<NetworkResult<*>>()
    private val _sendMessageLiveData = SendMessageLiveData()

    val messagesLiveData: LiveData<NetworkResult<*>> get() = _messagesLiveData
    val chatroomLiveData: LiveData<NetworkResult<*>> get() = _chatroomLiveData
    val readStatusLiveData: LiveData<NetworkResult<*>> get() = _readStatusLiveData
    val sendMessageLiveData: LiveData<NetworkResult<ChatroomSendMessage>> get() = _sendMessageLiveData


    /**
     * Each call starts a new collector without cancelling earlier ones, so overlapping loads both
     * post into the same LiveData and whichever emits last wins.
     */
    fun loadMessages(chatId: Long, offset: Long?, since: Long?) {
        viewModelScope.launch {
            // postValue hands the result to the main thread; if two results are posted before it
            // runs, observers receive only the second.
            chatRepository.getMessages(
                chatId,
                1,
                true,
                offset,
                since
            ).collect { result ->
                _messagesLiveData.postValue(result)
            }
        }
    }

    fun loadChatrooms(page: Long, pageSize: Long?) {
        viewModelScope.launch {
            chatRepository.getChatrooms(
                page,
                true,
                pageSize
            ).collect { result ->
                _chatroomLiveData.postValue(result)
            }
        }
    }

    fun loadReadStatus(chatId: Long, offset: Long?, since: Long?) {
        viewModelScope.launch {
            chatRepository.getReadStatus(
                chatId,
                true,
                offset,
                since
            ).collect { result ->
                _readStatusLiveData.postValue(result)
            }
        }
    }

    fun sendMessage(chatId: Long, sendMessageModel: SendMessageModel, sendMessageType: MessageType) {
        viewModelScope.launch {
            chatRepository.sendMessage(
                chatId,
                sendMessageModel
            ).collect {
                // On success only messageId is kept from the returned body and paired with the
                // caller's sendMessageType; a null body gives a null messageId.
                if (it is NetworkResult.Success) {
                    var body = it.data
                    body = ChatroomSendMessage(
                        body?.messageId,
                        sendMessageType
                    )
                    _sendMessageLiveData.postValue(NetworkResult.Success(body))
                } else {
                    // Any non-success result is forwarded unchanged.
                    _sendMessageLiveData.postValue(it)
                }

            }
        }
    }
}
