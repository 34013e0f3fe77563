/*
 * Backs a customer chatroom screen by launching repository flows in viewModelScope and handing
 * each flow to a collector object that receives this view model, with results exposed to the UI
 * through the LiveData getters. initCall runs the main sequence: it starts the warning load in
 * parallel, then loads chatroom info by link id or by chatroom id, which supplies the chatroom id
 * and anchor message id used next. It then loads a message range and earlier messages into one
 * shared list, waits for the warnings, appends one event entry, merges pending MQTT dialogue
 * events and posts the result as INIT. initLoading and backwardLoading gate repeated forward and
 * backward loads. Pending MQTT events are queued by callers through getPendingMqttEvents and
 * drained by filterDuplicatingItem.
 */
package com.solnobex.android.groupchat.ui.customerchat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnobex.android.groupchat.utils.Util

import com.google.gson.Gson
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.RecentStoreUserOrder
import com.solnobex.android.groupchat.data.models.chat.ReportInfo
import com.solnobex.android.groupchat.data.models.customerchat.ChatroomSendMessage
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatDialogue
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatroomInfo
import com.solnobex.android.groupchat.data.models.customerchat.CustomerWarningContent
import com.solnobex.android.groupchat.data.models.customerchat.CustomerWarningDetectRequest
import com.solnobex.android.groupchat.data.models.customerchat.SendMessageModel
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.MqttEvent
import com.solnobex.android.groupchat.data.models.event.NewDialogueEvent
import com.solnobex.android.groupchat.data.models.explore.ExploreItem

import app.customerchat.api.ChatroomRepository

import app.chat.mapper.ChatroomMessageMapper

import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.MessageType

