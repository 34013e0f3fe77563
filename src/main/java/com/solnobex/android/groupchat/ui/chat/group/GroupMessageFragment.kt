/*
 * Shows one of three filtered message lists for a group chatroom: pinned messages, messages
 * related to the current user, or admin messages. The list type and the user's role and status
 * come from the fragment arguments, and the list type picks the title, the loader and the
 * analytics screen name. Lists load through GroupMessageViewModel using time and id cursors, and
 * older pages are prepended as the user scrolls toward the top. A hidden composer can be opened to
 * reply to a listed message with text or uploaded images. Pin, unpin, delete, admin and mention
 * results come from a GroupChatroomViewModel, which is shared with the chatroom screen when that
 * screen can be found.
 */
package com.solnobex.android.groupchat.ui.chat.group

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.customerchat.api.ChatApi
import com.solnobex.android.groupchat.listener.TokenRequester
import com.solnobex.android.groupchat.data.models.ApiErrorEnum
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomDeleteMessage
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo
import com.solnobex.android.groupchat.data.models.chat.PinMessageModel
import com.solnobex.android.groupchat.data.models.chat.SendMessageModel
import com.solnobex.android.groupchat.data.models.image.UploadImage
import com.solnobex.android.groupchat.data.models.mention.MentionMetadata
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.domain.model.ReplyUiState
import com.solnobex.android.groupchat.ui.chat.chatroom.AbstractChatroomFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.BaseChatroomViewModel
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupChatroomFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupChatroomViewModel
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupReplyData
import com.solnobex.android.groupchat.ui.media.viewer.fragment.MediaViewerFragment
import com.solnobex.android.groupchat.ui.dialog.CommonDialog
import com.solnobex.android.groupchat.utils.DeeplinkHandler
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.LinkUtils
import com.solnobex.android.groupchat.utils.MessageUtils
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.hasEnoughItems
import com.solnobex.android.groupchat.utils.showToast
import app.resources.ChatsManager
import app.resources.ResourceIds
import app.ui.binding.DualListScreenBinding
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.utils.DeeplinkEnum
import com.solnobex.android.groupchat.data.models.chat.MessageType
import com.solnobex.android.groupchat.data.models.chat.QuickActionType
import com.solnobex.android.groupchat.data.models.chat.SendStatus
import com.solnobex.android.groupchat.data.models.chat.UrlPreviewType
import com.solnobex.android.groupchat.data.models.chat.UserStatus
import com.solnobex.android.groupchat.utils.KeyboardCallback
import app.chat.ui.MediaPickerHandler as PermissionHandler
import app.chat.mapper.ChatroomMessageMapper
import com.solnobex.android.groupchat.mention.MentionAdapter
import com.solnobex.android.groupchat.mention.MentionListener
import app.audio.ChatroomListener
import app.linkpreview.UrlExtractResult
import app.database.NetworkManager
import com.solnobex.android.groupchat.utils.MentionParser

/**
 * The keyboard stays hidden until a reply is started. The refreshing and hasMorePages flags,
 * written by the scroll listener and the list observers, control paging.
 */
class GroupMessageFragment : AbstractChatroomFragment<DualListScreenBinding>() {
    /**
     * Scoped to this fragment. It owns the three list streams, the send result and the loaders.
     */
    private lateinit var groupMessageViewModel: GroupMessageViewModel
    /**
     * Its owner is picked in initViewModels: either the chatroom screen's fragment or this one.
     * Pin, delete and admin state can therefore be shared with the open chatroom.
     */
    internal lateinit var groupChatroomViewModel: GroupChatroomViewModel
    /**
     * Stays null when the argument was not supplied. It is passed to the adapter as is.
     */
    private var userRole: Int? = null
    private var userStatus: Int? = null

