/*
 * Shows the user's chatroom list in a RecyclerView, fills it from ChatViewModel results and keeps
 * it current with connection and MQTT events from FlowBus. onViewCreated runs initView first
 * because the view-model observer and the event handlers use the adapter and
 * loadMoreScrollListener it creates. The observer replaces the list on INIT results and appends
 * chatrooms it has not seen on LOAD_BACKWARD results. LoadMoreScrollListener and the adapter's
 * onLoadMore callback both ask the view model for older chatrooms. Whenever unread state may have
 * changed, the parent listener is told whether any chatroom is still unread.
 */
package com.solnobex.android.groupchat.ui.chat

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.BlockMessageEvent
import com.solnobex.android.groupchat.data.models.event.ConnectEvent
import com.solnobex.android.groupchat.data.models.event.CreateMessageEvent
import com.solnobex.android.groupchat.data.models.event.EditedChatroomEvent
import com.solnobex.android.groupchat.data.models.event.LeftChatroomEvent
import com.solnobex.android.groupchat.data.models.event.MqttEvent
import com.solnobex.android.groupchat.data.models.event.ReadMessageEvent
import com.solnobex.android.groupchat.ui.chat.chatroom.ChatRoomRootFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.MessageStatusListener
import com.solnobex.android.groupchat.utils.Clock
import com.solnobex.android.groupchat.utils.FlowBus
import com.solnobex.android.groupchat.utils.FragmentUtils
import com.solnobex.android.groupchat.utils.copyOf
import com.solnobex.android.groupchat.utils.factoryOf
import com.talterio.android.hktvmall.R
import com.solnobex.android.groupchat.data.models.chat.LoadType
import feature.groupchat.android.core.common.tracking.ScreenTrackingHost
import feature.groupchat.android.core.data.remote.ChatroomServiceFactory
import feature.groupchat.android.core.data.remote.source.RemoteChatroomSource
import app.customerchat.api.ChatroomRepository
import feature.groupchat.android.core.databinding.FragmentChatBinding
import feature.groupchat.android.core.session.SessionManager
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.solnobex.android.groupchat.utils.EndlessScrollListener

class ChatFragment : Fragment() {
    internal lateinit var viewModel: ChatViewModel
    internal lateinit var adapter: ChatAdapter
    internal lateinit var loadMoreScrollListener: EndlessScrollListener

    private var binding: FragmentChatBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView, because binding is null then.
     */
    internal val views get() = binding!!

