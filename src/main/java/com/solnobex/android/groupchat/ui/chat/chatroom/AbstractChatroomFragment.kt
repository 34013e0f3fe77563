package com.solnobex.android.groupchat.ui.chat.chatroom

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.chat.ui.MediaPickerHandler as PermissionHandler
import app.resources.ChatsManager
import app.resources.ResourceIds
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.data.models.upload.UploadState
import com.solnobex.android.groupchat.data.models.upload.UploadStatus
import com.solnobex.android.groupchat.listener.AnalyticsListener
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.components.ChatRoomKeyboard
import com.solnobex.android.groupchat.ui.components.RecordButton
import com.solnobex.android.groupchat.ui.components.UploadImagePickerListener
import com.solnobex.android.groupchat.ui.components.record.RecordAudioLayout
import com.solnobex.android.groupchat.ui.dialog.LoadingDialog
import com.solnobex.android.groupchat.utils.DataStorePreferences
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory
import groupchat.mqtt.MqttManager
import kotlinx.coroutines.launch
import upload.MediaUploadViewModel

/**
 * Shared screen of the group and customer chatrooms: the message list with paging at both ends,
 * the keyboard, the jump-to-latest button, the media picker and the read marker. Subclasses name
 * their views in [initViews] before calling super, and give their view model, topics and
 * callbacks.
 */
abstract class AbstractChatroomFragment<VB : ViewBinding> : BaseFragment<VB>(), UploadImagePickerListener {

    /**
     * Compared with each upload's chatroomId, so only this room's uploads are passed on.
     */
    var chatroomId: Long = -1L

    /** -1 means no message to open the room at. */
    var targetMessageId: Long = -1L

    /** True until the first page of messages has been shown. */
    var isInitialLoad: Boolean = true

    /**
     * Updated by every scroll event, by the jump-to-latest button and by scrollToPosition.
     */
    var isAtBottom: Boolean = true
    /**
     * Each flag is set when a request for that end starts and is not cleared here. While it is
     * set, no second request for that end goes out.
     */
    var isLoadingTop: Boolean = false
    var isLoadingBottom: Boolean = false

    /** The newest message the user has seen, as (sender id, message id). */
    var lastVisibleMessage: Pair<String?, Long?>? = null

    /**
     * Null when the host activity is not an AnalyticsListener.
     */
    var callbacks: AnalyticsListener? = null
        private set

    lateinit var ivBack: View
    lateinit var recyclerView: RecyclerView
    lateinit var chatRoomKeyboard: ChatRoomKeyboard
    lateinit var ivToLast: ImageView
    var recordButton: RecordButton? = null
    var recordAudioLayout: RecordAudioLayout? = null

    lateinit var messageListAdapter: ChatMessageAdapter
    lateinit var permissionHandler: PermissionHandler
    lateinit var mediaUploadViewModel: MediaUploadViewModel
    lateinit var dataStorePreferences: DataStorePreferences

    val loadingDialog = LoadingDialog()

    abstract fun createBinding(): VB

    /**
     * The subclass's binding with no arguments is used; the inflater and container are not passed
     * on.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB = createBinding()

    abstract fun getChatViewModel(): BaseChatroomViewModel

    /** The screen's name, used as the MQTT view key and for logs. */
    abstract fun getChatroomType(): String

    abstract fun createChatConfig(): ChatroomType

    abstract fun createPermissionHandler(): PermissionHandler

    abstract fun setRecordingEnabled(enabled: Boolean)

    abstract fun initMqtt()

    /**
     * Maps an adapter position to the row holding the message to mark as read; -1 for none.
     */
    abstract fun findMessagePosition(position: Int): Int

    open fun onMessageClicked(message: ChatroomMessage) {}

