/*
 * Backs the chatroom screen. Each public method launches a coroutine in viewModelScope, calls one
 * ChatRepository method that returns a flow, and collects it with a collector object that is
 * handed this view model. Results are exposed through read-only LiveData views of internal mutable
 * fields. The forwardEnd and backwardLoading2 flags stop forward and backward message loads from
 * overlapping. Pending MQTT events wait in eventMessageAdded until filterDuplicatingItem merges
 * them into a loaded message list.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnobex.android.groupchat.utils.Util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.BlockUserModel
import com.solnobex.android.groupchat.data.models.chat.ChangedRoleModel
import com.solnobex.android.groupchat.data.models.chat.ChatroomDeleteMessage
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.ChatroomParticipants
import com.solnobex.android.groupchat.data.models.chat.ChatroomSendMessage
import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo
import com.solnobex.android.groupchat.data.models.chat.DeleteMessageModel
import com.solnobex.android.groupchat.data.models.chat.PinMessageModel
import com.solnobex.android.groupchat.data.models.chat.ReportInfo
import com.solnobex.android.groupchat.data.models.chat.SendMessageModel
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.CreateMessageEvent
import com.solnobex.android.groupchat.data.models.event.MqttEvent

import di.SingleLiveEvent

import com.solnobex.android.groupchat.data.repository.ChatRepository

import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.launch

import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.UserStatus
import com.solnobex.android.groupchat.data.models.chat.MessageType

/**
 * The repository is internal, so code in the same module that holds this instance can reach it as
 * well as the collectors.
 */
class ChatroomViewModel(internal val chatRepository: ChatRepository) : ViewModel() {

    var pageIndex: Int? = null
    var pageOffset: Int? = null

    var fromForward = false

    // CREATE_MESSAGE events are merged into the list, all other events stay queued
    internal fun filterDuplicatingItem(list: MutableList<ChatroomMessage>): List<ChatroomMessage> {
        // When no events are pending, the list comes back untouched. Otherwise the caller's own
        // mutable list is appended to in place and returned, so the argument and the result are
        // the same object.
        return if (eventMessageAdded.isNotEmpty()) {
            // This queue collects only the events that are not CREATE_MESSAGE and replaces
            // eventMessageAdded at the end. Every CREATE_MESSAGE event therefore leaves the
            // pending queue, whether or not its message was added.
            val messageEventAdded: Queue<MqttEvent> = LinkedList()
            eventMessageAdded.forEach { mqttEvent ->
                val event = try {
                    // The first parse uses a wildcard payload type just to read the event name. If
                    // parsing throws, event is null and the comparison below is false, so the
                    // event stays queued.
                    Gson().fromJson<BaseEvent<*>>(
                        mqttEvent.message.toString(),
                        object : TypeToken<BaseEvent<*>?>() {}.type
                    )
                } catch (ignore: Exception) {
                    null
                }
                if (event?.event == "CREATE_MESSAGE") {
                    // While retryEnabled is true, CREATE_MESSAGE events are still removed from the
                    // queue, but their messages are not added to the list.
                    if (!retryEnabled) {
                        // The second parse uses the concrete payload type to reach the message. A
                        // failure here yields null and the event is dropped, not requeued.
                        val createMessageEvent = try {
                            Gson().fromJson<BaseEvent<CreateMessageEvent>>(
                                mqttEvent.message.toString(),
                                object : TypeToken<BaseEvent<CreateMessageEvent>?>() {}.type
                            )
                        } catch (ignore: Exception) {
                            null
                        }
                        val message = createMessageEvent?.data?.message
                        val messageId = message?.id
                        if (message != null) {
                            // Messages are matched by id. With list ids [10, 11], an event
                            // carrying id 11 adds nothing, while id 12 is appended after 11.
                            val duplicateMessage = list.findLast {
                                it.id == messageId
                            }
                            if (duplicateMessage == null) {
                                list.add(message)
                            }
                        }
                    }
                } else {
                    messageEventAdded.add(mqttEvent)
                }
            }
            eventMessageAdded = messageEventAdded
            list
        } else {
            list
        }
    }