    internal var parentListener: ChatListListener? = null
    /**
     * Captured when the fragment is constructed and passed unchanged to every load-more request
     * made from the adapter's callback.
     */
    internal var startTime = Clock.now()
    /**
     * Stays true until the first Success result with non-null data arrives, so a reconnect before
     * then does not start a second load.
     */
    internal var firstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when there is no parent fragment; a parent that does not implement ChatListListener
        // makes this cast throw.
        parentListener = parentFragment as ChatListListener?
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentChatBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; any use of views after this throws until onCreateView runs
        // again.
        binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs on both hide and show so screen tracking is re-checked; the visibility test in
        // onResume decides whether anything is sent.
        onResume()
    }

    override fun onResume() {
        super.onResume()
        // Pings only when FragmentUtils reports the fragment visible and the hosting context
        // implements ScreenTrackingHost.
        if (FragmentUtils.isVisibleFragment(this) && context is ScreenTrackingHost) {
            (context as? ScreenTrackingHost)?.pingGAScreen("gc_group_list")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
        initMqtt()
    }

    private fun initMqtt() {
        FlowBus.instance.on(ConnectEvent::class.java).observe(viewLifecycleOwner) { connectStatus ->
            // Connection events without a topic or for the user's own topic toggle the offline banner
            if (connectStatus.topic?.isEmpty() == true || connectStatus.topic?.startsWith("hktv/group_chat/user/") == true) {
                if (connectStatus.isConnected) {
                    views.connectionErrorView.visibility = View.GONE
                    // Reloads from the start on reconnect, but only once an earlier load has
                    // succeeded.
                    if (!firstLoad) viewModel.loadChatrooms()
                } else {
                    views.connectionErrorView.visibility = View.VISIBLE
                }
            }
        }
        // Each message is parsed twice: first as BaseEvent<Any> to read the event name, then again
        // with the payload type for that name. Unknown names and messages that fail to parse
        // change nothing.
        FlowBus.instance.on(MqttEvent::class.java).observe(viewLifecycleOwner) { mqttEvent ->
            if (!mqttEvent.topic.startsWith("hktv/group_chat/user/")) return@observe
            val message = mqttEvent.message
            val ev = Clock.getGsonObject<BaseEvent<Any>>(message.toString())
            when (ev?.event) {
                "CREATE_MESSAGE" -> {
                    val createMessageBaseEvent = Clock.getGsonObject<BaseEvent<CreateMessageEvent>>(message.toString())
                    // The second argument is true when the current user wrote the message.
                    createMessageBaseEvent?.data?.let { createMessageEvent ->
                        adapter.addMessage(createMessageEvent.chatroom, createMessageEvent.message.creatorId == SessionManager.getInstance().userId)
                        parentListener?.onUnreadStatusChanged(hasUnreadChatrooms())
                        (views.recyclerView.layoutManager as? LinearLayoutManager)?.apply {
                            // Keeps the list pinned to the top only if the first row was already
                            // visible, so a user scrolled further down is not moved.
                            if (findFirstVisibleItemPosition() == 0) {
                                views.recyclerView.scrollToPosition(0)
                            }
                        }
                    }
                }
                "EDITED_CHATROOM" -> {
                    val editedChatRoomBaseEvent = Clock.getGsonObject<BaseEvent<EditedChatroomEvent>>(message.toString())
                    editedChatRoomBaseEvent?.data?.let { editedChatroomEvent ->
                        adapter.updateChatroom(editedChatroomEvent)
                    }
                }
                "BLOCK_MESSAGE" -> {
                    val blockMessageBaseEvent = Clock.getGsonObject<BaseEvent<BlockMessageEvent>>(message.toString())
                    blockMessageBaseEvent?.data?.let { blockMessageEvent ->
                        adapter.blockMessages(blockMessageEvent.chatroomId, blockMessageEvent.messageIdList)
                    }
                }
                "USER_LEFT_CHATROOM" -> {
                    val userLeftChatroomBaseEvent = Clock.getGsonObject<BaseEvent<LeftChatroomEvent>>(message.toString())
                    userLeftChatroomBaseEvent?.data?.let { userLeftChatroomEvent ->
                        if (userLeftChatroomEvent.userId == SessionManager.getInstance().userId) {
                            // Another user's departure does not change this list.
                            adapter.removeChatroom(userLeftChatroomEvent.chatroomId)
                        }
                    }
                }
                "USER_BLOCKED_FROM_CHAT_ROOM" -> {
                    // Parsed with the same LeftChatroomEvent payload as a departure and handled
                    // the same way: only the current user's chatroom is removed.
                    val userBlockedFromChatroomBaseEvent = Clock.getGsonObject<BaseEvent<LeftChatroomEvent>>(message.toString())
                    userBlockedFromChatroomBaseEvent?.data?.let { userBlockedFromChatroomEvent ->
                        if (userBlockedFromChatroomEvent.userId == SessionManager.getInstance().userId) {
                            adapter.removeChatroom(userBlockedFromChatroomEvent.chatroomId)
                        }
                    }
                }
                "READ_MESSAGE" -> {
                    val readMessageEvent = Clock.getGsonObject<BaseEvent<ReadMessageEvent>>(message.toString())
                    readMessageEvent?.data?.let { readMessageBaseEvent ->
                        if (readMessageBaseEvent.userId == SessionManager.getInstance().userId) {
                            // Only the current user's reads mark the message, but unread state is
                            // re-reported for every read event.
                            adapter.markMessageRead(readMessageBaseEvent.messageId)
                        }
                        parentListener?.onUnreadStatusChanged(hasUnreadChatrooms())
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun initView() {
        views.toolbar.backButton.visibility = View.INVISIBLE
        views.toolbar.title.text = getString(R.string.title_chatroom)
        val manager = LinearLayoutManager(context)
        views.recyclerView.layoutManager = manager
        // The same listener instance is attached to the RecyclerView and handed to the adapter, so
        // both share its isLoading and hasMore state.
        loadMoreScrollListener = LoadMoreScrollListener(manager, this)
        views.recyclerView.addOnScrollListener(loadMoreScrollListener)
        adapter = ChatAdapter(loadMoreScrollListener, object : ChatroomItemListener {
            override fun onChatroomClicked(item: ChatroomList) {
                Log.d("ChatFragment", "open ChatRoomRootFragment: " + item.id)
                // Clicks on a chatroom with a null id do nothing. The ReadReceiptHandler lets the
                // opened chatroom clear the last-message status in this list.
                item.id?.run {
                    FragmentUtils.navigateTo(ChatRoomRootFragment.newInstance(this.toLong()).apply {
                        setReadReceiptHandler(ReadReceiptHandler(this@ChatFragment))
                    })
                }
            }

            override fun onLoadMore() {
                viewModel.loadChatrooms(startTime)
            }
        })
        views.recyclerView.adapter = adapter
    }

    internal fun hasUnreadChatrooms(): Boolean {
        // Null items and items whose isUnread is null count as read, so an empty list yields
        // false.
        return adapter.items.any { list -> list?.isUnread == true }
    }

    private fun observeViewModel() {
        viewModel = ViewModelProvider(this,
            factoryOf(ChatViewModel(ChatroomRepository(RemoteChatroomSource(ChatroomServiceFactory))))
        ).get(ChatViewModel::class.java)
        // Receives (LoadType, NetworkResult) pairs from the view model and ignores a null pair.
        val observer: (Pair<LoadType, NetworkResult<List<ChatroomList>>>?) -> Unit = observer@{ nullablePair ->
            val pair = nullablePair ?: return@observer
            val chatroomResponse = pair.second
            // Any result, success or error, ends a pending load-more and removes the adapter's
            // loading row.
            if (loadMoreScrollListener.isLoading) {
                loadMoreScrollListener.isLoading = false
                adapter.hideLoading()
            }
            when (chatroomResponse) {
                is NetworkResult.Success -> chatroomResponse.data?.run {
                    firstLoad = false
                    if (pair.first == LoadType.INIT) {
                        loadMoreScrollListener.setItems(this.copyOf())
                        adapter.setChatrooms(this)
                    } else if (pair.first == LoadType.LOAD_BACKWARD) {
                        // Skip chatrooms that are already in the list
                        val filtered = this.map { chatroom ->
                            adapter.items.findLast { it?.id == chatroom.id }?.run {
                                return@map null
                            }
                            return@map chatroom
                        }.filterNotNull()
                        loadMoreScrollListener.setItems(filtered.copyOf())
                        adapter.appendChatrooms(filtered)
                    }
                    parentListener?.onUnreadStatusChanged(hasUnreadChatrooms())
                }
                is NetworkResult.Error -> if (pair.first == LoadType.INIT) {
                    loadMoreScrollListener.hasMore = false
                    val list = ArrayList<ChatroomList?>()
                    list.add(null)
                    adapter.setChatrooms(list)
                }
                else -> {

                }
            }
            // Runs for every non-null pair, whatever its result type.
            views.recyclerView.visibility = View.VISIBLE
            views.progressBar.hide()
        }
        viewModel.chatrooms.observe(viewLifecycleOwner, FunctionObserver(observer))
        // Called after the observer is attached, so the first result reaches it.
        viewModel.loadChatrooms()
    }

    companion object {
        fun newInstance() = ChatFragment()
    }

    class LoadMoreScrollListener internal constructor(
        manager: LinearLayoutManager?,
        private val fragment: ChatFragment,
    ) : EndlessScrollListener(manager) {
        /**
         * Pages backward from the last item's lastMessageCreateTime. For an empty list, a null
         * last item or a missing time, it launches LoadMoreCoroutine on the main dispatcher
         * instead.
         */
        override fun onLoadMore() {
            if (fragment.adapter.items.isNotEmpty()) {
                if (fragment.adapter.items[fragment.adapter.items.size - 1]?.lastMessageCreateTime != null) {
                    fragment.viewModel.loadMessagesBefore(fragment.adapter.items[fragment.adapter.items.size - 1]?.lastMessageCreateTime!!)
                    return
                } else {
                    CoroutineScope(Dispatchers.Main).launch(block = LoadMoreCoroutine(fragment))
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch(block = LoadMoreCoroutine(fragment))
            }
        }
    }
    
    /**
     * Updates the list when the opened chatroom reports that its last message was read.
     */
    class ReadReceiptHandler internal constructor(private val fragment: ChatFragment) : MessageStatusListener {
        override fun markLastMessageRead(chatroomId: Long, messageId: Long) {
            var targetIndex = -1
            // A linear scan that stops at the first item whose id matches chatroomId.
            for (i in fragment.adapter.items.indices) {
                if (fragment.adapter.items[i]?.id == chatroomId) {
                    targetIndex = i
                    break
                }
            }
            // Status 1 on the chatroom's last message becomes 0 once that message is read
            if (targetIndex != -1 && fragment.adapter.items[targetIndex]?.lastMessageId == messageId && fragment.adapter.items[targetIndex]?.lastMessageStatus == 1) {
                fragment.adapter.items[targetIndex]?.lastMessageStatus = 0
                fragment.adapter.notifyItemChanged(targetIndex)
            }
        }
    }

    /**
     * Wraps a Kotlin function as a LiveData Observer. equals and hashCode use the wrapped
     * function, so two wrappers of the same function compare equal.
     */
    private class FunctionObserver<T> (private val function: Function1<T?, Unit>) : Observer<T?>, FunctionAdapter {
        override fun onChanged(t: T?) {
            function.invoke(t)
        }
        override fun getFunctionDelegate(): Function<*> = function
        override fun equals(other: Any?): Boolean { return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate() }
        override fun hashCode(): Int { return getFunctionDelegate().hashCode() }
    }
}
