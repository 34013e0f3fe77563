package com.solnobex.android.groupchat.ui.chat.chatroom

import androidx.lifecycle.ViewModel
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.event.MqttEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.customerchat.api.ChatroomRepository
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shared paging and queue state for chatroom screens; the repository argument is accepted but
 * never stored.
 */
abstract class BaseChatroomViewModel(
    @Suppress("UNUSED_PARAMETER") repository: ChatroomRepository? = null,
) : ViewModel() {

    /**
     * The AtomicBoolean object itself is replaced only inside this class; callers flip its value
     * with compareAndSet.
     */
    @Volatile
    var requestInFlight = AtomicBoolean(false)
        private set

    @Volatile
    var retrying = AtomicBoolean(false)
        private set

    private val dispatcherScope = MutableStateFlow(emptyMap<Any, Any>())
    private val coroutineScope = dispatcherScope.asStateFlow()
    var pageIndex: Int? = null
    var cursor: Int? = null
    var hasMore: Boolean = false
    /** Whether older messages than the loaded ones may exist (the last backward page was full). */
    var hasOlder: Boolean = true
    /**
     * Plain LinkedList queues are not thread-safe, so they should be touched from one thread only.
     */
    var pendingForwards: Queue<MqttEvent> = LinkedList()
    var pendingReplies: Queue<MqttEvent> = LinkedList()

    /**
     * Public so ChatsManager can reset a kept view model when the user changes: the paging flags
     * and the queued events of the previous user are dropped.
     */
    public override fun onCleared() {
        super.onCleared()
        requestInFlight.set(false)
        retrying.set(false)
        pageIndex = null
        cursor = null
        hasMore = false
        hasOlder = true
        pendingForwards.clear()
        pendingReplies.clear()
    }

    abstract fun getForwardMessages(
        groupId: Long,
        groups: List<ChatroomMessage?>? = null,
    )

    abstract fun initCall(
        connectionId: Long,
        groupId: Long? = null,
        pullLatest: Boolean,
        isRetry: Boolean = false,
        disableLoading: String? = null,
    )

    abstract fun refreshMessages(
        chatroomId: Long,
        messageId: Long?,
    )

    abstract fun handleMessageResult(
        chatroomId: Long,
        result: Pair<String?, Long?>,
    )
}