    /**
     * When true, filterDuplicatingItem discards CREATE_MESSAGE messages instead of merging them.
     */
    var retryEnabled = false
    /**
     * This is the cached chatroom info. initCall fetches it only when it is null, and both
     * initCall and joinChatroom read userStatusInChatroom from it to decide whether to send a join
     * request.
     */
    val chatroomInfo2: MutableLiveData<ChatroomInfo> by lazy {
        MutableLiveData<ChatroomInfo>()
    }

    /**
     * The LoadType travels with each result so that the observer can tell which kind of load
     * produced it. Each public getter below only exposes the internal field above it as read-only.
     */
    internal val _chatroomMessages = MutableLiveData<Pair<LoadType, NetworkResult<List<ChatroomMessage>>>>()
    val chatroomMessages: LiveData<Pair<LoadType, NetworkResult<List<ChatroomMessage>>>>
        get() = _chatroomMessages

    internal val _sendMessageResult = SingleLiveEvent<NetworkResult<ChatroomSendMessage>>()
    val sendMessageResult: LiveData<NetworkResult<ChatroomSendMessage>>
        get() = _sendMessageResult

    internal val _messageRangeResult = SingleLiveEvent<NetworkResult<Pair<Long, Long>>>()
    val messageRangeResult: LiveData<NetworkResult<Pair<Long, Long>>>
        get() = _messageRangeResult

    internal val _customerWarnings = SingleLiveEvent<NetworkResult<Long>>()
    val customerWarnings: LiveData<NetworkResult<Long>>
        get() = _customerWarnings

    internal val _deleteMessageResult = SingleLiveEvent<NetworkResult<ChatroomDeleteMessage>>()
    val deleteMessageResult: LiveData<NetworkResult<ChatroomDeleteMessage>>
        get() = _deleteMessageResult

    internal val _adminListResult = SingleLiveEvent<NetworkResult<Pair<Int, String>>>()
    val adminListResult: LiveData<NetworkResult<Pair<Int, String>>>
        get() = _adminListResult

    internal val _reportResult = SingleLiveEvent<NetworkResult<String>>()
    val reportResult: LiveData<NetworkResult<String>>
        get() = _reportResult

    internal val _blockResult = SingleLiveEvent<NetworkResult<String>>()
    val blockResult: LiveData<NetworkResult<String>>
        get() = _blockResult

    /**
     * This field is a var, so the getter returns whatever instance it currently holds. Observers
     * attached to an earlier instance would not see values posted to a replacement.
     */
    internal var _chatroomIdResult = MutableLiveData<NetworkResult<Long>>()
    val chatroomIdResult: LiveData<NetworkResult<Long>>
        get() = _chatroomIdResult

    internal val _initLoading = MutableLiveData<NetworkResult<Unit>>()
    val initLoading: LiveData<NetworkResult<Unit>>
        get() = _initLoading

    internal val _backwardLoading = SingleLiveEvent<NetworkResult<List<ChatroomUserInfo>>>()
    val backwardLoading: LiveData<NetworkResult<List<ChatroomUserInfo>>>
        get() = _backwardLoading

    internal val _participantsResult = SingleLiveEvent<Triple<LoadType, NetworkResult<ChatroomParticipants>, Boolean>>()
    val participantsResult: LiveData<Triple<LoadType, NetworkResult<ChatroomParticipants>, Boolean>>
        get() = _participantsResult

    internal var _deferredMqttEvents = MutableLiveData<NetworkResult<Unit>>()
    val deferredMqttEvents: LiveData<NetworkResult<Unit>>
        get() = _deferredMqttEvents

    internal var _lastIndex = MutableLiveData<NetworkResult<Unit>>()
    val lastIndex: LiveData<NetworkResult<Unit>>
        get() = _lastIndex