import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ChatroomViewModel(internal val customerChatRepository: ChatroomRepository): ViewModel() {
    var lastIndex: Int? = null
    var forwardEnd = false
    /**
     * When true, appendEventMessage adds nothing, and filterDuplicatingItem keeps NEW_DIALOGUE
     * events queued instead of adding their dialogues to the list.
     */
    var backwardLoading2 = false

    /**
     * Set by appendEventMessage after the event entry is added, so the entry appears at most once
     * for the life of this view model.
     */
    private var eventMessageAdded = false

    private val chatroomInfo: MutableLiveData<CustomerChatroomInfo> by lazy { MutableLiveData<CustomerChatroomInfo>() }
    /**
     * Pairs each result with its load type so observers can tell the initial load, posted by
     * initCall as INIT, from other message loads.
     */
    internal val messages: MutableLiveData<Pair<LoadType, NetworkResult<List<ChatroomMessage>>>> = MutableLiveData()
    internal val sendMessageResult: MutableLiveData<NetworkResult<ChatroomSendMessage>> = MutableLiveData()
    internal val messageRangeResult: MutableLiveData<NetworkResult<String>> = MutableLiveData()
    internal val customerWarnings: MutableLiveData<NetworkResult<List<CustomerWarningContent>>> = MutableLiveData()
    internal var recentOrderResult: MutableLiveData<NetworkResult<RecentStoreUserOrder>> = MutableLiveData()
    private val exploreItems: MutableLiveData<List<ExploreItem>> by lazy { MutableLiveData() }
    internal var reportResult: MutableLiveData<NetworkResult<Unit>> = MutableLiveData()
    internal var blockResult: MutableLiveData<NetworkResult<Unit>> = MutableLiveData()
    internal var chatroomIdResult: MutableLiveData<NetworkResult<Unit>> = MutableLiveData()
    /**
     * Marks an initial or forward load in progress; initCall holds it for its whole run, and
     * getForwardMessages returns without a request while it is set.
     */
    @Volatile
    private var initLoading: AtomicBoolean = AtomicBoolean(false)
    /**
     * Gates getBackwardMessages the same way, so a backward load is not started while another is
     * marked as running.
     */
    @Volatile
    private var backwardLoading: AtomicBoolean = AtomicBoolean(false)


    private var pendingMqttEvents: Queue<MqttEvent> = LinkedList()
    private var deferredMqttEvents: Queue<MqttEvent> = LinkedList()

    /**
     * Returns the live queue, so callers enqueue events directly; filterDuplicatingItem replaces
     * the queue object, so a reference fetched before that call no longer sees later additions.
     */
    fun getPendingMqttEvents(): Queue<MqttEvent> {
        return pendingMqttEvents
    }

    fun getDeferredMqttEvents(): Queue<MqttEvent> {
        return deferredMqttEvents
    }

    fun getChatroomInfoLiveData(): MutableLiveData<CustomerChatroomInfo> {
        return chatroomInfo
    }

    fun getMessagesLiveData(): LiveData<Pair<LoadType, NetworkResult<List<ChatroomMessage>>>> {
        return messages
    }

    fun getSendMessageLiveData(): LiveData<NetworkResult<ChatroomSendMessage>> {
        return sendMessageResult
    }

    fun getMessageRangeLiveData(): LiveData<NetworkResult<String>> {
        return messageRangeResult
    }

    fun getCustomerWarningsLiveData(): LiveData<NetworkResult<List<CustomerWarningContent>>> {
        return customerWarnings
    }

    fun getRecentOrderLiveData(): LiveData<NetworkResult<RecentStoreUserOrder>> {
        return recentOrderResult
    }

    fun getExploreItemsLiveData(): MutableLiveData<List<ExploreItem>> {
        return exploreItems
    }

    fun getReportLiveData(): LiveData<NetworkResult<Unit>> {
        return reportResult
    }

    fun getBlockLiveData(): LiveData<NetworkResult<Unit>> {
        return blockResult
    }

    fun getChatroomIdLiveData(): LiveData<NetworkResult<Unit>> {
        return chatroomIdResult
    }


    fun readMessage(chatroomId: Long, readMessageInfo: Pair<String, Long>) {
        // The loader object itself is the coroutine body and receives the read info pair, this
        // view model and the chatroom id.
        viewModelScope.launch(block = ReadChatroomMessageLoader(readMessageInfo, this, chatroomId))
    }

    fun reportCustomerChatChatroom(chatroomId: Long, reportInfo: ReportInfo) {
        viewModelScope.launch {
            customerChatRepository.reportChatroom(chatroomId, reportInfo).collect(UnitResultCollector(this@ChatroomViewModel))
        }
    }

    fun reportCustomerChatChatroomMessage(chatroomId: Long, messageId: Long, reportInfo: ReportInfo) {
        viewModelScope.launch {
            customerChatRepository.reportChatroomMessage(chatroomId, messageId, reportInfo).collect(ChatroomResultPoster(this@ChatroomViewModel))
        }
    }

    fun sendChatroomMessage(chatroomId: Long, sendMessageModel: SendMessageModel) {
        viewModelScope.launch {
            customerChatRepository.sendMessage(chatroomId, sendMessageModel).collect(SendMessageResultPoster(this@ChatroomViewModel))
        }
    }

    fun closeCustomerChatChatroom(chatroomId: Long) {
        viewModelScope.launch {
            customerChatRepository.closeChatroom(chatroomId).collect(SendMessageResultCollector(this@ChatroomViewModel))
        }
    }

    fun detectCustomerDialogueWarning(request: CustomerWarningDetectRequest) {
        viewModelScope.launch {
            customerChatRepository.detectDialogueWarning(request).collect(StringResultCollector(this@ChatroomViewModel))
        }
    }

    /**
     * Returns early if a backward load is marked as running; otherwise it marks one and passes a
     * fresh list to the collector for each call, with messageId as the anchor.
     */
    fun getBackwardMessages(chatroomId: Long, messageId: Long?) {
        viewModelScope.launch {
            if (backwardLoading.get()) return@launch
            backwardLoading.set(true)
            val temp = mutableListOf<ChatroomMessage>()
            customerChatRepository.getChatroomMessages(chatroomId, true, messageId).collect(MessagesLoadCollector(this@ChatroomViewModel, temp))
        }
    }

    /**
     * Example: currentMessages null gives lastId null, timestamp now and latest true; an empty
     * list gives the same lastId and timestamp but latest false; a list ending in id 42 gives
     * lastId 42 and no timestamp.
     */
    fun getForwardMessages(chatroomId: Long, currentMessages: List<ChatroomMessage>? = null) {
        viewModelScope.launch {
            if (initLoading.get()) return@launch
            initLoading.set(true)
            val temp = mutableListOf<ChatroomMessage>()
            val lastId = currentMessages?.lastOrNull()?.id
            var timestamp : Long? = null
            if (lastId == null) timestamp = Util.currentTimeMillis()
            val latest = currentMessages == null
            customerChatRepository.getChatroomMessageRange(chatroomId, latest, lastId, timestamp).collect(ForwardMessagesCollector(this@ChatroomViewModel, temp, currentMessages))
        }
    }

    fun getGroupChatroomListByLinkId(linkId: String?, keyword: String? = null) {
        viewModelScope.launch {
            customerChatRepository.getGroupChatroomListByLinkId(linkId).collect(ExploreItemsCollector(this@ChatroomViewModel, keyword))
        }
    }

    fun getRecentStoreUserOrder(userId: String?) {
        viewModelScope.launch {
            // A null userId is sent as an empty string rather than skipping the request.
            customerChatRepository.getRecentStoreUserOrder(userId ?: "").collect(RecentOrderCollector(this@ChatroomViewModel))
        }
    }

    fun initCall(chatroomId: Long, linkId: String?) {
        viewModelScope.launch {
            // Set before any request so getForwardMessages calls made during initialisation return
            // without loading; it is cleared only after the INIT list is posted.
            initLoading.set(true)
            val messages: MutableList<ChatroomMessage> = mutableListOf()
            // Mutable holders passed into the info collector and read afterwards: newChatroomId
            // starts as the given id, and messageId starts empty.
            val newChatroomId = AtomicReference<Long?>(chatroomId)
            val messageId = AtomicReference<Long?>()

            // Started with async so the warning load runs alongside the info and message loads; it
            // is awaited before the list is posted.
            val warningJob = async(block = WarningContentLoader(this@ChatroomViewModel))

            if (linkId != null) {
                val result = customerChatRepository.getChatroomInfoByLinkId(linkId)
                result.collect(ChatroomInfoCollector(this@ChatroomViewModel, newChatroomId, messageId))
            } else {
                val result = customerChatRepository.getChatroomInfo(chatroomId)
                result.collect(ChatroomInfoCollector(this@ChatroomViewModel, newChatroomId, messageId))
            }

            val timestamp = AtomicReference<Long?>()
            // With no anchor message id after the info load, the current time is used as the
            // anchor; otherwise the timestamp stays null for both message calls.
            if (messageId.get() == null) {
                timestamp.set(Util.currentTimeMillis())
            }

            // If no chatroom id is available, both message loads are skipped and the posted list
            // holds only the event entry and any merged dialogues.
            newChatroomId.get()?.let {
                // Each collect suspends until its flow completes, so the range load fills the
                // shared list before the earlier-messages load runs.
                customerChatRepository.getChatroomMessageRange(it, false, messageId.get(), timestamp.get()).collect(InitialMessagesCollector(timestamp, this@ChatroomViewModel, messages))
                customerChatRepository.getChatroomMessages(it, true, messageId.get(), timestamp = timestamp.get()).collect(PrependMessagesCollector(this@ChatroomViewModel, messages, messageId))
            }

            warningJob.await()

            // Added after the loaded messages, so the event entry comes before any dialogues
            // merged in the next step.
            appendEventMessage(messages)

            messages.let {
                // filterDuplicatingItem adds to and returns the same list instance.
                val currentList = filterDuplicatingItem(it)
                this@ChatroomViewModel.messages.postValue(Pair(LoadType.INIT, NetworkResult.Success(currentList)))
            }

            initLoading.set(false)
        }
    }

    fun getInitLoading():AtomicBoolean {
        return initLoading
    }

    fun getBackwardLoading():AtomicBoolean {
        return backwardLoading
    }



    // Adds a single event message to the list, at most once per view model
    internal fun appendEventMessage(messages: MutableList<ChatroomMessage>) {
        // Returns before the flag is checked or set, so a call made while backwardLoading2 is true
        // does not use up the one-time addition.
        if (backwardLoading2) return
        if (!eventMessageAdded) {
            messages.add(ChatroomMessage(
                    type = 2,
                    messageType = MessageType.EVENT,
                    timestamp = Util.currentTimeMillis()
            ))
            eventMessageAdded = true
        }
    }

    // Adds dialogues from pending NEW_DIALOGUE events that are not yet in the list;
    // while backwardLoading2 is set, those events are kept for later instead
    internal fun filterDuplicatingItem(currentList: MutableList<ChatroomMessage>): MutableList<ChatroomMessage> {
        // With nothing pending, the list and the queue are left untouched.
        if (pendingMqttEvents.isEmpty()) {
            return currentList
        }
        // Collects the events to keep; it replaces the pending queue at the end, so any event not
        // added here is discarded after this call.
        val temp: Queue<MqttEvent> = LinkedList()
        for (event in pendingMqttEvents) {
            // Each event is parsed twice: first with a general type token to read the event name,
            // then with a NEW_DIALOGUE type token to read its data. A parse failure yields null,
            // which does not match NEW_DIALOGUE, so that event is dropped.
            val gson: BaseEvent? = try {
                Gson().fromJson<BaseEvent>(event.message.toString(),
                        CustomerChatViewModelPendingEventTypeToken().type)
            } catch (e: Exception) {
                null
            }
            if (gson?.event == "NEW_DIALOGUE") {
                if (!backwardLoading2) {
                    val dialogueEvent: BaseEvent? = try {
                        Gson().fromJson<BaseEvent>(event.message.toString(),
                                CustomerChatViewModelPendingNewDialogueEventTypeToken().type)
                    } catch (e: Exception) {
                        null
                    }

                    val chatroom: CustomerChatDialogue? = (dialogueEvent?.data as NewDialogueEvent?)?.chatroom
                    val mgid = chatroom?.dialogue?.dialogueId
                    // The dialogue is added only if no message in the list has the same id.
                    // Example: ids [10, 11] and dialogue id 11 are skipped, while id 12 is
                    // appended at the end, so a later event in the same queue with id 12 is
                    // skipped.
                    if (chatroom != null && mgid != null && currentList.lastOrNull { it.id == mgid } == null) {
                        currentList.add(
                                ChatroomMessageMapper.convertToCustomerChatMessage(
                                        chatroom.dialogue,
                                        chatroom.chatroomId
                                )
                        )
                    }
                } else {
                    // Events that arrive while backwardLoading2 is set survive into the new queue
                    // and are merged on a later call once the flag is cleared.
                    temp.add(event)
                }
            }
        }
        pendingMqttEvents = temp

        return currentList
    }


}
