/*
 * Runs a customer-to-store chatroom screen. Each action launches a CustomerChatRepository flow in
 * viewModelScope and collects it with a helper object that receives this ViewModel, so results
 * reach the UI through the internal mutable LiveData fields and their read-only public views.
 * Opening goes through initCall: it resolves chatroom info, fetches messages on both sides of the
 * target, appends a one-time event message, merges pending NEW_DIALOGUE events and posts the list.
 * The shared requestInFlight flag is the main piece of shared state; initCall toggles it, and
 * getForwardMessages, addEventMessage and filterDuplicatingItem read it.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solnobex.android.groupchat.data.repository.ChatRepository
import app.linkpreview.UrlExtractResult as LinkPreviewCacheEntry
import app.linkpreview.LinkPreviewListener as UrlExtractListener
import app.linkpreview.LinkPreviewLoader
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.ReportInfo
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatroomInfo
import com.solnobex.android.groupchat.data.models.customerchat.CustomerWarningDetectRequest
import com.solnobex.android.groupchat.data.models.customerchat.SendMessageModel
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.MqttEvent
import com.solnobex.android.groupchat.data.models.event.NewDialogueEvent
import com.solnobex.android.groupchat.data.models.message.SkuPreviewData
import com.solnobex.android.groupchat.data.models.upload.UploadState
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.domain.model.SkuPreviewUiState
import com.solnobex.android.groupchat.utils.DataStorePreferences
import com.solnobex.android.groupchat.utils.Util
import app.resources.ResourceIds
import app.chat.mapper.ChatroomMessageMapper
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.MessageType
import com.solnobex.android.groupchat.data.models.customerchat.NicknameModel
import com.solnobex.android.groupchat.data.models.chat.UrlPreviewType as UrlType
import androidx.lifecycle.LiveData as BaseObservableData
import androidx.lifecycle.MutableLiveData as ObservableData
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.customerchat.api.ChatroomRepository
import java.util.ArrayList
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicReference

class CustomerChatroomViewModel(
    internal val customerChatRepository: CustomerChatRepository,
    internal val preferences: DataStorePreferences? = null,
    dispatcherScope: ChatroomRepository? = null
) : BaseChatroomViewModel(dispatcherScope) {

    /**
     * Created lazily on first access; initCall, updateMessage and the empty-room check read its
     * current value, which is null until something posts chatroom info.
     */
    val chatroomInfo: MutableLiveData<CustomerChatroomInfo> by lazy {
        MutableLiveData<CustomerChatroomInfo>()
    }
    /**
     * The LoadType in each pair tells observers which load produced the list, such as
     * LoadType.INIT from initCall.
     */
    internal val _messageListLiveData =
        MutableLiveData<Pair<LoadType, NetworkResult<List<ChatroomMessage>>>>()
    internal val _messageEventLiveData = MutableLiveData<Any>()
    internal val _storeEventLiveData = MutableLiveData<Any>()
    internal val _warningLiveData = MutableLiveData<Any>()
    /**
     * Declared var, so the whole LiveData can be swapped; observers attached to the old instance
     * then stop receiving updates.
     */
    internal var _dialogueLiveData = MutableLiveData<Any>()
    val chatroomUpdateLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }
    internal var _reportChatroomLiveData = MutableLiveData<Any>()
    internal var _reportMessageLiveData = MutableLiveData<Any>()
    internal var _warningContent = ObservableData<Any>()
    internal var _orderEvent = ObservableData<Any>()
    internal var _chatroomStatusLiveData = MutableLiveData<Any>()

    /**
     * Once set, it stays true for the life of this ViewModel, so at most one event message is ever
     * added.
     */
    private var eventMessageAdded = false

    /**
     * Takes a freshly loaded list; the position of the last read dialogue in it is kept in
     * pageIndex, where the list is opened.
     */
    internal fun updateMessage(messages: List<ChatroomMessage>) {
        // If chatroom info has not been posted yet, lastRead is null and pageIndex becomes null.
        val lastRead = chatroomInfo.value?.customerLastReadDialogueId
        // indexOfFirst gives -1 when the id is absent, and takeIf turns that into null; for
        // example, lastRead 42 with ids [40, 41, 42] gives pageIndex 2, and lastRead 50 gives
        // null.
        pageIndex = lastRead?.let { id -> messages.indexOfFirst { it.id == id }.takeIf { it >= 0 } }
    }

    /** Where the unread divider was put in the opened list, if anywhere. */
    internal var lastReadDividerPosition: Int? = null

    internal val _storeGroups = MutableLiveData<List<*>?>()
    val storeGroups: LiveData<List<*>?> = _storeGroups
    internal val _skuPreviewLiveData = MutableLiveData<SkuPreviewUiState>()
    internal val _resultEvent = ObservableData<Any>()

    val messageListLiveData: LiveData<Pair<LoadType, NetworkResult<List<ChatroomMessage>>>>
        get() = _messageListLiveData

    val messageEventLiveData: LiveData<Any>
        get() = _messageEventLiveData

    val storeEventLiveData: LiveData<Any>
        get() = _storeEventLiveData

    val chatroomStatusLiveData: LiveData<Any>
        get() = _chatroomStatusLiveData

    /** The risky words the server warns about, highlighted in the list. */
    val warningContent: BaseObservableData<Any>
        get() = _warningContent

    val resultEvent: BaseObservableData<Any>
        get() = _resultEvent

    val dialogueLiveData: LiveData<Any>
        get() = _dialogueLiveData

    val reportChatroomLiveData: LiveData<Any>
        get() = _reportChatroomLiveData

    val reportMessageLiveData: LiveData<Any>
        get() = _reportMessageLiveData

    val skuPreviewLiveData: LiveData<SkuPreviewUiState>
        get() = _skuPreviewLiveData

    val orderEvent: BaseObservableData<Any>
        get() = _orderEvent

    val warningLiveData: LiveData<Any>
        get() = _warningLiveData

    internal fun addEventMessage(messages: MutableList<ChatroomMessage>) {
        // Skipped while requestInFlight is set, which is why initCall clears that flag just before
        // calling this method.
        if (requestInFlight.get() || eventMessageAdded) return
        // The event message has no id, so the duplicate check in filterDuplicatingItem never
        // matches it.
        val fileEventModel = ChatroomMessage(
            type = 2,
            messageType = MessageType.EVENT,
            createTime = Util.currentTimeMillis()
        )
        // Appended at the end, after whatever messages the loads put in the list.
        messages.add(fileEventModel)
        eventMessageAdded = true
    }

    // Inserts dialogues announced by pending NEW_DIALOGUE events that are not in the list yet;
    // while a request is in flight those events stay pending instead.
    internal fun filterDuplicatingItem(list: MutableList<ChatroomMessage>): MutableList<ChatroomMessage> {
        if (pendingReplies.isEmpty()) {
            return list
        }
        // Replaces pendingReplies after the loop, so the pending queue afterwards holds only the
        // NEW_DIALOGUE events that arrived while a request was in flight.
        val queue: Queue<MqttEvent> = LinkedList()
        // Events other than NEW_DIALOGUE are not re-queued, so the replacement below drops
        // them.
        pendingReplies.forEach { mqttEvent ->
            val event = Util.getGsonObject<BaseEvent<Any>>(mqttEvent.message.toString())
            // An event that cannot be parsed does not match here and is dropped along with the
            // non-dialogue events.
            if (event?.event == "NEW_DIALOGUE") {
                if (!requestInFlight.get()) {
                    val chatroom = Util.getGsonObject<BaseEvent<NewDialogueEvent>>(
                        mqttEvent.message.toString()
                    )?.data?.chatroom
                    val dialogueId = chatroom?.dialogue?.dialogueId
                    if (dialogueId != null) {
                        // Skips a dialogue whose id is already in the list. For example, with
                        // pending new dialogues 7 and 9 and list ids [5, 7], only 9 is appended.
                        // It goes at the end without sorting.
                        if (list.lastOrNull { it.id == dialogueId } == null) {
                            list.add(
                                ChatroomMessageMapper.toChatroomMessage(
                                    chatroom.dialogue,
                                    chatroom.chatroomId
                                )
                            )
                        }
                    }
                    // Reached even when the dialogue id is null, so such an event is consumed
                    // without adding anything.
                    return@forEach
                }
                // Kept for a later call because the list may still change while a load runs.
                queue.add(mqttEvent)
            }
        }
        pendingReplies = queue
        return list
    }

    /** Has the store greet an empty chatroom (CustomerChatRepository.loadByTimestamp sends the greeting). */
    internal fun loadChatroomState(chatroomId: Long) {
        viewModelScope.launch {
            // collect() with no action runs the flow and throws away every emitted value.
            customerChatRepository.loadByTimestamp(chatroomId).collect()
        }
    }

    fun sendMessageModel(chatroomId: Long, sendMessageModel: SendMessageModel) {
        viewModelScope.launch {
            customerChatRepository.sendMessage(chatroomId, sendMessageModel)
                .collect(TertiaryResultForwarder(this@CustomerChatroomViewModel))
        }
    }

    fun updateChatroomStatus(
        chatroomId: Long,
        status: Long,
        customerId: Long
    ) {
        viewModelScope.launch {
            customerChatRepository.loadByThreeIds(chatroomId, status, customerId)
                .collect { }
        }
    }

    /** Reopens a chatroom the customer closed (CustomerChatRepository.leaveGroup unmutes the merchant). */
    fun fetchChatroomUnread(chatroomId: Long) {
        viewModelScope.launch {
            customerChatRepository.leaveGroup(chatroomId)
                .collect(ChatroomEventForwarder(this@CustomerChatroomViewModel))
        }
    }

    /** Closes the chatroom for the customer (CustomerChatRepository.loadByRange mutes the merchant). */
    fun fetchChatroomDetail(chatroomId: Long) {
        viewModelScope.launch {
            customerChatRepository.loadByRange(chatroomId)
                .collect(QuaternaryResultForwarder(this@CustomerChatroomViewModel))
        }
    }

    fun checkWarning(request: CustomerWarningDetectRequest) {
        viewModelScope.launch {
            customerChatRepository.detectWarning(request)
                .collect(ChatroomResultCollector(this@CustomerChatroomViewModel))
        }
    }

    fun syncSystemCode(chatroomId: Long, targetSystemCode: NicknameModel) {
        viewModelScope.launch {
            // Runs the request only for its effect; no result reaches the UI.
            customerChatRepository.loadByRequest(chatroomId, targetSystemCode).collect()
        }
    }

    fun loadCustomerOrders(customerKey: String?, customerId: String? = null) {
        viewModelScope.launch {
            // The chatroom is looked up by the store code, which the request path needs.
            customerChatRepository.loadMessagesByName(customerKey ?: return@launch)
                .collect(FragmentResultCollector(this@CustomerChatroomViewModel, customerId))
        }
    }

    override fun handleMessageResult(
        chatroomId: Long,
        lastReadMessage: Pair<String?, Long?>
    ) {
        // Passes the last-read pair and chatroom id on unchanged; all of the work happens inside
        // ReadReceiptCollector.
        viewModelScope.launch(block = ReadReceiptCollector(lastReadMessage, this, chatroomId))
    }

    fun sendMessage(message: ChatroomMessage, isImage: Boolean) {
        viewModelScope.launch(block = MessagePreviewLoader(message, this, isImage))
    }

    override fun refreshMessages(chatroomId: Long, messageId: Long?) {
        viewModelScope.launch {
            // Only one refresh runs at a time. This coroutine sets retrying but never clears it,
            // so later calls keep returning here until other code resets it.
            if (retrying.get()) return@launch
            retrying.set(true)
            // Filled through LoadBackwardCollector, which receives this same list instance.
            val list = ArrayList<ChatroomMessage>()
            customerChatRepository.fetchWithFilters(
                chatId = chatroomId,
                isGroup = true,
                fromId = messageId
            ).collect(LoadBackwardCollector(this@CustomerChatroomViewModel, list))
        }
    }

    override fun getForwardMessages(
        chatroomId: Long,
        messages: List<ChatroomMessage?>?
    ) {
        viewModelScope.launch {
            // Returns while any page load, including initCall, holds the flag. This method sets
            // the flag but never clears it.
            if (requestInFlight.get()) return@launch
            requestInFlight.set(true)
            val list = mutableListOf<ChatroomMessage>()
            // Uses the id of the last element as the paging anchor. A null last element, or one
            // without an id, means the load starts from the current time instead.
            val messageId = if (!messages.isNullOrEmpty() && messages[messages.size - 1]?.id != null) {
                messages[messages.size - 1]?.id
            } else {
                null
            }
            // Exactly one bound is sent. For messages with ids [5, 9], fromId is 9 and toId is
            // null; for an empty list, fromId is null and toId is now.
            val from = if (messageId != null) {
                null
            } else {
                Util.currentTimeMillis()
            }

            customerChatRepository.fetchWithFilters(
                chatId = chatroomId,
                isGroup = messages == null,
                fromId = messageId,
                toId = from
            ).collect(LoadForwardCollector(this@CustomerChatroomViewModel, list, messages))
        }
    }

    /**
     * Opens a chatroom around a message: resolves the chatroom (by order key if given), fetches
     * older messages up to the target, then newer ones from the computed point, and posts the
     * merged list as LoadType.INIT. requestInFlight is set without checking it first, so this call
     * always runs even while another page load is in progress.
     */
    override fun initCall(
        chatroomId: Long,
        messageId: Long?,
        isCheckUnread: Boolean,
        isChatListScreen: Boolean,
        orderKey: String?
    ) {
        viewModelScope.launch {
            requestInFlight.set(true)
            // Started before the fetches so it runs alongside them; it is awaited only just before
            // the list is posted.
            val chatroomStateJob = async(block = ChatroomStateCollector(this@CustomerChatroomViewModel))
            val list = mutableListOf<ChatroomMessage>()
            // AtomicReference lets the collector objects write back the resolved ids, which this
            // coroutine reads after collect returns.
            val targetChatroomId = AtomicReference<Long?>(chatroomId)
            val targetMessageId = AtomicReference<Long?>(messageId)

            val infoFlow = if (orderKey != null) {
                customerChatRepository.loadMessagesByName(orderKey)
            } else {
                customerChatRepository.loadMessagesById(chatroomId)
            }
            infoFlow.collect(
                ChatroomInfoCollector(this@CustomerChatroomViewModel, targetChatroomId, targetMessageId)
            )

            // With a target message the older page is bounded by the message id alone; without one
            // it is bounded by the current time.
            val from = AtomicReference<Long?>(
                if (targetMessageId.get() != null) null else Util.currentTimeMillis()
            )
            val hasMore = AtomicReference<Boolean?>(true)
            val resolvedChatroomId = targetChatroomId.get()
            // If chatroom info resolution leaves the id null, both fetches are skipped and an
            // empty list, plus the event message, is posted.
            if (resolvedChatroomId != null) {
                val aroundMessageId = targetMessageId.get()
                customerChatRepository.fetchWithFilters(
                    chatId = resolvedChatroomId,
                    isGroup = false,
                    fromId = if (aroundMessageId != null) aroundMessageId - 1L else null,
                    toId = from.get()
                ).collect(
                    MessagesResultCollector(
                        from,
                        isCheckUnread,
                        hasMore,
                        this@CustomerChatroomViewModel,
                        list
                    )
                )
                // When the older page reports no more data the method returns here, so requestInFlight
                // is cleared but no INIT result is posted and the event message is not added.
                if (hasMore.get() != true) {
                    requestInFlight.set(false)
                    return@launch
                }
                customerChatRepository.fetchWithFilters(
                    chatId = resolvedChatroomId,
                    isGroup = true,
                    toId = from.get() ?: Util.currentTimeMillis()
                ).collect(
                    MessagesPrependCollector(
                        this@CustomerChatroomViewModel,
                        list,
                        messageId,
                        targetMessageId
                    )
                )
            }

            // Taken before addEventMessage so the added event message does not count as content.
            val isEmpty = list.isEmpty()
            chatroomStateJob.await()
            // Cleared only for the addEventMessage call, then set again so NEW_DIALOGUE events
            // that arrive before the post stay queued.
            requestInFlight.set(false)
            addEventMessage(list)
            requestInFlight.set(true)
            val customerChatroomInfo = chatroomInfo.value
            if (customerChatroomInfo != null) {
                // Only an enabled store with no loaded messages triggers loadChatroomState; a
                // disabled or missing store skips it.
                if (isEmpty && customerChatroomInfo.store?.isEnable == true) {
                    customerChatroomInfo.chatroomId?.let { loadChatroomState(it.toLong()) }
                }
            }
            _messageListLiveData.postValue(
                Pair(LoadType.INIT, NetworkResult.Success(filterDuplicatingItem(list)))
            )
            requestInFlight.set(false)
        }
    }

    fun reportChatroom(
        customerChatroomId: Long,
        reportInfo: ReportInfo
    ) {
        viewModelScope.launch {
            customerChatRepository.reportMessage(
                customerChatroomId,
                reportInfo
            ).collect(PrimaryResultForwarder(this@CustomerChatroomViewModel))
        }
    }

    fun reportMessage(
        customerChatroomId: Long,
        customerChatroomMessageId: Long,
        reportInfo: ReportInfo
    ) {
        viewModelScope.launch {
            customerChatRepository.reportMessageWithTime(
                customerChatroomId,
                customerChatroomMessageId,
                reportInfo
            ).collect(SecondaryResultForwarder(this@CustomerChatroomViewModel))
        }
    }

    fun uploadFile(chatroomId: Long, uploadState: UploadState, messageId: Long?) {
        // All of the upload work happens inside SendAttachmentMessage, which receives the upload
        // state, the optional message id and this ViewModel.
        viewModelScope.launch(block = SendAttachmentMessage(uploadState, messageId, this, chatroomId))
    }

    fun previewSku(url: String) {
        val currentState = _skuPreviewLiveData.value
        // Ignores a new request while a preview is showing Loading. Since postValue updates the
        // value asynchronously, the check sees only states that have already been delivered.
        if (currentState is SkuPreviewUiState.Loading) return
        _skuPreviewLiveData.postValue(SkuPreviewUiState.Loading)
        // A new loader and listener are made for each call, and the callbacks post from whatever
        // thread the loader uses.
        val repository = LinkPreviewLoader()
        repository.setListener(object : UrlExtractListener {
            override fun onSuccess(urlExtractResult: LinkPreviewCacheEntry) {
                val previewEntity = SkuPreviewData(
                    urlExtractResult.title ?: "",
                    urlExtractResult.description ?: "",
                    urlExtractResult.imageUrl
                )
                _skuPreviewLiveData.postValue(SkuPreviewUiState.Success(previewEntity))
            }

            override fun onFailure() {
                _skuPreviewLiveData.postValue(SkuPreviewUiState.Error(ResourceIds.skuPreviewError))
            }
        })
        repository.load(url, UrlType.SKU)
    }

    /**
     * The lock covers only launching the coroutine; CustomerChatroomRecentOrderLoader runs after
     * the lock is released.
     */
    @Synchronized
    fun getRecentStoreUserOrder(getStore: String?) {
        viewModelScope.launch(block = CustomerChatroomRecentOrderLoader(getStore, this))
    }

    /** Loads the store's group chatrooms, offered as a quick action when there are any. */
    fun fetchStoreGroups(storeCode: String) {
        viewModelScope.launch {
            // Only a Success result is posted. Data that is not a List posts null, and other
            // result types leave storeGroups unchanged.
            customerChatRepository.loadByTag(storeCode).collect { result ->
                if (result is NetworkResult.Success<*>) _storeGroups.postValue(result.data as? List<*>)
            }
        }
    }

    /** Loads the warning words (CustomerChatRepository.loadLatest asks for the warning content). */
    fun fetchWarningContent() {
        viewModelScope.launch {
            customerChatRepository.loadLatest()
                .collect(ChatroomResultForwarder(this@CustomerChatroomViewModel))
        }
    }
}