    /**
     * This flag is the guard for forward loads. getForwardMessages skips its work while it is
     * true, and initCall sets it unconditionally. The only place this class clears it is the
     * failure path in initCall. The reference has a private setter, but the AtomicBoolean itself
     * is public and can be set from outside.
     */
    @Volatile
    var forwardEnd = AtomicBoolean(false)
        private set

    /**
     * getBackwardMessages sets this before loading and returns early while it is true. Nothing in
     * this class clears it, so another backward load runs only after its holder calls set(false).
     */
    @Volatile
    var backwardLoading2 = AtomicBoolean(false)
        private set

    // pending MQTT events, merged into loaded message lists by filterDuplicatingItem
    var eventMessageAdded: Queue<MqttEvent> = LinkedList()
        private set

    var mqttEventBuffer: Queue<MqttEvent> = LinkedList()
        private set

    fun getChatroomInfo(chatroomId: Long) {
        // The info is collected by ChatroomInfoCollector. Unlike initCall, this call fetches even
        // when chatroomInfo2 already holds a value.
        viewModelScope.launch {
            chatRepository.getChatroomInfo(chatroomId)
                .collect(ChatroomInfoCollector(this@ChatroomViewModel))
        }
    }

    /**
     * @param apiActionEnum To determine how to handle the return data
     */
    fun getChatroomParticipantsList(
        apiActionEnum: LoadType,
        chatroomId: Long,
        userIds: ArrayList<Int>,
        index: Int = 0,
        limit: Int = 50
    )  {
        // The defaults request the first 50 participants. The same limit is also passed to the
        // collector along with the LoadType.
        viewModelScope.launch {
            chatRepository.getChatroomParticipants(chatroomId, userIds, index, limit)
                .collect(ParticipantsCollector(this@ChatroomViewModel, apiActionEnum, limit))
        }

    }

    fun getForwardMessages(
        chatroomId: Long,
        replaceList: MutableList<ChatroomMessage>? = null
    ) {
        viewModelScope.launch {
            // If the flag is already held by an earlier call or by initCall, this call does
            // nothing. Otherwise it claims the flag, and nothing in this method releases it.
            if (forwardEnd.get()) {
                return@launch
            }
            forwardEnd.set(true)

            // The anchor is the id of the last element of replaceList. For ids [5, 6, 7] the
            // anchor is 7, and a null or empty list gives null.
            val secondLastMessageTimestamp = if (!replaceList.isNullOrEmpty()) {
                replaceList[replaceList.size - 1]?.id
            } else {
                null
            }

            // The current time is sent only when there is no anchor id. That way exactly one of
            // the two positions is non-null.
            val localTimestamp = when (secondLastMessageTimestamp == null) {
                true -> Util.currentTimeMillis()
                false -> null
            }

            // The third argument is true only when replaceList is null. An empty list therefore
            // sends the current time, like null does, but passes false here.
            chatRepository.getChatroomMessages(
                chatroomId,
                0,
                replaceList == null,
                localTimestamp,
                secondLastMessageTimestamp
            ).collect(MessagesInitCollector(this@ChatroomViewModel, replaceList))
        }
    }