    /** Called once for each of this room's uploads whose files are up, to send the message that carries them. */
    open fun onUploadStateChanged(state: UploadState) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = context as? AnalyticsListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The picker registers its launchers, which has to happen before the fragment starts.
        permissionHandler = createPermissionHandler()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // View models come first because the recording and upload collection use
        // mediaUploadViewModel; the views must exist before the data and MQTT steps.
        initViewModels()
        initViews()
        initData()
        startCollecting()
        initMqtt()
    }

    open fun initViewModels() {
        val container = ChatsManager.getInstance().appContainer
        dataStorePreferences = container.store
        mediaUploadViewModel = ViewModelProvider(
            this,
            MediaUploadViewModel(container.fileRepository, container.cache).createFactory()
        ).get(MediaUploadViewModel::class.java)
    }

    /**
     * Subclasses set [ivBack], [recyclerView], [chatRoomKeyboard] and [ivToLast] before calling
     * this.
     */
    open fun initViews() {
        ivBack.setOnClickListener { FragmentNavigator.navigateBack() }
        ivToLast.setOnClickListener {
            Util.scrollToBottom(recyclerView, ivToLast)
            // Counted as at the bottom at once, before the scroll has finished.
            isAtBottom = true
        }
        setupRecyclerView()
        setupKeyboard()
        setupMediaPicker()
        setupRecording()
    }

    /**
     * Holding the record button records a voice message and releasing it sends the recording; a
     * short press only explains how. Screens without the two views have no voice messages.
     */
    private fun setupRecording() {
        // Both views are needed; a screen missing either one gets no recording listener.
        val button = recordButton ?: return
        val layout = recordAudioLayout ?: return
        button.setRecordListener(object : RecordButton.RecordListener {
            override fun onRecordStart() {
                layout.startRecording()
            }

            override fun onRecordFinish() {
                // A null recording sends nothing.
                val (file, durationMs) = layout.stopRecording() ?: return
                val reply = chatRoomKeyboard.messageInfo
                // A reply carries the replied message's id, with that message's ancestor, or its
                // own id when it has none. For example, replying to 42 whose ancestor is 7 sends
                // 42 and 7.
                mediaUploadViewModel.uploadAudio(
                    requireContext(), Uri.fromFile(file), chatroomId, createChatConfig(),
                    reply?.id, reply?.replyAncestorId ?: reply?.id, durationMs
                )
            }

            override fun onRecordCancel() {
                layout.dismissRecording()
            }

            override fun onShortPress() {
                Util.showToast(requireContext(), getString(ResourceIds.recordButtonToast))
            }
        })
    }

    open fun initData() {}

    open fun setupRecyclerView() {
        messageListAdapter = ChatMessageAdapter(requireContext(), recyclerView, createChatConfig())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = messageListAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                onListScrolled(recyclerView)
            }
        })
    }

    open fun setupKeyboard() {}

    open fun setupMediaPicker() {
        permissionHandler.setPickerCallback(this)
    }

    /**
     * Watches this room's uploads; each one that reaches FILE_UPLOADED is passed on once.
     */
    open fun startCollecting() {
        // One map per view, so a recreated view passes already uploaded states once more.
        val lastStatus = mutableMapOf<String, UploadStatus>()
        viewLifecycleOwner.lifecycleScope.launch {
            // put returns the previous status, so a state passes only when its status changed. An
            // upload that stays FILE_UPLOADED across emissions is passed once.
            mediaUploadViewModel.uploadStateFlow.collect { states ->
                states.values
                    .filter { it.chatroomId == chatroomId && lastStatus.put(it.id, it.status) != it.status }
                    .filter { it.status == UploadStatus.FILE_UPLOADED }
                    .forEach { onUploadStateChanged(it) }
            }
        }
    }

    /**
     * Tracks whether the list sits at the bottom, loads older messages at the top and newer ones
     * at the bottom, and moves the read marker forward.
     */
    private fun onListScrolled(list: RecyclerView) {
        val layoutManager = list.layoutManager as? LinearLayoutManager ?: return
        // A list too short to scroll also counts as at the bottom.
        isAtBottom = !list.canScrollVertically(1)
        if (isAtBottom) hideToLastButton()

        val messages = messageListAdapter.messages
        // No paging and no read marker on an empty list or before the first page is shown.
        if (messages.isEmpty() || isInitialLoad) return

        // Older messages are asked for before the oldest loaded id, and a loading row shows at the
        // top until they come.
        if (!list.canScrollVertically(-1) && !isLoadingTop && getChatViewModel().hasOlder) {
            isLoadingTop = true
            messageListAdapter.addLoadingItem()
            getChatViewModel().refreshMessages(chatroomId, messages.first().id)
        } else if (isAtBottom && !isLoadingBottom && getChatViewModel().hasMore) {
            // This is the else branch, so a single scroll event starts at most one page request.
            isLoadingBottom = true
            getChatViewModel().getForwardMessages(chatroomId, messages)
        }

        val position = findMessagePosition(layoutManager.findLastVisibleItemPosition())
        val message = messageListAdapter.getItem(position) ?: return
        val seenId = lastVisibleMessage?.second ?: -1L
        val id = message.id ?: return
        // The marker only moves forward: after 150 has been seen, 120 is not reported. With
        // nothing seen yet, -1 lets any id through.
        if (id > seenId) {
            // The sender is creatorId, or senderId when that is null.
            val marker = (message.creatorId ?: message.senderId) to id
            lastVisibleMessage = marker
            getChatViewModel().handleMessageResult(chatroomId, marker)
        }
    }

    fun showToLastButton() {
        ivToLast.visibility = View.VISIBLE
    }

    fun hideToLastButton() {
        ivToLast.visibility = View.GONE
    }

    fun scrollToPosition(list: RecyclerView, position: Int) {
        Util.scrollToItemCentered(list, position)
        // Counted as off the bottom even for the last row; the next scroll event sets it again.
        isAtBottom = false
    }

    /** Opens this room's message [messageId] (from a link or after an access check). */
    fun scrollToMessage(chatroomId: Long, messageId: Long) {
        // A request for another room is ignored.
        if (chatroomId == this.chatroomId) jumpToMessage(messageId)
    }

    /**
     * Scrolls to a loaded message (or, failing that, to [anchorId]); a message that is not loaded
     * yet reopens the room at it.
     */
    fun jumpToMessage(messageId: Long, anchorId: Long? = null) {
        var position = messageListAdapter.positionOf(messageId)
        // The anchor is tried only when the message itself is not loaded.
        if (position == -1 && anchorId != null) position = messageListAdapter.positionOf(anchorId)
        if (position != -1) {
            scrollToPosition(recyclerView, position)
            return
        }
        // Set before the request, so the reloaded page can find the message to open at.
        targetMessageId = messageId
        getChatViewModel().initCall(chatroomId, messageId, false)
    }

    fun reconnectMqtt() {
        val manager = MqttManager.getInstance()
        // Does nothing while the client is connected.
        if (!manager.isClientConnected()) manager.connect()
    }
}