    // 1 = pinned messages, 2 = messages related to me, 3 = admin messages
    private var listType = 1
    /**
     * Number of images picked in the current batch. The upload observer compares the count of
     * finished uploads against it.
     */
    private var totalImageCount = 0
    /**
     * Counts upload results that are not Loading, whether they succeeded or failed. It is reset
     * for each new batch in onUrisSelected.
     */
    private var uploadedImageCount = 0
    /**
     * Server paths of the uploads that succeeded in the current batch. They become the
     * imageUrlList of the image message.
     */
    private var selectedImagePaths = arrayListOf<String>()
    /**
     * True from the moment loadOlderMessages starts a request until a list observer gets its
     * result. While true, scrolling cannot start another page, and a success is prepended instead
     * of replacing the list.
     */
    private var refreshing = false
    /**
     * Set from each successful page by hasEnoughItems. The scroll listener loads another page only
     * while it is true.
     */
    private var hasMorePages = false

    companion object Factory {
        /**
         * Role and status are written to the bundle only when non-null, so onCreate can tell an
         * absent value apart from 0.
         */
        fun newInstance(
            chatroomId: Long,
            listType: Int,
            userRole: Int?,
            userStatus: Int?,
        ): GroupMessageFragment {
            return GroupMessageFragment().apply {
                arguments = Bundle().apply {
                    putLong("chatroomId", chatroomId)
                    putInt("listType", listType)
                    userRole?.let { putInt("userRole", it) }
                    userStatus?.let { putInt("userStatus", it) }
                }
            }
        }
    }

    /**
     * The base class gets the chatroom view model, which may be shared, rather than this screen's
     * own list view model.
     */
    override fun getChatViewModel(): BaseChatroomViewModel = groupChatroomViewModel

    override fun createBinding(): DualListScreenBinding = DualListScreenBinding.inflate(layoutInflater)

    override fun createPermissionHandler(): PermissionHandler =
        PermissionHandler(this, requireContext(), false)

    override fun createChatConfig() = ChatroomType.GROUP

    /**
     * Assigns the base class's view fields from this binding, then runs the base setup and sets
     * the title for the list type.
     */
    override fun initViews() {
        ivBack = binding.headerBinding.ivBack
        recyclerView = binding.messageRecycleView
        chatRoomKeyboard = binding.sectionBinding.keyboardLayout
        ivToLast = binding.ivToLast
        super.initViews()

        // A listType outside 1 to 3 leaves the header title as the layout set it.
        when (listType) {
            1 -> binding.headerBinding.tvTitle.text =
                getString(ResourceIds.titlePinnedMessages)

            2 -> binding.headerBinding.tvTitle.text =
                getString(ResourceIds.titleMyMessages)

            3 -> binding.headerBinding.tvTitle.text =
                getString(ResourceIds.titleAdminMessages)
        }
        // The composer starts hidden. It is shown only when a message is chosen for reply, and
        // hidden again after a successful send or a cancelled reply.
        chatRoomKeyboard.visibility = View.GONE
    }