    fun initCall(chatroomId: Long, messageId: Long? = null, forward: Boolean, checkJoinStatus: Boolean = false) {
        viewModelScope.launch {
            // The forward guard is claimed before any await so that getForwardMessages stays
            // blocked for the whole sequence. initCall does not check whether the flag is already
            // held.
            forwardEnd.set(true)

            val temp = ArrayList<ChatroomMessage>()
            // These AtomicReference holders are passed into collectors, so any value a collector
            // stores is what the later steps in this coroutine read.
            val messageTimestamp = AtomicReference<Long?>(messageId)
            val chatRoomInfo = AtomicReference<ChatroomInfo?>(chatroomInfo2.value)

            // The info is loaded only when nothing is cached. When it is cached, chatRoomInfo
            // already holds that value.
            if (chatroomInfo2.value == null) {
                chatRepository.getChatroomInfo(chatroomId)
                    .collect(ChatroomInfoLoadCollector(this@ChatroomViewModel, chatRoomInfo, messageTimestamp))
            }

            // A join request is sent only when the status is neither JOINED nor BLOCKED. If the
            // info is still null, the status compares unequal to both, so the request is sent.
            if (checkJoinStatus) {
                val isJoined =
                    (chatRoomInfo.get()?.userStatusInChatroom == UserStatus.JOINED.value)
                if (!isJoined) {
                    val isPass =
                        (chatRoomInfo.get()?.userStatusInChatroom == UserStatus.BLOCKED.value)
                    if (!isPass) {
                        chatRepository.joinChatroom(chatroomId)
                            .collect(JoinStatusCollector(this@ChatroomViewModel))
                    }
                }
            }

            // Just as in getForwardMessages, the current time is used only when there is no anchor
            // id.
            val localTimestamp = AtomicReference<Long?>(
                if (messageTimestamp.get() != null) null else Util.currentTimeMillis()
            )

            val allLoadingSuccess = AtomicReference<Boolean?>(true)

            // The first query ends just before the anchor; for example, messageId 500 is sent as
            // 499. ForwardMessagesCollector fills temp and can report failure through
            // allLoadingSuccess.
            chatRepository.getChatroomMessages(
                chatroomId,
                0,
                false,
                localTimestamp.get(),
                messageTimestamp.get()?.minus(1)
            ).collect(
                ForwardMessagesCollector(forward, allLoadingSuccess, this@ChatroomViewModel, temp, localTimestamp)
            )

            // Both false and null count as failure here.
            if (allLoadingSuccess.get() != true) {
                // if failed, release
                forwardEnd.set(false)
                return@launch
            }
            // If the holder was emptied during the first query, the current time is used instead.
            val finalLocalTimestamp = localTimestamp.get() ?: Util.currentTimeMillis()
            // The second query runs with the flag true from finalLocalTimestamp.
            // ReloadMessagesCollector is given temp, the original messageId and the timestamp
            // holder. On this path forwardEnd is left set.
            chatRepository.getChatroomMessages(chatroomId, 0, true, finalLocalTimestamp)
                .collect(ReloadMessagesCollector(temp, messageId, this@ChatroomViewModel, messageTimestamp))
        }
    }

    fun joinChatroom(
        chatroomId: Long?,
        callback: (() -> Unit)? = null) {
        // The callback runs at once if the cached status is JOINED or BLOCKED. Otherwise it is
        // handed to LongResultCollector along with chatroomId, which may be null and is passed
        // through unchanged.
        viewModelScope.launch {
            val isJoined =
                (chatroomInfo2.value?.userStatusInChatroom == UserStatus.JOINED.value)
            if (isJoined) {
                callback?.invoke()
            } else {
                val isPass = (chatroomInfo2.value?.userStatusInChatroom == UserStatus.BLOCKED.value)
                if (!isPass) {
                    chatRepository.joinChatroom(chatroomId)
                        .collect(LongResultCollector(callback, this@ChatroomViewModel, chatroomId))
                } else {
                    callback?.invoke()
                }
            }
        }

    }

    fun leaveChatroom(
        chatroomId: Long
    ) {
        viewModelScope.launch {
            chatRepository.leaveChatroom(chatroomId)
                .collect(UnitResultCollector(this@ChatroomViewModel))
        }
    }

    fun pinChatroomMessage(chatroomId: Long, pinMessageModel: PinMessageModel) {
        viewModelScope.launch {
            chatRepository.pinChatroomMessage(chatroomId, pinMessageModel)
                .collect(PinMessageCollector(this@ChatroomViewModel, pinMessageModel, chatroomId))
        }
    }

