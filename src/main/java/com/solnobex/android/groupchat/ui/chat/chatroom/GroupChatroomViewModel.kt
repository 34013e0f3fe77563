/*
 * Backs a group chatroom screen. Each public action launches a coroutine in viewModelScope,
 * collects one ChatRepository flow, and passes every emission to a collector object built with
 * this ViewModel. Results therefore reach the UI through the MutableLiveData and LiveEvent fields,
 * which the getters expose as read-only LiveData. Loads share flags and counters with the base
 * class: requestInFlight and retrying, hasMore, pageIndex and the pendingForwards queue of MQTT
 * events. initCall runs the info fetch, an optional join and two message fetches strictly one
 * after another. The cached chatroomInfo.value decides whether a join call is needed and whether
 * link previews are offered.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.solnobex.android.groupchat.data.models.chat.BlockUserModel
import com.solnobex.android.groupchat.data.models.chat.ChangedRoleModel
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo
import com.solnobex.android.groupchat.data.models.chat.DeleteMessageModel
import com.solnobex.android.groupchat.data.models.chat.PinMessageModel
import com.solnobex.android.groupchat.data.models.chat.ReportInfo
import com.solnobex.android.groupchat.data.models.chat.SendMessageModel
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.CreateMessageEvent
import com.solnobex.android.groupchat.data.models.event.MqttEvent
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.utils.DataStorePreferences
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.hasEnoughItems
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.MessageType
import com.solnobex.android.groupchat.data.models.chat.UrlPreviewType
import com.solnobex.android.groupchat.data.models.chat.UserStatus
import kotlinx.coroutines.launch
import app.linkpreview.UrlExtractResult as LinkPreview
import androidx.lifecycle.LiveData as ObservableData
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicReference

class GroupChatroomViewModel(internal val chatRepository: ChatRepository, internal val preferences: DataStorePreferences? = null, ) : BaseChatroomViewModel() {

    /**
     * Several methods read this synchronously through value (initCall, joinChatroom,
     * checkMessageUrl, setMessages), so it is null until some collector has set it.
     */
    val chatroomInfo: MutableLiveData<ChatroomInfo> by lazy { MutableLiveData<ChatroomInfo>() }
    internal val loadingLiveData = MutableLiveData<Any?>()

    internal val inputClearEvent = LiveEvent<Any?>()

    internal val scrollEvent = LiveEvent<Any?>()

    internal val blockUserEvent = LiveEvent<Any?>()

    internal val changedRoleEvent = LiveEvent<Any?>()

    internal val errorEvent = LiveEvent<Any>()

    internal val deleteMessageEvent = LiveEvent<Any?>()

    internal val pinMessageEvent = LiveEvent<Any?>()

    internal val unpinMessageLiveData = LiveEvent<Any?>()


    /**
     * Declared var, so a getter returns whichever instance is held when it is called; observers
     * attached to an earlier instance see nothing posted to a replacement.
     */
    internal var messageListLiveData = MutableLiveData<Any?>()

    internal val toastLiveData = MutableLiveData<Any?>()

    internal val inviteEvent = LiveEvent<Any>()
    internal val urlPreviewEvent = LiveEvent<Any>()

    internal var userStatusLiveData = MutableLiveData<Any?>()

    internal var messageCountLiveData = MutableLiveData<Any?>()

    /**
     * Only replaced wholesale by setAdmins; filterUsers always filters the latest list set here.
     */
    private var admins = emptyList<ChatroomUserInfo>()

    private val filteredUsersLiveData = MutableLiveData<List<ChatroomUserInfo>>()

    internal val chatroomLiveEvent = LiveEvent<Any?>()

    fun getErrorLiveData(): LiveData<Any> = this.errorEvent

    fun getInviteLiveData(): LiveData<Any> = this.inviteEvent

    fun getChangedRoleLiveData(): LiveData<Any?> = this.changedRoleEvent

    fun getBlockUserLiveData(): LiveData<Any?> = this.blockUserEvent

    fun getToastLiveDataFlow(): LiveData<Any?> = this.toastLiveData

    fun getLoadingLiveDataFlow(): LiveData<Any?> = this.loadingLiveData

    fun getUrlPreviewLiveData(): LiveData<Any> = this.urlPreviewEvent

    fun getScrollLiveData(): LiveData<Any?> = this.scrollEvent

    fun getInputClearLiveData(): LiveData<Any?> = this.inputClearEvent

    fun getFilteredUsersLiveData_(): LiveData<List<ChatroomUserInfo>> = filteredUsersLiveData

    fun getMessageListLiveDataFlow(): LiveData<Any?> = messageListLiveData

    fun getChatroomLiveEventFlow(): ObservableData<Any?> = chatroomLiveEvent

    fun getUserStatusLiveDataFlow(): LiveData<Any?> = userStatusLiveData

    fun getMessageCountLiveDataFlow(): LiveData<Any?> = messageCountLiveData

    fun getPinMessageLiveData(): LiveData<Any?> = pinMessageEvent

    fun getDeleteMessageLiveData(): LiveData<Any?> = deleteMessageEvent

    /**
     * Merges queued MQTT events into a loaded list, mutating and returning the same list instance.
     * Every CREATE_MESSAGE event is taken off the queue, but it is appended only when hasMore is
     * false. All other events stay queued, including any that fail to parse. Example: the queue
     * holds a CREATE for id 7 and one other event, the list ids are [5,6] and hasMore is false.
     * The list becomes [5,6,7] and the queue holds only the other event.
     */
    internal fun filterDuplicatingItem(messageList: MutableList<ChatroomMessage>): List<ChatroomMessage> {
        if (pendingForwards.isEmpty()) {
            return messageList
        }

        val copyPendingForwards: Queue<MqttEvent> = LinkedList()
        for (pendingForward in pendingForwards) {
            var baseEvent: BaseEvent<*>? = null
            try {
                // The first parse uses the generic type only to read the event name; a parse
                // failure leaves baseEvent null and routes the event to the else branch.
                baseEvent = Gson().fromJson<BaseEvent<*>>(
                    pendingForward.message.toString(),
                    GroupChatroomViewModelPendingForwardEventTypeToken().type
                )
            } catch (ignore: Exception) {
            }
            if (baseEvent?.event == "CREATE_MESSAGE") {
                // add the created message unless the list already holds it
                if (!hasMore) {
                    var baseMessageData: BaseEvent<CreateMessageEvent>? = null
                    try {
                        baseMessageData = Gson().fromJson<BaseEvent<CreateMessageEvent>>(
                            pendingForward.message.toString(),
                            GroupChatroomViewModelPendingForwardCreateMessageEventTypeToken().type
                        )
                    } catch (ignore: Exception) {
                    }
                    val message = baseMessageData?.data?.message
                    val id = message?.id
                    if (message != null) {
                        var finded = false
                        // The search walks backwards from the end, so a match among the newest
                        // entries stops it early; ids are compared with ==, so it is a value check
                        // on the id.
                        val listIterator = messageList.listIterator(messageList.size)
                        while (listIterator.hasPrevious()) {
                            val chatroomMessage = listIterator.previous()
                            if (chatroomMessage.id == id) {
                                finded = true
                                break
                            }
                        }
                        if (!finded) {
                            messageList.add(message)
                        }
                    }
                }
            } else {
                copyPendingForwards.add(pendingForward)
            }
        }
        // The queue is replaced, not edited, so the loop above never mutates the collection it
        // iterates.
        pendingForwards = copyPendingForwards

        return messageList
    }

    /** Loads one page of the room's participants with the given statuses. */
    fun callApiAction(
        apiActionEnum: LoadType,
        chatroomId: Long,
        statuses: List<Int>,
        page: Int = 0,
        limit: Int = 50
    ) {
        viewModelScope.launch {
            // Each Int status is widened to Long into a new ArrayList; limit goes to both the
            // request and the collector.
            chatRepository.loadMessages(chatroomId, ArrayList(statuses.map { it.toLong() }), page, limit)
                .collect(StatusCollector(this@GroupChatroomViewModel, apiActionEnum, limit))
        }
    }

    fun blockUser(chatroomId: Long, userId: String, blockUserModel: BlockUserModel) {
        viewModelScope.launch {
            chatRepository.blockUser(chatroomId, userId, blockUserModel)
                .collect(StringResultCollector(this@GroupChatroomViewModel, userId))
        }
    }

    fun changeUserRole(chatroomId: Long, userId: String, changedRoleModel: ChangedRoleModel) {
        viewModelScope.launch {
            chatRepository.changeRole(chatroomId, userId, changedRoleModel)
                .collect(ChangedRoleCollector(this@GroupChatroomViewModel, changedRoleModel, userId))
        }
    }

    fun deleteMessage(chatroomId: Long, message: Long, deleteMessageModel: DeleteMessageModel) {
        viewModelScope.launch {
            chatRepository.deleteMessage(chatroomId, message, deleteMessageModel)
                .collect(ResultCollector(this@GroupChatroomViewModel))
        }
    }

    fun unpinMessage(chatroomId: Long, messageId: Long) {
        viewModelScope.launch {
            chatRepository.unpinMessage(chatroomId, messageId)
                .collect(LongResultCollector(this@GroupChatroomViewModel, messageId, chatroomId))
        }
    }

    fun fetchUrlPreview(
        url: String,
        urlPreviewType: UrlPreviewType,
        onSuccess: (LinkPreview) -> Unit,
        onError: () -> Unit,
        onLoading: () -> Unit
    ) {
        // The whole extraction runs as the launched block; the three callbacks are handed to it
        // along with the url and preview type.
        viewModelScope.launch(block = ExtractUrlCoroutine(onLoading, this, url, onSuccess, urlPreviewType, onError))
    }

    /**
     * null clears the list, an empty query shows every admin, otherwise the match is a
     * case-insensitive substring of the name. Admins with a null name never match. Example: admins
     * "Ann", "Bob" and one unnamed, with query "an", post [Ann].
     */
    fun filterUsers(query: String?) {
        if (query == null) {
            filteredUsersLiveData.postValue(emptyList())
            return
        }
        if (query.isEmpty()) {
            filteredUsersLiveData.postValue(admins)
            return
        }

        // postValue lets this be called off the main thread; observers get the latest value
        // posted.
        filteredUsersLiveData.postValue(admins.filter { it.name?.contains(query, ignoreCase = true) ?: false })
    }

    /** Loads the room's admins among the participants with the given statuses. */
    fun deleteMessages(chatroomId: Long, statuses: List<Int>) {
        viewModelScope.launch {
            chatRepository.getChatroomAdmins(chatroomId, ArrayList(statuses.map { it.toLong() }))
                .collect(GroupChatroomResultCollector(this@GroupChatroomViewModel))
        }
    }

    fun fetchChatroomInfo(chatroomId: Long) {
        viewModelScope.launch {
            chatRepository.getChatroomInfo(chatroomId)
                .collect(SuccessDataCollector(this@GroupChatroomViewModel))
        }
    }

    override fun refreshMessages(chatroomId: Long, lastReadMessageId: Long?) {
        viewModelScope.launch {
            // Once retrying is set, every later refresh returns at once; nothing in this class
            // clears the flag.
            if (retrying.get()) {
                return@launch
            }
            retrying.set(true)

            // Page 0 with the refresh flag true, starting from the last read message id, which may
            // be null.
            chatRepository.fetchMessages(chatroomId, 0, true, startMessageId = lastReadMessageId)
                .collect(GroupLoadBackwardCollector(this@GroupChatroomViewModel))
        }
    }

    /**
     * Same guard as for backward loads, but on requestInFlight, so older-message loads and
     * room refreshes exclude each other.
     */
    override fun getForwardMessages(chatroomId: Long, messageList: List<ChatroomMessage?>?) {
        viewModelScope.launch {
            if (requestInFlight.get()) {
                return@launch
            }
            requestInFlight.set(true)

            // A null list, an empty list or a null last entry all give a null lastMessageId. That
            // path sends the current time as the timestamp.
            val lastMessageState = messageList?.lastOrNull()
            val lastMessageId: Long? = lastMessageState?.id
            val refreshTimeStamp: Long? = if (lastMessageId == null) Util.currentTimeMillis() else null
            // Only a null list asks for a full refresh; an empty list sends refreshAll false with
            // a timestamp.
            val refreshAll: Boolean = (messageList == null)

            chatRepository.fetchMessages(chatroomId, 0, refreshAll, refreshTimeStamp, lastMessageId)
                .collect(InitialLoadCollector(this@GroupChatroomViewModel, messageList))
        }
    }

    override fun initCall(
        chatroomId: Long,
        lastMessageId: Long?,
        showLoading: Boolean,
        checkJoinStatus: Boolean,
        source: String?
    ) {
        viewModelScope.launch {
            // Unlike getForwardMessages, initCall sets the flag without checking it, so it starts
            // even while another load holds the flag.
            requestInFlight.set(true)
            val preparedMessages = ArrayList<ChatroomMessage>()

            // Held in AtomicReferences because the collectors receive these holders and may store
            // into them. Each collect suspends until its flow completes, so the steps below read
            // the stored values.
            val lastId = AtomicReference<Long?>(lastMessageId)
            val roomInfo = AtomicReference<ChatroomInfo?>(chatroomInfo.value)

            if (chatroomInfo.value == null) {
                chatRepository.getChatroomInfo(chatroomId)
                    .collect(GroupChatroomInfoCollector(this@GroupChatroomViewModel, roomInfo, lastId))
            }

            if (checkJoinStatus) {
                val status = roomInfo.get()?.userStatusInChatroom
                // A null status also triggers the join, as happens when the room info could not be
                // obtained.
                if (status != UserStatus.JOINED.value && status != UserStatus.BLOCKED.value) {
                    chatRepository.joinChatroom(chatroomId)
                        .collect(JoinStatusCollector(this@GroupChatroomViewModel))
                }
            }

            // The timestamp is used only when no message id is known; with an id it stays null and
            // the request is anchored on the id instead.
            val challenge = AtomicReference<Long?>(if (lastId.get() != null) null else Util.currentTimeMillis())
            val moreMessages = AtomicReference<Boolean?>(true)
            val lastIdValue = lastId.get()
            // Example: lastId 100 gives pivot 99; with no id the pivot is null.
            val pivot: Long? = if (lastIdValue != null) lastIdValue - 1 else null

            chatRepository.fetchMessages(chatroomId, 0, false, challenge.get(), pivot)
                .collect(MessageLoadCollector(showLoading, moreMessages, this@GroupChatroomViewModel, preparedMessages, challenge))

            // The collector may change moreMessages; unless it is still true, the flag is released
            // here and the second fetch is skipped.
            if (moreMessages.get() != true) {
                requestInFlight.set(false)
                return@launch
            }

            // The timestamp falls back to the current time if the collector cleared challenge.
            val timestamp = challenge.get() ?: Util.currentTimeMillis()

            // Second pass with the refresh flag; its collector gets the caller's original
            // lastMessageId as well as the possibly updated lastId holder.
            chatRepository.fetchMessages(chatroomId, 0, true, timestamp)
                .collect(MessageListCollector(preparedMessages, lastMessageId, this@GroupChatroomViewModel, lastId))
        }
    }

    override fun handleMessageResult(chatroomId: Long, lastReadMessage: Pair<String?, Long?>) {
        // Runs the continuation object as the coroutine body with the last-read pair and room id.
        viewModelScope.launch(block = PinnedMessageFetchContinuation(lastReadMessage, this, chatroomId))
    }

    fun joinChatroom(chatroomId: Long?, onJoinSuccess: (() -> Unit)? = null) {
        viewModelScope.launch {
            val currentInfo = chatroomInfo.value
            val status = currentInfo?.userStatusInChatroom
            // A cached JOINED or BLOCKED status runs the callback at once with no network call.
            // Otherwise the join request is sent even when chatroomId is null.
            if (currentInfo != null && (status == UserStatus.JOINED.value || status == UserStatus.BLOCKED.value)) {
                onJoinSuccess?.invoke()
            } else {
                chatRepository.joinChatroom(chatroomId)
                    .collect(CallbackResultCollector(onJoinSuccess, this@GroupChatroomViewModel, chatroomId))
            }
        }
    }

    fun loadPinnedMessages(chatroomId: Long) {
        viewModelScope.launch {
            // Calls leaveChatroom on the repository despite the method name; its result goes to a
            // toast-status collector.
            chatRepository.leaveChatroom(chatroomId)
                .collect(ToastStatusCollector(this@GroupChatroomViewModel))
        }
    }

    fun pinMessage(chatroomId: Long, pinMessageModel: PinMessageModel) {
        viewModelScope.launch {
            chatRepository.pinMessage(chatroomId, pinMessageModel)
                .collect(PinMessageCollector(this@GroupChatroomViewModel, pinMessageModel, chatroomId))
        }
    }

    fun checkMessageUrl(message: ChatroomMessage, isReply: Boolean) {
        viewModelScope.launch {
            val status = chatroomInfo.value?.userStatusInChatroom
            // Only users whose cached status is JOINED get reply data posted; for anyone else, or
            // with no room info, nothing is emitted.
            if (status == null || status != UserStatus.JOINED.value) {
                return@launch
            }
            // With no preferences there is no url and no image, but the reply data is still posted
            // with a null image.
            val url = preferences?.let { message.getFirstInWhiteListUrl(it.context) }
            var urlImage: String? = null
            if (preferences != null && url != null) {
                // The image comes only from the cached preview entry; no preview fetch starts
                // here.
                urlImage = preferences.getLinkPreviewCacheEntry(url)?.imageUrl
            }
            chatroomLiveEvent.postValue(
                GroupReplyData(
                    message,
                    isReply,
                    urlImage
                )
            )
        }
    }

    fun unblockUser(chatroomId: Long, userId: String) {
        viewModelScope.launch {
            // userId must parse as a Long; a non-numeric id makes toLong throw inside the launched
            // coroutine before any request is sent.
            chatRepository.unblockUser(chatroomId, userId.toLong())
                .collect(TitleResultCollector(this@GroupChatroomViewModel, userId))
        }
    }

    fun reportUser(chatroomId: Long, reportInfo: ReportInfo) {
        viewModelScope.launch {
            chatRepository.reportUser(chatroomId, reportInfo)
                .collect(ReadStatusCollector(this@GroupChatroomViewModel))
        }
    }

    fun reportMessage(chatroomId: Long, messageId: Long, reportInfo: ReportInfo) {
        viewModelScope.launch {
            chatRepository.reportMessage(chatroomId, messageId, reportInfo)
                .collect(SecondaryStatusCollector(this@GroupChatroomViewModel))
        }
    }

    fun sendMessage(chatroomId: Long, sendMessageModel: SendMessageModel, sendMessageType: MessageType) {
        viewModelScope.launch {
            // The message type does not go into the request; only the collector receives it.
            chatRepository.sendMessage(chatroomId, sendMessageModel)
                .collect(SendMessageCollector(sendMessageType, this@GroupChatroomViewModel))
        }
    }

    /**
     * Takes a freshly loaded list; the position of the last read message in it is kept in
     * pageIndex, where the first page is opened.
     */
    internal fun setMessages(messages: MutableList<ChatroomMessage>) {
        // The messages are not stored; only the index is derived. Example: with lastReadMessageId
        // 42, ids [40,41,42] give 2, ids [40] give null because indexOfFirst returns -1, and no
        // room info gives null.
        val lastRead = chatroomInfo.value?.lastReadMessageId
        pageIndex = lastRead?.let { id -> messages.indexOfFirst { it.id == id }.takeIf { it >= 0 } }
    }

    /** A full page means more messages may follow it. */
    internal fun setPageMessages(page: MutableList<ChatroomMessage>) {
        // hasMore is overwritten on every page and gates the appending of pending CREATE_MESSAGE
        // events in filterDuplicatingItem.
        hasMore = hasEnoughItems(page)
    }

    fun setAdmins(admins: List<ChatroomUserInfo>) {
        // The new list takes effect on the next filterUsers call; nothing is re-posted here.
        this.admins = admins
    }
}