    /**
     * After the base setup, installs this screen's adapter callback, passes list type, role and
     * status to the adapter, and replaces every scroll listener with the paging one.
     */
    override fun setupRecyclerView() {
        super.setupRecyclerView()
        messageListAdapter.setCallback(object : ChatroomListener {
            /**
             * Loads a link preview for the message list
             */
            override fun loadUrlPreview(
                url: String,
                type: UrlPreviewType,
                onSuccess: (UrlExtractResult) -> Unit,
                onError: () -> Unit,
                onLoading: () -> Unit,
            ) {
                groupChatroomViewModel.fetchUrlPreview(
                    url,
                    type,
                    onSuccess,
                    onError,
                    onLoading
                )
            }

            // Returns the list currently held by the invite live data, but only when its latest
            // value is a Success. Loading, Error or no value gives null.
            override fun getMessages(): List<ChatroomUserInfo>? {
                val resource = groupChatroomViewModel.getInviteLiveData().value
                (resource as? NetworkResult.Success<*>)?.let {
                    return it.data as List<ChatroomUserInfo>?
                }
                return null
            }

            override fun onMessageSelected(message: ChatroomMessage) {
                MessageUtils.showReportSheet(
                    childFragmentManager,
                    ChatroomType.GROUP,
                    message.creatorName,
                    message.chatroomId,
                    message.id,
                )
            }

            // Works as a pin toggle. A message that has a lastPinnedRecordId is unpinned by that
            // record id; otherwise it is pinned by its own id. A message with neither does
            // nothing.
            override fun onMessageCopied(message: ChatroomMessage) {
                message.lastPinnedRecordId?.let { recordId ->
                    groupChatroomViewModel.unpinMessage(
                        chatroomId,
                        recordId
                    )
                } ?: run {
                    message.id?.let { id ->
                        groupChatroomViewModel.pinMessage(
                            chatroomId,
                            PinMessageModel(id)
                        )
                    }
                }
            }

            // Opens a CommonDialog whose listener is a DeleteMessageCallback for this message.
            // Nothing is shown when the message has no id.
            override fun onMessageResend(message: ChatroomMessage) {
                message.id?.let { id ->
                    val dialog = CommonDialog.newInstance(0)
                    dialog.setListener(DeleteMessageCallback(this@GroupMessageFragment, id, message))
                    dialog.show(childFragmentManager, CommonDialog::class.java.simpleName)
                }
            }

            // Opens the media viewer on this message's images, starting at the tapped position.
            override fun onMessageProgress(
                message: ChatroomMessage,
                position: Int,
            ) {
                val fragment = MediaViewerFragment.newInstance(
                    position,
                    message.creatorName,
                    message.createTime,
                    message.imageUrlList,
                    null
                )
                FragmentNavigator.navigateTo(fragment)
            }

            // Ignored while the keyboard reports it is loading. Otherwise the message is checked
            // for URLs and the composer is shown; the reply preview is filled by setReplyState
            // when a GroupReplyData event arrives.
            override fun onMessageUpdated(
                message: ChatroomMessage,
                isSelfMessage: Boolean,
            ) {
                if (chatRoomKeyboard.isLoading().not()) {
                    groupChatroomViewModel.checkMessageUrl(message, isSelfMessage)
                    chatRoomKeyboard.visibility = View.VISIBLE
                }
            }

            override fun onSystemAction(
                actionEnum: QuickActionType,
                actionPayload: String?,
            ) {
                // Builds a chatroom deep link ending in this screen's chatroomId and passes it to
                // the action handler as the URL for the action.
                val deepLink = DeeplinkEnum.Chatroom.path + "/" + chatroomId
                DeeplinkHandler.handleActionUrl(
                    actionEnum,
                    actionPayload,
                    DeeplinkHandler.buildDeeplinkUrl(deepLink)
                )
            }

            // Only acts when the host activity, held weakly by ChatsManager, implements
            // TokenRequester and a productId is present. Its completion callback is empty.
            override fun onUploadCancelled(productId: String?) {
                ChatsManager.getInstance().activityRef?.get()?.let {
                    if (it is TokenRequester && productId != null)
                        it.onRequestAddToCart(productId) { }
                }
            }

            override fun onSeenUpdated(
                chatroomId: Long,
                messageId: Long,
            ) {
                // Both ids are sent as strings in the deep link bundle, not as longs.
                val bundle = Bundle().apply {
                    putString("chatroomId", chatroomId.toString())
                    putString("messageId", messageId.toString())
                }
                DeeplinkHandler.dispatchDeeplink(
                    DeeplinkEnum.Chatroom,
                    bundle
                )
            }
        })
        // The adapter gets the list type and the optional role and status, so rows can be drawn
        // for this screen and this user.
        messageListAdapter.setListType(listType)
        messageListAdapter.setRole(userRole)
        messageListAdapter.setStatus(userStatus)
        // Routes touches through onRecyclerTouch so that touching the list closes the soft
        // keyboard.
        recyclerView.setOnTouchListener(::onRecyclerTouch)
        // Removes every scroll listener registered so far, including any added by
        // super.setupRecyclerView(), so only the listener below pages this list.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // -1 means no visible item yet. In that case the paging check is skipped.
                    layoutManager.findFirstVisibleItemPosition().takeIf { it != -1 }?.let {
                        // Loads an older page once the first visible position is 5 or less. For
                        // example, at position 4, 4 - 5 = -1 <= 0 starts a load, while position 6
                        // does not. The refreshing flag stops a second request until the first one
                        // answers.
                        if (hasMorePages && refreshing.not() && (it - 5 <= 0)) {
                            loadOlderMessages()
                        }
                    }
                    // The jump-to-latest button is updated only while the composer is hidden.
                    if (chatRoomKeyboard.visibility != View.VISIBLE) {
                        Util.updateScrollButtonVisibility(
                            recyclerView,
                            binding.ivToLast,
                        )
                    }
                }
                // Hands the vertical scroll amount to the adapter on every scroll event, whatever
                // the layout manager is.
                messageListAdapter.onListScrolled(dy)
            }
        })
    }

    /**
     * Reports -1 for every message id.
     */
    override fun findMessagePosition(messageId: Int): Int {
        return -1
    }

    override fun setRecordingEnabled(enabled: Boolean) {

    }

    /**
     * A viewType of 1 is passed as the self-message flag. The composer is shown at once, with no
     * keyboard-loading check, unlike onMessageUpdated.
     */
    override fun onMessageClicked(
        item: ChatroomMessage
    ) {
        groupChatroomViewModel.checkMessageUrl(item, item.viewType == 1)
        chatRoomKeyboard.visibility = View.VISIBLE
    }

    /**
     * Registers the base observers and then this screen's own. The three list observers share one
     * rule: a result that answers a page request is prepended, and any other result replaces the
     * whole list and scrolls to the bottom.
     */
    override fun startCollecting() {
        super.startCollecting()

        // Pinned records are mapped to ChatroomMessage rows before they reach the adapter. Each
        // result hides the progress bar, Loading included.
        groupMessageViewModel.pinnedRecords.observe(viewLifecycleOwner) {
            binding.actionsBinding.progressBar.hide()
            when (it) {
                is NetworkResult.Success -> {
                    Log.d("GroupMessageFragment", "========== Pinned-Records SUCCESS ========== $it")
                    // The pinned list passes 20 to hasEnoughItems explicitly. The other two lists
                    // rely on its default.
                    hasMorePages = hasEnoughItems(it.data, 20)
                    it.data?.let { data ->
                        val list =
                            ChatroomMessageMapper.toPinnedChatroomMessages(
                                data
                            )
                        // The result answers loadOlderMessages: the loading row added there is
                        // removed and the older page is put above the current rows.
                        if (refreshing) {
                            refreshing = false
                            messageListAdapter.removeLoadingItem()
                            messageListAdapter.prependMessages(list)
                        } else {
                            // The result answers a first load: all rows are replaced and the list
                            // jumps to the newest message.
                            messageListAdapter.replaceAll(list)
                            Util.scrollToBottom(recyclerView, binding.ivToLast)
                        }
                    }
                }

                is NetworkResult.Error -> {
                    Log.d("GroupMessageFragment", "========== Pinned-Records ERROR ==========\n" + it.error)
                    // On error the paging state is reset, so scrolling can try again, and the
                    // loading row is removed.
                    if (refreshing) {
                        refreshing = false
                        messageListAdapter.removeLoadingItem()
                    }
                    it.error?.message?.let { errMsg ->
                        showToast(errMsg)
                    }
                }

                else -> {}
            }
        }

        // Same paging rules as the pinned list, but the rows are used without mapping.
        groupMessageViewModel.relatedMessages.observe(viewLifecycleOwner) {
            binding.actionsBinding.progressBar.hide()
            when (it) {
                is NetworkResult.Error -> {
                    Log.d("GroupMessageFragment", "========== Related-To-ME Message ERROR ==========\n" + it.error)
                    if (refreshing) {
                        refreshing = false
                        messageListAdapter.removeLoadingItem()
                    }
                    it.error?.message?.let { errMsg ->
                        showToast(errMsg)
                    }
                }

                is NetworkResult.Success -> {
                    Log.d("GroupMessageFragment", "========== Related-To-ME Message SUCCESS ==========")
                    hasMorePages = hasEnoughItems(it.data)
                    it.data?.let { list ->
                        if (refreshing) {
                            refreshing = false
                            messageListAdapter.removeLoadingItem()
                            messageListAdapter.prependMessages(list)
                        } else {
                            messageListAdapter.replaceAll(list)
                            Util.scrollToBottom(recyclerView, binding.ivToLast)
                        }
                    }
                }

                else -> {}
            }
        }

        // Same paging rules as the other two lists, for admin messages.
        groupMessageViewModel.adminMessages.observe(viewLifecycleOwner) {
            binding.actionsBinding.progressBar.hide()
            when (it) {
                is NetworkResult.Error -> {
                    Log.d("GroupMessageFragment", "========== ADMIN Message ERROR ==========\n" + it.error)
                    if (refreshing) {
                        refreshing = false
                        messageListAdapter.removeLoadingItem()
                    }
                    it.error?.message?.let { errMsg ->
                        showToast(errMsg)
                    }
                }

                is NetworkResult.Success -> {
                    Log.d("GroupMessageFragment", "========== ADMIN Message SUCCESS ==========")
                    hasMorePages = hasEnoughItems(it.data)
                    it.data?.let { list ->
                        if (refreshing) {
                            refreshing = false
                            messageListAdapter.removeLoadingItem()
                            messageListAdapter.prependMessages(list)
                        } else {
                            messageListAdapter.replaceAll(list)
                            Util.scrollToBottom(recyclerView, binding.ivToLast)
                        }
                    }
                }

                else -> {}
            }
        }

        // Handles the result of a text or image message sent from the composer.
        groupMessageViewModel.sendResult.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Error -> {
                    Log.d("GroupMessageFragment", "========== GroupMessageSend ERROR ==========\n" + it.error)
                    // Not having joined, or being blocked, changes the row status in the adapter
                    // and clears the composer. Any other error code only puts the composer in its
                    // error state.
                    when (it.error?.code) {
                        ApiErrorEnum.USER_HAS_NOT_JOINED_CHATROOM.errorCode -> {
                            messageListAdapter.setStatus(UserStatus.LEFT.value)
                            chatRoomKeyboard.handleSendState(SendStatus.CLEAR.value)
                            showToast(getString(ResourceIds.userNotJoined))
                        }

                        ApiErrorEnum.USER_HAS_BEEN_BLOCKED.errorCode -> {
                            messageListAdapter.setStatus(UserStatus.BLOCKED.value)
                            chatRoomKeyboard.handleSendState(SendStatus.CLEAR.value)
                            showToast(getString(ResourceIds.userBlocked))
                        }

                        else -> {
                            chatRoomKeyboard.handleSendState(SendStatus.ERROR.value)
                        }
                    }
                }

                is NetworkResult.Success -> {
                    Log.d("GroupMessageFragment", "========== GroupMessageSend SUCCESS ==========")
                    // On success the composer gets the sent message type. Then the soft keyboard
                    // and the composer are hidden and a confirmation is shown.
                    chatRoomKeyboard.handleSendState(
                        SendStatus.SUCCESS.value,
                        it.data?.sendMessageType
                    )
                    Util.hideKeyboard(activity)
                    chatRoomKeyboard.visibility = View.GONE
                    showToast(getString(ResourceIds.messageSent))
                }

                else -> {}
            }
        }

        // Each upload in a batch sends its own result. When the last one arrives, the paths that
        // succeeded are sent as one image message.
        mediaUploadViewModel.uploadLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Loading -> {
                    // Loading shows the dialog and returns early, so it does not count as a
                    // finished upload.
                    loadingDialog.show(childFragmentManager, "LoadingDialog")
                    return@observe
                }

                is NetworkResult.Success<*> -> {
                    Log.d("GroupMessageFragment", "========== UploadImage SUCCESS ==========  " + it.data)
                    (it.data as UploadImage?)?.filePath?.let { path -> selectedImagePaths.add(path) }
                }

                is NetworkResult.Error -> {
                    Log.d("GroupMessageFragment", "========== UploadImage ERROR ==========\n" + it.error)
                }

                else -> {}
            }

            // Counts success, error and any other non-Loading result alike.
            uploadedImageCount++
            Log.d("GroupMessageFragment", "calledUploadImageTimes = $uploadedImageCount")
            // For example, with 3 images where 2 upload and 1 fails, the third result makes the
            // count 3 == 3. There are 2 paths, which is fewer than 3, so the partial-failure toast
            // shows and a message with 2 images is sent. With 0 paths only the all-failed toast
            // shows.
            if (uploadedImageCount == totalImageCount) {
                when {
                    selectedImagePaths.isEmpty() -> //All Upload Image are Failed
                        showToast(getString(ResourceIds.uploadAllFailed))

                    selectedImagePaths.size < totalImageCount ->//Some Upload Image are Failed
                        showToast(getString(ResourceIds.uploadPartFailed))
                }
                if (selectedImagePaths.isNotEmpty()) {
                    val type = MessageType.IMAGE
                    // For a reply, the ancestor is the replied message's own replyAncestorId, or
                    // its id when it has none, so replies stay under one root. With no
                    // messageInfo, both ids are null.
                    val model = SendMessageModel(
                        type.value,
                        imageUrlList = selectedImagePaths,
                        replyAncestorId = chatRoomKeyboard.messageInfo?.replyAncestorId
                            ?: chatRoomKeyboard.messageInfo?.id,
                        replyMessageId = chatRoomKeyboard.messageInfo?.id
                    )
                    groupMessageViewModel.sendMessage(chatroomId, model, type)
                }
                // The loading dialog is dismissed only after the whole batch has finished.
                loadingDialog.dismiss()
            }
        }

        // The success data is read as a pair: the first value is the message id, and the second is
        // used as a pinned record id only when it is a Long, otherwise null.
        groupChatroomViewModel.getPinMessageLiveData().observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Success<*> -> {
                    val pinned = it.data as Pair<Long, Any?>
                    messageListAdapter.markPinned(
                        pinned.first,
                        pinned.second as? Long
                    )
                }

                else -> {}
            }
        }

        // Listens to unpin message responses
        groupChatroomViewModel.unpinMessageLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Success<*> -> {
                    // The success data is read as an optional message id to mark as unpinned.
                    messageListAdapter.markUnpinned(it.data as Long?)
                }

                else -> {}
            }
        }
        // Listens to delete message responses
        groupChatroomViewModel.getDeleteMessageLiveData().observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Success<*> -> {
                    // The deleted message id is marked as blocked. If the data is not a
                    // ChatroomDeleteMessage or has no id, -1 is passed instead.
                    messageListAdapter.setBlockedMessages(
                        listOf((it.data as? ChatroomDeleteMessage)?.messageId ?: -1L),
                        null
                    )
                }

                else -> {}
            }
        }
        // Listens to admin list responses
        groupChatroomViewModel.getInviteLiveData().observe(viewLifecycleOwner) {
            // The invite list is stored as the admin list on the chatroom view model. getMessages
            // reads this same live data.
            when (it) {
                is NetworkResult.Success<*> -> {
                    (it.data as List<ChatroomUserInfo>?)?.let { list ->
                        groupChatroomViewModel.setAdmins(list)
                    }
                }

                else -> {}
            }
        }

        // Listens to updates on mention responses
        groupChatroomViewModel.getFilteredUsersLiveData_().observe(viewLifecycleOwner) {
            (binding.secondaryList.adapter as? MentionAdapter)?.updateItems(it)
            // The mention suggestions are shown only while the filtered list has entries.
            binding.secondaryList.visibility = if (it.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Each live event is read as GroupReplyData and fills the composer's reply preview.
        groupChatroomViewModel.getChatroomLiveEventFlow().observe(viewLifecycleOwner) { event ->
            val reply = event as GroupReplyData
            setReplyState(
                reply.message,
                reply.isSelfMessage,
                reply.linkPreviewImageUrl
            )
        }
    }

    /**
     * The first page is requested after the base view setup, so the observers from startCollecting
     * can receive it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadMessages()
    }

    /**
     * Reads the arguments before any views are built. A missing listType falls back to 1 (pinned).
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            chatroomId = it.getLong("chatroomId")
            listType = it.getInt("listType", 1)
            // containsKey keeps role and status null when they were not given, because getInt
            // would otherwise give 0.
            if (it.containsKey("userRole")) {
                userRole = it.getInt("userRole")
            }
            if (it.containsKey("userStatus")) {
                userStatus = it.getInt("userStatus")
            }
        }
    }

    /**
     * The screen name for the list type is reported only when ChatsManager is visible and this
     * fragment is the current one in the navigator. A null callbacks skips the report.
     */
    override fun onResume() {
        super.onResume()
        if (ChatsManager.getInstance().isVisible() && FragmentNavigator.isCurrentFragment(
                this@GroupMessageFragment
            )
        ) {
            when (listType) {
                1 -> callbacks?.pingGAScreen("chicchat_chatroom_pinned_messages")
                2 -> callbacks?.pingGAScreen("chicchat_chatroom_my_messages")
                3 -> callbacks?.pingGAScreen("chicchat_chatroom_admin_messages")
            }
        }
    }

    /**
     * Returns the class name as the chatroom type string.
     */
    override fun getChatroomType(): String = "GroupMessageFragment"

    // This list screen follows no MQTT topic; its lists come from requests only.
    override fun initMqtt() {}

    /**
     * The batch counters must be reset before uploading starts, because the upload observer
     * compares against them for every result.
     */
    override fun onUrisSelected(uris: List<Uri>) {
        totalImageCount = uris.size
        uploadedImageCount = 0
        selectedImagePaths = arrayListOf()
        mediaUploadViewModel.uploadImages(requireContext(), uris)
    }

    /**
     * Installs the composer callback and sets up the mention suggestion list that the composer
     * fills while typing.
     */
    override fun setupMediaPicker() {
        super.setupMediaPicker()
        chatRoomKeyboard.setMediaOptions(true, false)
        chatRoomKeyboard.setCallback(object : KeyboardCallback {
            override fun onMessageSent(
                text: String,
                messageInfo: ChatroomMessage?,
                metadata: MentionMetadata?,
                atUserIdList: List<String>?,
            ) {
                // A message that contains any URL is sent as LINK with those URLs. Otherwise it is
                // sent as TEXT with linkList null.
                val urlList = LinkUtils.findUrls(text)
                val type = if (urlList.isEmpty()) {
                    MessageType.TEXT
                } else {
                    MessageType.LINK
                }
                // The reply ids follow the same ancestor rule as the image send in the upload
                // observer.
                val model = SendMessageModel(
                    type.value,
                    text,
                    replyAncestorId = messageInfo?.replyAncestorId ?: messageInfo?.id,
                    replyMessageId = messageInfo?.id,
                    metadata = metadata,
                    linkList = urlList.ifEmpty { null },
                    atUserIdList = atUserIdList
                )
                groupMessageViewModel.sendMessage(chatroomId, model, type)
            }

            override fun onAttachGallery() {
                permissionHandler.openGallery(10)
            }

            override fun onAttachCamera() {
                permissionHandler.requestCameraPermission()
            }

            override fun onMentionSearch(contentId: String?) {
                groupChatroomViewModel.filterUsers(contentId)
            }

            override fun onReplyCancelled() {
                Util.hideKeyboard(activity)
                chatRoomKeyboard.visibility = View.GONE
            }
        })

        // The mention tokenizer is set up on the composer before the suggestion adapter is
        // attached.
        chatRoomKeyboard.initMentionTokenizer()
        binding.secondaryList.run {
            layoutManager = LinearLayoutManager(this@GroupMessageFragment.context)
            // Choosing a suggestion inserts the mention into the composer and hides the list. The
            // list shows again when the filtered users change.
            adapter = MentionAdapter().apply {
                setListener(object : MentionListener {
                    override fun onUserSelected(item: ChatroomUserInfo) {
                        chatRoomKeyboard.insertMention(item)
                        binding.secondaryList.visibility = View.GONE
                    }
                })
            }
        }
    }

    /**
     * Builds the network-to-repository chain once and uses it for both view models.
     */
    override fun initViewModels() {
        super.initViewModels()
        val networkManager = NetworkManager.get(requireContext())
        val chatApi = ChatApi(networkManager)
        val repository = ChatRepository(chatApi)
        groupMessageViewModel = ViewModelProvider(
            this,
            GroupMessageViewModel(repository).createFactory()
        ).get(GroupMessageViewModel::class.java)
        // Share the chatroom view model with the chatroom screen when it is present
        val owner: AbstractChatroomFragment<*> =
            ChatsManager.getInstance().fragmentManagerRef?.get()?.let { fragmentManager ->
                Log.d("FragmentUtils", "find fragment => " + GroupChatroomFragment::class.java.simpleName)
                // Finds the chatroom screen's fragment by its class-name tag. If ChatsManager has
                // no fragment manager or the tag is not found, the owner is this fragment.
                fragmentManager.findFragmentByTag(GroupChatroomFragment::class.java.simpleName) as GroupChatroomFragment?
            } ?: this
        // ViewModelProvider returns the owner's existing GroupChatroomViewModel if it has one, so
        // this screen and the chatroom can act on the same instance.
        groupChatroomViewModel = ViewModelProvider(
            owner,
            GroupChatroomViewModel(repository).createFactory()
        ).get(GroupChatroomViewModel::class.java)
    }

    /**
     * A first load uses the current time as the cursor and no message id. The result replaces the
     * list because refreshing is false at this point.
     */
    private fun loadMessages() {
        when (listType) {
            1 -> {
                groupMessageViewModel.loadChatrooms(
                    chatroomId,
                    Util.currentTimeMillis()
                )
            }

            2 -> {
                groupMessageViewModel.loadReadStatus(
                    chatroomId,
                    Util.currentTimeMillis(),
                    null
                )
            }

            3 -> {
                groupMessageViewModel.loadMessages(
                    chatroomId,
                    Util.currentTimeMillis(),
                    null
                )
            }
        }
    }

    /**
     * Returns false so the list still gets the touch for scrolling and taps.
     */
    private fun onRecyclerTouch(v: View, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            Util.hideKeyboard(activity)
        }
        return false
    }

    /**
     * Sets refreshing first, so that the result is prepended and the scroll listener does not send
     * a second request.
     */
    private fun loadOlderMessages() {
        refreshing = true
        // The oldest row shown, at adapter position 0, is the cursor. The pinned list pages by
        // time only; the other two lists also pass its id.
        val time = messageListAdapter.getItem(0)?.createTime
        val messageId = messageListAdapter.getItem(0)?.id
        when (listType) {
            1 -> {
                groupMessageViewModel.loadChatrooms(chatroomId, time)
            }

            2 -> {
                groupMessageViewModel.loadReadStatus(chatroomId, time, messageId)
            }

            3 -> {
                groupMessageViewModel.loadMessages(chatroomId, time, messageId)
            }
        }
        // Adding the loading row is posted, so it happens after the current scroll callback
        // returns rather than during it.
        recyclerView.post { scrollToLatest() }
    }

    /**
     * Adds the placeholder row that the list observers remove when the page result arrives.
     */
    private fun scrollToLatest() {
        messageListAdapter.addLoadingItem()
    }

    // UI logic for message reply in chat
    private fun setReplyState(
        message: ChatroomMessage,
        isCustomerService: Boolean,
        linkPreviewImageUrl: String?,
    ) {
        // Returns without changes if the fragment is no longer attached to a context.
        val ctx = context ?: return
        chatRoomKeyboard.messageInfo = message
        // The composer's messageInfo is set before the preview is built. Both send paths read it
        // to fill the reply ids.
        val (replyText, messageTypeInt) = MessageUtils.buildNameSpan(ctx, message, isCustomerService)
        // Combine metadata and tagUserMap from the message to extract mentions
        val combinedText = MentionParser.format(
            message.metadata,
            message.tagUserMap,
            message.text
        )

        // The preview image is the link preview image if given, otherwise the first SKU image,
        // otherwise the first message image, and null if there is none.
        chatRoomKeyboard.showReply(
            ReplyUiState(
                combinedText,
                replyText,
                messageTypeInt,
                isCustomerService,
                linkPreviewImageUrl
                    ?: (message.skuList?.firstOrNull()?.skuImageUrl
                        ?: message.imageUrlList?.firstOrNull()),
                null,
                null,
                null,
            )
        )
    }
}