    fun readMessage(chatroomId: Long, readMessageInfo: Pair<String, Long>) {
        // This call passes a coroutine block object instead of a lambda. The block receives the
        // pair, this view model and the chatroom id.
        viewModelScope.launch(block = ReadMessageCoroutine(readMessageInfo, this@ChatroomViewModel, chatroomId))
    }

    fun removeUserInChatroom(chatroomId: Long, userId: String) {
        viewModelScope.launch {
            chatRepository.removeUserInChatroom(chatroomId, userId)
                .collect(PostStringCollector(this@ChatroomViewModel, userId))
        }
    }

    fun reportGroupChatChatroom(
        chatroomId: Long,
        reportInfo: ReportInfo
    ) {
        viewModelScope.launch {
            chatRepository.reportChatroom(chatroomId, reportInfo)
                .collect(ForwardResultCollector(this@ChatroomViewModel))
        }
    }

    fun reportGroupChatChatroomMessage(
        chatroomId: Long,
        messageId: Long,
        reportInfo: ReportInfo
    ) {
        viewModelScope.launch {
            chatRepository.reportChatroomMessage(chatroomId, messageId, reportInfo)
                .collect(ForwardOutcomeCollector(this@ChatroomViewModel))
        }
    }

    fun sendChatroomMessage(
        chatroomId: Long,
        sendMessageModel: SendMessageModel,
        sendMessageType: MessageType) {
        // sendMessageType never reaches the repository; only SendMessageCollector receives it.
        viewModelScope.launch {
            chatRepository.sendChatroomMessage(chatroomId, sendMessageModel)
                .collect(SendMessageCollector(sendMessageType, this@ChatroomViewModel))
        }
    }

    fun blockUserInChatroom(chatroomId: Long, userId: String, blockUserModel: BlockUserModel) {
        viewModelScope.launch {
            chatRepository.blockUserInChatroom(chatroomId, userId, blockUserModel)
                .collect(SendResultCollector(this@ChatroomViewModel, userId))
        }
    }

    fun changeRoleInChatroom(chatroomId: Long, userId: String, changedRoleModel: ChangedRoleModel) {
        viewModelScope.launch {
            // The collector receives both the requested role model and the user id in addition to
            // the flow's result.
            chatRepository.changeRoleInChatroom(chatroomId, userId, changedRoleModel)
                .collect(RoleChangeCollector(this@ChatroomViewModel, changedRoleModel, userId))
        }
    }

    fun deleteChatroomMessage(chatroomId: Long, messageId: Long, deleteMessageModel: DeleteMessageModel) {
        viewModelScope.launch {
            chatRepository.deleteChatroomMessage(chatroomId, messageId, deleteMessageModel)
                .collect(DeleteResultCollector(this@ChatroomViewModel))
        }
    }

    fun deletePinChatroomMessage(chatroomId: Long, messageId: Long) {
        viewModelScope.launch {
            // The collector is given the message id and the chatroom id as well as the flow's
            // result.
            chatRepository.deletePinChatroomMessage(chatroomId, messageId)
                .collect(ReadStatusCollector(this@ChatroomViewModel, messageId, chatroomId))
        }
    }

    fun getBackwardMessages(chatroomId: Long, toTimestamp: Long?) {
        // The toTimestamp argument is sent as anchorMessageId with the flag true and no local
        // timestamp. The guard works like forwardEnd in getForwardMessages.
        viewModelScope.launch {
            if (backwardLoading2.get()) {
                return@launch
            }
            backwardLoading2.set(true)
            chatRepository.getChatroomMessages(
                chatroomId,
                0,
                true,
                anchorMessageId = toTimestamp
            ).collect(LoadBackwardCollector(this@ChatroomViewModel))
        }
    }

    fun getChatroomAdminsList(chatroomId: Long, userIds: ArrayList<Int>) {
        // Admins are requested only for the given user ids and collected by UserListCollector.
        viewModelScope.launch {
            chatRepository.getChatroomAdmins(chatroomId, userIds)
                .collect(UserListCollector(this@ChatroomViewModel))
        }
    }

}
