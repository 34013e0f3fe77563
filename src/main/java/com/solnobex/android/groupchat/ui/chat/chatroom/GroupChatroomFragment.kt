/*
 * Runs the screen for one group chatroom. It reads the room id, an optional target message and an
 * auto-join flag from its arguments, builds a GroupChatroomViewModel, and reacts to that view
 * model's LiveData to fill the message list, header, pinned bar and bottom join/keyboard area.
 * Live updates arrive as MQTT payloads through the EventBus. They wait in the view model's pending
 * queues while a load or retry runs; otherwise they are parsed by event name and applied to the
 * adapter or to the shared chatroomInfo state. setBottomView keeps chatroomInfo's status and role
 * in step with the bottom area, and image sending waits until every upload has reported before
 * sending one IMAGE message.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnobex.android.groupchat.listener.ChatroomChangeListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.solnobex.android.groupchat.data.models.ApiErrorEnum
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.BlockUserModel
import com.solnobex.android.groupchat.data.models.chat.ChangedRoleModel
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.ChatroomSendMessage
import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo
import com.solnobex.android.groupchat.data.models.chat.PinMessageModel
import com.solnobex.android.groupchat.data.models.chat.PinnedInfo
import com.solnobex.android.groupchat.data.models.chat.SendMessageModel
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.BlockMessageEvent
import com.solnobex.android.groupchat.data.models.event.ChangeRoleEvent
import com.solnobex.android.groupchat.data.models.event.ConnectEvent
import com.solnobex.android.groupchat.data.models.event.CreateMessageEvent
import com.solnobex.android.groupchat.data.models.event.DeleteMessageEvent
import com.solnobex.android.groupchat.data.models.event.EditedChatroomEvent
import com.solnobex.android.groupchat.data.models.event.JoinChatroomEvent
import com.solnobex.android.groupchat.data.models.event.LeftChatroomEvent
import com.solnobex.android.groupchat.data.models.event.MqttEvent
import com.solnobex.android.groupchat.data.models.event.PinnedMessageEvent
import com.solnobex.android.groupchat.data.models.image.UploadImage
import com.solnobex.android.groupchat.data.models.mention.MentionMetadata
import com.solnobex.android.groupchat.data.models.message.SkuItem
import com.solnobex.android.groupchat.data.network.typeAdapter.SkuItemAdapter
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.domain.model.ReplyUiState
import com.solnobex.android.groupchat.ui.chat.chatroominfo.GroupChatroomInfoFragment
import com.solnobex.android.groupchat.ui.chat.group.GroupMessageFragment
import com.solnobex.android.groupchat.ui.media.viewer.fragment.MediaViewerFragment
import com.solnobex.android.groupchat.ui.dialog.CommonDialog
import com.solnobex.android.groupchat.ui.dialog.ViewUserBottomSheetFragment
import com.solnobex.android.groupchat.utils.DeeplinkHandler
import com.solnobex.android.groupchat.utils.EventBus
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.LinkUtils
import com.solnobex.android.groupchat.utils.MessageUtils
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.mutate
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.utils.showToast
import com.solnobex.android.groupchat.utils.createFactory
import app.ui.binding.MainScreenBinding
import com.solnobex.android.groupchat.data.models.chat.QuickActionType as ActionType
import com.solnobex.android.groupchat.data.models.chat.ChatroomRole
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.utils.DeeplinkEnum
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.MessageType
import com.solnobex.android.groupchat.data.models.chat.SendStatus
import com.solnobex.android.groupchat.data.models.chat.UrlPreviewType
import com.solnobex.android.groupchat.data.models.chat.UserStatus
import com.solnobex.android.groupchat.utils.KeyboardCallback
import app.chat.ui.MediaPickerHandler as PermissionHandler
import com.solnobex.android.groupchat.utils.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.solnobex.android.groupchat.listener.TokenRequester
import com.solnobex.android.groupchat.mention.MentionAdapter
import com.solnobex.android.groupchat.mention.MentionListener
import app.audio.ChatroomListener
import groupchat.mqtt.MqttManager
import app.database.NetworkManager
import org.eclipse.paho.client.mqttv3.MqttMessage
import com.solnobex.android.groupchat.utils.MentionParser
import app.customerchat.api.ChatApi
import app.resources.ChatsManager
import app.linkpreview.UrlExtractResult
import com.talterio.android.hktvmall.R

/**
 * Also acts as the listener for ViewUserBottomSheetFragment, so block, unblock and role-change
 * actions chosen on a member sheet come back here as onBlockUser, onUnblockUser and onChangeRole.
 */
class GroupChatroomFragment : AbstractChatroomFragment<MainScreenBinding>(),
    ViewUserBottomSheetFragment.ViewUserListener {

    companion object {
        private const val TAG = "GroupChatroomFragment"

        /**
         * Only chatroomId is always stored. messageId and autoJoin are put into the Bundle only
         * when non-null, so onCreate's defaults (-1 and false) apply when they are left out.
         */
        fun newInstance(chatroomId: Long, messageId: Long? = null, autoJoin: Boolean? = null) =
            GroupChatroomFragment().apply {
                arguments = Bundle().apply {
                    putLong("chatroomId", chatroomId)
                    messageId?.let {
                        putLong("messageId", it)
                    }
                    autoJoin?.let {
                        putBoolean("autoJoin", it)
                    }
                }
            }
    }

    /**
     * Assigned in initViewModels. Every observer and callback here reads it, so they must not run
     * before that override has been called.
     */
    internal lateinit var groupChatroomViewModel : GroupChatroomViewModel
    /**
     * Read from the "autoJoin" argument in onCreate and passed to initCall on the first connected
     * MQTT event.
     */
    private var autoJoin = false

    /**
     * Local copy of the latest non-null chatroomInfo value, set by the observer in
     * startCollecting. Handlers that need the user's role, status or pinned record read this field
     * rather than the LiveData, so it stays null until the first info arrives.
     */
    private var chatroomInfo: ChatroomInfo? = null

    /**
     * totalImageCount, calledUploadImageTimes and selectedImagePaths track one batch of image
     * uploads. onUrisSelected resets them, and the upload observer counts results against
     * totalImageCount.
     */
    private var totalImageCount = 0
    private var calledUploadImageTimes = 0
    private var selectedImagePaths: ArrayList<String> = ArrayList()

    // Used for CREATE_MESSAGE events, whose payload may contain SKU items
    private val gson: Gson = GsonBuilder().registerTypeAdapter(SkuItem::class.java, SkuItemAdapter()).create()

    /**
     * Shows the reply preview above the keyboard for chatroomMessage. It returns without doing
     * anything when the fragment has no context, for example when it is not attached.
     */
    private fun setReplyState(chatroomMessage: ChatroomMessage, isReply: Boolean, replyUrl: String?) {
        val ctx = context ?: return

        // Stored on the keyboard so that image sends and text sends can later read its id and
        // replyAncestorId as the reply target.
        chatRoomKeyboard.messageInfo = chatroomMessage
        MessageUtils.buildNameSpan(ctx, chatroomMessage, isReply).also { (styledName, nameColor) ->
            val content = MentionParser.format(chatroomMessage.metadata, chatroomMessage.tagUserMap, chatroomMessage.text)

            // The thumbnail comes from the first non-null of three sources: the passed preview
            // URL, then the first SKU's image, then the first uploaded image. If none exists, the
            // reply shows no thumbnail.
            val finalImageUrl = replyUrl ?: chatroomMessage.skuList?.firstOrNull()?.skuImageUrl ?: chatroomMessage.imageUrlList?.firstOrNull()
            val state = ReplyUiState(
                messageText = content,
                userName = styledName,
                userNameColor = nameColor,
                isSelfMessage = isReply,
                thumbnailUrl = finalImageUrl
            )
            chatRoomKeyboard.showReply(state)
        }
    }

    /**
     * MQTT topic for this room, built from chatroomId. subscribeTopic and unsubscribeTopic must
     * use the same string, so chatroomId has to be set (in onCreate) before either runs.
     */
    private fun chatroomTopic(): String {
        return "examplemall/group_chat/chatroom/$chatroomId"
    }

    /**
     * Opens the info screen with the cached chatroomInfo. The callback writes edits back into the
     * shared view model state and repaints the header directly.
     */
    internal fun showChatroomInfo() {
        val fragment = GroupChatroomInfoFragment.newInstance(chatroomInfo)
        fragment.setCallback(object : ChatroomChangeListener {
            override fun onChatroomChanged(chatroomName: String, chatroomDes: String, imageUrl: String?) {
                val oldInfo = groupChatroomViewModel.chatroomInfo.value
                // The view model state is changed only when at least one of name, description or
                // image URL differs. The header below is repainted either way.
                if (!(oldInfo?.name == chatroomName && oldInfo?.description == chatroomDes && oldInfo?.imageUrl == imageUrl)) {
                    groupChatroomViewModel.chatroomInfo.mutate(ChatroomDetailsUpdater(chatroomName, chatroomDes, imageUrl))
                }

                // UI update
                binding.tvChatroomName.text = chatroomName
                ImageLoader.load(binding.ivChatroomIcon, imageUrl, R.drawable.user, width = dpToPx(32), height = dpToPx(32))
            }
        })
        FragmentNavigator.navigateTo(fragment)
    }

    /**
     * A null pinnedInfo, a null count or a count of zero or less hides the pinned bar. Otherwise
     * the bar shows the count and a preview of the last pinned message.
     */
    private fun bindPinnedInfo(pin: PinnedInfo?) {
        val count = pin?.count
        if (count != null && count > 0) {
            binding.searchBinding.tvPinnedCount.text = count.toString()
            val lastPinnedRecord = pin?.lastPinnedRecord
            // A last pinned record that has images is previewed with the generic "photo" string.
            // Only text-only records get their formatted text with mentions.
            if (!lastPinnedRecord?.originMessageImageUrlList.isNullOrEmpty()) {
                binding.searchBinding.tvPinnedMessage.text = resources.getString(R.string.photo)
            } else {
                binding.searchBinding.tvPinnedMessage.text =
                    MentionParser.format(lastPinnedRecord?.originMessageMetadata, lastPinnedRecord?.originMessageTagUserMap, lastPinnedRecord?.originMessageText)
            }
            // A tap opens the pinned message list for this room, passing the cached role and
            // status, and then sends an analytics event labelled with the user id and room id.
            binding.searchBinding.llPinnedMessage.setOnSafeClickListener {
                val fragment = GroupMessageFragment.newInstance(
                    chatroomId,
                    1,
                    chatroomInfo?.userRoleInChatroom,
                    chatroomInfo?.userStatusInChatroom
                )
                FragmentNavigator.navigateTo(fragment)

                callbacks?.pingGAEvent(
                    "Group Chat",
                    "group_tab_pinned_message_header",
                    Util.joinLabels(ChatsManager.getInstance().userId, "${chatroomInfo?.id}"),
                    0L
                )
            }
            binding.searchBinding.llPinnedMessage.visibility = View.VISIBLE
        } else {
            binding.searchBinding.llPinnedMessage.visibility = View.GONE
        }
    }

    /**
     * Registers both the broker subscription and a view subscription keyed by TAG for the same
     * topic. unsubscribeTopic undoes both.
     */
    private fun subscribeTopic() {
        MqttManager.getInstance().subscribe(chatroomTopic())
        MqttManager.getInstance().addViewSubscription(chatroomTopic(), TAG)
    }

    /**
     * Calls setRecordingEnabled(false) first, so the tabs are hidden and the header, pinned bar
     * and keyboard are enabled again before the topic is dropped.
     */
    private fun unsubscribeTopic() {
        setRecordingEnabled(false)
        MqttManager.getInstance().unsubscribe(chatroomTopic())
        MqttManager.getInstance().removeViewSubscription(chatroomTopic(), TAG)
    }

    /**
     * Attaches every LiveData observer to viewLifecycleOwner, so each one stops when the view is
     * destroyed. The base class's observers are attached first via super.
     */
    override fun startCollecting() {
        super.startCollecting()

        // Null values are ignored, so the cached chatroomInfo field and the header keep their last
        // known contents.
        groupChatroomViewModel.chatroomInfo.observe(viewLifecycleOwner, FunctionObserverAdapter { info ->
            if (info != null) {
                chatroomInfo = info
                binding.tvChatroomName.text = info.name
                ImageLoader.load(binding.ivChatroomIcon, info.imageUrl, R.drawable.user, width = dpToPx(32), height = dpToPx(32))

                // Only a joined member gets tap handlers on the room icon and name. Any other
                // status clears them, so those views cannot open the room info.
                if (info.userStatusInChatroom == UserStatus.JOINED.value) {
                    binding.ivChatroomIcon.setOnSafeClickListener(ReloadClickListenerCopy(this))
                    binding.tvChatroomName.setOnSafeClickListener(ReloadClickListenerCopy(this))
                    groupChatroomViewModel.deleteMessages(info.id, listOf(UserStatus.JOINED.value))
                } else {
                    binding.ivChatroomIcon.setOnSafeClickListener(null)
                    binding.tvChatroomName.setOnSafeClickListener(null)
                }

                messageListAdapter.setRole(info.userRoleInChatroom)
                messageListAdapter.setStatus(info.userStatusInChatroom)
                val lastRead = info.lastReadMessageId

                // A known last-read id is stored as the second element of lastVisibleMessage, with
                // no user. The INIT branch below compares it with lastMessageId.
                if (lastRead != null) {
                    lastVisibleMessage = null to lastRead
                }
                bindPinnedInfo(info.pinnedInfo)
            }
        })

        // Each value is a Pair of load type and network result. Every value, whatever its outcome,
        // hides the progress bar and sets the recording state from the current MQTT connection.
        groupChatroomViewModel.getLoadingLiveDataFlow().observe(viewLifecycleOwner, FunctionObserverAdapter { value ->
            val result = value as Pair<*, *>
            binding.loadingBinding.progressBar.hide()
            setRecordingEnabled(!MqttManager.getInstance().isClientConnected())
            val networkResult = result.second
            val loadType = result.first

            // Removing the top loading item is posted to the RecyclerView, so it runs after the
            // current layout pass; isLoadingTop is cleared only at that point.
            if (loadType == LoadType.LOAD_BACKWARD && isLoadingTop) {
                binding.messageRecycleView.post {
                    messageListAdapter.removeLoadingItem()
                    isLoadingTop = false
                }
            }

            when (networkResult) {
                is NetworkResult.Success<*> -> {
                    Log.d(TAG, "========== ChatroomMessages SUCCESS ========== ${networkResult.data}")
                    // The bottom area is chosen once, on the first successful load. If
                    // chatroomInfo is still null, both first-branch checks pass, but run on null
                    // does nothing, so no bottom view is set.
                    if (isInitialLoad) {
                        isInitialLoad = false
                        when {
                            chatroomInfo?.userStatusInChatroom != UserStatus.JOINED.value &&
                                    chatroomInfo?.userStatusInChatroom != UserStatus.BLOCKED.value -> {
                                chatroomInfo?.run {
                                    // A room whose member count equals its limit shows FULL before
                                    // status is checked. For example, 500 members with a limit of
                                    // 500 shows FULL even for a user who has LEFT.
                                    if (memberCount == memberCountLimit) {
                                        setBottomView(BottomViewType.FULL)
                                    } else if (userStatusInChatroom == UserStatus.LEFT.value) {
                                        setBottomView(BottomViewType.LEFT)
                                    } else {
                                        setBottomView(BottomViewType.NEVER_JOINED)
                                    }
                                }
                            }

                            chatroomInfo?.userStatusInChatroom == UserStatus.JOINED.value -> {
                                setBottomView(BottomViewType.JOINED)
                            }

                            chatroomInfo?.userStatusInChatroom == UserStatus.BLOCKED.value -> {
                                setBottomView(BottomViewType.BLOCKED)
                            }
                        }
                    }
                    if (networkResult.data == null) {
                        return@FunctionObserverAdapter
                    }
                    // Older pages are prepended and then the queued reply events are replayed.
                    // Initial and newer pages instead replay pendingForwards, at the end of the
                    // else branch.
                    if (loadType == LoadType.LOAD_BACKWARD) {
                        messageListAdapter.prependMessages(networkResult.data as List<ChatroomMessage>)
                        MessageUtils.processMqttQueue(groupChatroomViewModel.pendingReplies)
                    } else {
                        if (loadType == LoadType.INIT) {
                            if (isLoadingBottom) {
                                isLoadingBottom = false
                            }
                            messageListAdapter.replaceAll(networkResult.data as List<ChatroomMessage>)
                            // When the view model has a page index, the list scrolls there and the
                            // method returns, so the cursor and scroll-to-bottom paths are
                            // skipped.
                            groupChatroomViewModel.pageIndex?.let {
                                scrollToPosition(binding.messageRecycleView, it)
                                // Missing ids default to -1. For example, lastMessageId 120 and
                                // last-read 100 gives 20 and shows the to-last button, and a known
                                // last id with no last-read also gives a positive difference.
                                val last =
                                    groupChatroomViewModel.chatroomInfo.value?.lastMessageId ?: -1L
                                val first = lastVisibleMessage?.second ?: -1L
                                if (last - first > 0)
                                    showToLastButton()

                                return@FunctionObserverAdapter
                            }

                            // A pending cursor message is centred once and then cleared, so a
                            // later INIT load falls back to scrolling to the bottom.
                            groupChatroomViewModel.cursor?.also { msgId ->
                                Util.scrollToItemCentered(binding.messageRecycleView, msgId)
                                groupChatroomViewModel.cursor = null
                                showToLastButton()
                            } ?: run {
                                Util.scrollToBottom(binding.messageRecycleView, binding.ivToLast)
                            }
                        } else if (loadType == LoadType.LOAD_FORWARD) {
                            if (isLoadingBottom) {
                                // update from loadForward
                                isLoadingBottom = false
                            }
                            messageListAdapter.appendMessages(
                                networkResult.data as List<ChatroomMessage>
                            )
                        }
                        MessageUtils.processMqttQueue(groupChatroomViewModel.pendingForwards)
                    }
                }

                is NetworkResult.Error -> {
                    Log.d(
                        TAG,
                        "========== ChatroomMessages ERROR ==========\n${networkResult.error}"
                    )
                }

                else -> {
                }
            }
        })

        // Handles the result of a send. Every value dismisses the loading dialog first, including
        // values that match neither branch.
        groupChatroomViewModel.inputClearEvent.observe(viewLifecycleOwner, FunctionObserverAdapter {
            loadingDialog.dismiss()
            when (it) {
                is NetworkResult.Success<*> -> {
                    Log.d(TAG, "========== ChatroomSend SUCCESS ==========")
                    chatRoomKeyboard.handleSendState(
                        SendStatus.SUCCESS.value,
                        (it.data as ChatroomSendMessage?)?.sendMessageType
                    )
                    // When the view model is retrying, the forward queue is dropped and newer
                    // messages are fetched again from scratch instead of scrolling. Otherwise the
                    // list jumps to the bottom and is marked as at the bottom.
                    if (groupChatroomViewModel.retrying.get()) {
                        groupChatroomViewModel.pendingForwards.clear()
                        groupChatroomViewModel.getForwardMessages(chatroomId, null)
                    } else {
                        Util.scrollToBottom(binding.messageRecycleView, binding.ivToLast)
                        isAtBottom = true
                    }
                }

                is NetworkResult.Error -> {
                    Log.d(TAG, "========== ChatroomSend ERROR ==========\n${it.error}")
                    // Not-joined and blocked errors clear the input and switch the bottom area to
                    // match. Any other error leaves the text in an error state.
                    when (it.error?.code) {
                        ApiErrorEnum.USER_HAS_NOT_JOINED_CHATROOM.errorCode -> {
                            chatRoomKeyboard.handleSendState(SendStatus.CLEAR.value)
                            setBottomView(BottomViewType.NEVER_JOINED)
                        }

                        ApiErrorEnum.USER_HAS_BEEN_BLOCKED.errorCode -> {
                            chatRoomKeyboard.handleSendState(SendStatus.CLEAR.value)
                            setBottomView(BottomViewType.BLOCKED)
                        }

                        else -> {
                            chatRoomKeyboard.handleSendState(SendStatus.ERROR.value)
                        }
                    }
                }

                else -> {
                }
            }
        })

        // Every non-loading result counts as one finished upload, whether it succeeded or failed.
        // Only successful results with a file path add to selectedImagePaths.
        mediaUploadViewModel.uploadLiveData.observe(viewLifecycleOwner, FunctionObserverAdapter {
            if (it is NetworkResult.Loading) {
                loadingDialog.show(childFragmentManager, "LoadingDialog")
            } else {
                if (it is NetworkResult.Success<*>) {
                    Log.d(TAG, "========== UploadImage SUCCESS ==========  ${it.data}")
                    (it.data as UploadImage?)?.let { image ->
                        image.filePath?.let { path ->
                            selectedImagePaths.add(path)
                        }
                    }
                } else if (it is NetworkResult.Error) {
                    Log.d(TAG, "========== UploadImage ERROR ==========\n${it.error}")
                }
                calledUploadImageTimes++
                Log.d(TAG, "calledUploadImageTimes = $calledUploadImageTimes")
                // Nothing is sent until the counter reaches the number of selected images. For
                // example, with 3 images and 2 successes, the third result triggers a
                // partial-failure toast and one IMAGE message carrying 2 paths.
                if (calledUploadImageTimes == totalImageCount) {
                    if (selectedImagePaths.isEmpty()) {
                        showToast(getString(R.string.upload_image_fail))
                    } else {
                        if (selectedImagePaths.size < totalImageCount) {
                            showToast(getString(R.string.upload_image_fail_limit))
                        }

                        // The reply target comes from the keyboard's stored messageInfo. Its
                        // replyAncestorId falls back to its own id when the replied message is not
                        // itself a reply.
                        val sendMessageModel = SendMessageModel(
                            type = MessageType.IMAGE.value,
                            imageUrlList = selectedImagePaths,
                            replyMessageId = chatRoomKeyboard.messageInfo?.id,
                            replyAncestorId = chatRoomKeyboard.messageInfo?.replyAncestorId
                                ?: chatRoomKeyboard.messageInfo?.id
                        )
                        groupChatroomViewModel.sendMessage(
                            chatroomId,
                            sendMessageModel,
                            MessageType.IMAGE
                        )
                    }
                    loadingDialog.dismiss()
                }
            }
        })

        // Generic errors, unpin, block, role, delete and pin results all show the server's message
        // as a toast when an Error carries one.
        groupChatroomViewModel.getErrorLiveData().observe(viewLifecycleOwner, FunctionObserverAdapter {
            if (it is NetworkResult.Error) {
                it.error?.message?.let { message ->
                    showToast(message)
                }
            }
        })

        groupChatroomViewModel.unpinMessageLiveData.observe(viewLifecycleOwner, FunctionObserverAdapter {
            if (it is NetworkResult.Success<*>) {
                // The id from a successful unpin is passed to markUnpinned, which the pinned MQTT
                // handler also calls with a record id.
                messageListAdapter.markUnpinned(it.data as Long?)
            } else if (it is NetworkResult.Error) {
                it.error?.message?.let { message ->
                    showToast(message)
                }
            }
        })

        groupChatroomViewModel.getBlockUserLiveData().observe(viewLifecycleOwner, FunctionObserverAdapter {
            if (it is NetworkResult.Error) {
                it.error?.message?.let { message ->
                    showToast(message)
                }
            }
        })

        groupChatroomViewModel.getChangedRoleLiveData().observe(viewLifecycleOwner, FunctionObserverAdapter {
            if (it is NetworkResult.Loading) {
                loadingDialog.show(childFragmentManager, "LoadingDialog")
            } else {
                loadingDialog.dismiss()
                if (it is NetworkResult.Success<*>) {
                    // The success payload is a Pair whose first element is the new role as a
                    // number. Comparing it with ADMIN picks which confirmation toast is shown.
                    val data = it.data as Pair<*, *>? ?: return@FunctionObserverAdapter
                    if ((data.first as Number).toInt() == ChatroomRole.ADMIN.value) {
                        showToast(getString(R.string.member_has_been_admin))
                    } else {
                        showToast(getString(R.string.member_has_been_member))
                    }
                } else if (it is NetworkResult.Error) {
                    it.error?.message?.let { message ->
                        showToast(message)
                    }
                }
            }
        })

        groupChatroomViewModel.getDeleteMessageLiveData().observe(viewLifecycleOwner, FunctionObserverAdapter {
            if (it is NetworkResult.Loading) {
                loadingDialog.show(childFragmentManager, "LoadingDialog")
            } else {
                loadingDialog.dismiss()
                if (it is NetworkResult.Success<*>) {
                    showToast(getString(R.string.message_has_been_removed))
                } else if (it is NetworkResult.Error) {
                    it.error?.message?.let { message ->
                        showToast(message)
                    }
                }
            }
        })

        groupChatroomViewModel.getPinMessageLiveData().observe(viewLifecycleOwner, FunctionObserverAdapter {
            if (it is NetworkResult.Loading) {
                loadingDialog.show(childFragmentManager, "LoadingDialog")
            } else {
                loadingDialog.dismiss()
                if (it is NetworkResult.Success<*>) {
                    showToast(getString(R.string.message_pinned))
                } else if (it is NetworkResult.Error) {
                    it.error?.message?.let { message ->
                        showToast(message)
                    }
                }
            }
        })

        // Result of joining the room. Success switches to JOINED, which also updates status and
        // member count through setBottomView.
        groupChatroomViewModel.messageListLiveData.observe(viewLifecycleOwner, FunctionObserverAdapter {
            if (it is NetworkResult.Loading) {
                loadingDialog.show(childFragmentManager, "LoadingDialog")
            } else {
                loadingDialog.dismiss()
                if (it is NetworkResult.Success<*>) {
                    setBottomView(BottomViewType.JOINED)
                    showToast(getString(R.string.join_chatroom_success))
                } else if (it is NetworkResult.Error) {
                    // Full-room and blocked errors first change the bottom area. Every join error
                    // then shows the generic failure toast.
                    when (it.error?.code) {
                        ApiErrorEnum.MEMBER_IS_FULL.errorCode -> {
                            setBottomView(BottomViewType.FULL)
                        }

                        ApiErrorEnum.USER_HAS_BEEN_BLOCKED.errorCode -> {
                            setBottomView(BottomViewType.BLOCKED)
                        }
                    }
                    showToast(getString(R.string.join_chatroom_fail))
                }
            }
        })

        // A success here is the leave result. The member count is lowered by one (for example 50
        // to 49) before the screen pops itself off the back stack by class name.
        groupChatroomViewModel.getToastLiveDataFlow().observe(viewLifecycleOwner, FunctionObserverAdapter {
            if (it is NetworkResult.Success<*>) {
                // afterLeftChatroom
                val stateValue = groupChatroomViewModel.chatroomInfo
                stateValue.mutate { info ->
                    info?.copy(memberCount = info.memberCount?.minus(1))
                }

                showToast(getString(R.string.left_chatroom_success))
                FragmentNavigator.popBackStack(
                    parentFragmentManager,
                    GroupChatroomFragment::class.java.simpleName
                )
            } else if (it is NetworkResult.Error) {
                it.error?.message?.let { message ->
                    showToast(message)
                }
            }
        })

        groupChatroomViewModel.inviteEvent.observe(viewLifecycleOwner, FunctionObserverAdapter {
            if (it is NetworkResult.Success<*>) {
                // The success payload is a list of admins, stored on the view model. The recycler
                // callback getMessages also reads this same LiveData.
                val admins = it.data as List<ChatroomUserInfo>? ?: return@FunctionObserverAdapter
                groupChatroomViewModel.setAdmins(admins)
            }
        })

        // The mention list is shown only while the filtered user list is non-empty, and its
        // adapter is updated only if it is a MentionAdapter.
        groupChatroomViewModel.getFilteredUsersLiveData_().observe(viewLifecycleOwner, FunctionObserverAdapter {
            val adapter = binding.rvMentionList.adapter as? MentionAdapter
            adapter?.updateItems(it)
            binding.rvMentionList.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        })

        // Only GroupReplyData values are used. They carry the message, the self flag and the link
        // preview image that setReplyState turns into the reply bar.
        groupChatroomViewModel.getChatroomLiveEventFlow().observe(viewLifecycleOwner, FunctionObserverAdapter { data ->
            if (data is GroupReplyData) setReplyState(data.message, data.isSelfMessage, data.linkPreviewImageUrl)
        })
    }

    override fun createPermissionHandler(): PermissionHandler {
        return PermissionHandler(this, requireContext(), false)
    }

    override fun createChatConfig(): ChatroomType {
        return ChatroomType.GROUP
    }

    /**
     * Gives the base class the same view model instance this fragment observes, so both share one
     * state.
     */
    override fun getChatViewModel(): BaseChatroomViewModel {
        return groupChatroomViewModel
    }

    /**
     * The fragment's TAG doubles as its chatroom type string.
     */
    override fun getChatroomType(): String {
        return TAG
    }

    /**
     * true shows the tabs and disables the header, the pinned bar and the keyboard. false does the
     * reverse. The adapter's warning flag is always the opposite of enabled.
     */
    override fun setRecordingEnabled(enabled: Boolean) {
        binding.tabsBinding.root.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.ivChatroomIcon.isEnabled = !enabled
        binding.tvChatroomName.isEnabled = !enabled
        binding.searchBinding.llPinnedMessage.isEnabled = !enabled
        messageListAdapter.setShowWarning(!enabled)
        chatRoomKeyboard.setEnabledAll(!enabled)
    }

    /**
     * A position is passed through only for a joined user. Any other status, or an input of -1,
     * gives -1.
     */
    override fun findMessagePosition(position: Int): Int {
        return if (position != -1 && (chatroomInfo?.userStatusInChatroom == UserStatus.JOINED.value)) {
            position
        } else {
            -1
        }
    }

    /**
     * Starts a new upload batch. The counters and path list must be reset before uploadImages is
     * called, or old results would count toward the new batch.
     */
    override fun onUrisSelected(uris: List<Uri>) {
        totalImageCount = uris.size
        calledUploadImageTimes = 0
        selectedImagePaths.clear()
        mediaUploadViewModel.uploadImages(requireContext(), uris)
    }

    /**
     * Does nothing when the user has no id. Otherwise the block request carries a fixed reason
     * string.
     */
    override fun onBlockUser(userInfo: ChatroomUserInfo) {
        val blockUserModel = BlockUserModel("block reason")
        userInfo.id?.let {
            groupChatroomViewModel.blockUser(chatroomId, it, blockUserModel)
        }
    }

    /**
     * Flips between ADMIN and PARTICIPANT. Any other role, or a missing user id, sends nothing.
     */
    override fun onChangeRole(userInfo: ChatroomUserInfo) {
        val changedRoleModel: ChangedRoleModel? = when {
            userInfo.roleInChatroom == ChatroomRole.ADMIN.value -> {
                ChangedRoleModel(role = ChatroomRole.PARTICIPANT.value)
            }

            userInfo.roleInChatroom == ChatroomRole.PARTICIPANT.value -> {
                ChangedRoleModel(role = ChatroomRole.ADMIN.value)
            }

            else -> {
                null
            }
        }
        if (userInfo.id != null && changedRoleModel != null) {
            groupChatroomViewModel.changeUserRole(chatroomId, userInfo.id, changedRoleModel)
        }
    }

    override fun onUnblockUser(userInfo: ChatroomUserInfo) {
        userInfo.id?.let {
            groupChatroomViewModel.unblockUser(chatroomId, it)
        }
    }

    override fun onMessageClicked(message: ChatroomMessage) {
        // Passes whether the message's viewType equals 1 as the second argument to
        // checkMessageUrl.
        val isReply = message.viewType == 1
        groupChatroomViewModel.checkMessageUrl(message, isReply)
    }

    /**
     * The base keyboard setup runs first. Then the send, attach and mention callbacks are set, and
     * the mention list is wired so that a selected user is inserted and the list hidden.
     */
    override fun setupKeyboard() {
        super.setupKeyboard()
        chatRoomKeyboard.setMediaOptions(true, false)
        chatRoomKeyboard.setCallback(object : KeyboardCallback {
            override fun onMessageSent(
                submitText: String,
                message: ChatroomMessage?,
                metadata: MentionMetadata?,
                tagUserIdList: List<String>?
            ) {
                // Text with at least one URL is sent as LINK with those URLs in linkList. Text
                // with no URL is sent as TEXT with linkList null rather than an empty list.
                val links = LinkUtils.findUrls(submitText)
                val messageType = if (links.isEmpty()) MessageType.TEXT else MessageType.LINK
                val sendMessageModel = SendMessageModel(
                    type = messageType.value,
                    text = submitText,
                    replyAncestorId = message?.replyAncestorId ?: message?.id,
                    replyMessageId = message?.id,
                    metadata = metadata,
                    linkList = links.takeIf { it.isNotEmpty() },
                    atUserIdList = tagUserIdList
                )
                groupChatroomViewModel.sendMessage(chatroomId, sendMessageModel, messageType)
            }

            override fun onAttachGallery() {
                permissionHandler.openGallery(10)
            }

            override fun onAttachCamera() {
                permissionHandler.requestCameraPermission()
            }

            override fun onMentionSearch(keyword: String?) {
                groupChatroomViewModel.filterUsers(keyword)
            }
        })
        chatRoomKeyboard.initMentionTokenizer()
        binding.rvMentionList.layoutManager = LinearLayoutManager(context)
        val mentionAdapter = MentionAdapter()
        mentionAdapter.setListener(object : MentionListener {
            override fun onUserSelected(userInfo: ChatroomUserInfo) {
                chatRoomKeyboard.insertMention(userInfo)
                binding.rvMentionList.visibility = View.GONE
            }
        })
        binding.rvMentionList.adapter = mentionAdapter
    }

    /**
     * What the bottom area shows. JOINED shows the keyboard, NEVER_JOINED and LEFT show a
     * clickable join button, and BLOCKED and FULL show a non-clickable notice.
     */
    enum class BottomViewType {
        BLOCKED, LEFT, JOINED, NEVER_JOINED, FULL
    }

    /**
     * Besides switching views, it writes the matching status and role into chatroomInfo. Each
     * write is skipped when the stored values already match, so repeated calls do not change the
     * count or state again.
     */
    fun setBottomView(bottomViewType: BottomViewType) {
        binding.headerBinding.apply {
            when (bottomViewType) {
                BottomViewType.JOINED -> {
                    // Moving into JOINED from any other status also adds one member. For example,
                    // 49 becomes 50. A room already marked JOINED keeps its count.
                    if (groupChatroomViewModel.chatroomInfo.value?.userStatusInChatroom != UserStatus.JOINED.value) {
                        val stateValue = groupChatroomViewModel.chatroomInfo
                        stateValue.mutate { info ->
                            info?.copy(
                                userStatusInChatroom = UserStatus.JOINED.value,
                                memberCount = info.memberCount?.plus(1)
                            )
                        }
                    }

                    messageListAdapter.setStatus(UserStatus.JOINED.value)
                    tvJoin.visibility = View.GONE
                    keyboardLayout.visibility = View.VISIBLE
                }

                BottomViewType.NEVER_JOINED, BottomViewType.LEFT -> {
                    // LEFT stores LEFT status with the PARTICIPANT role. NEVER_JOINED clears both
                    // status and role to null.
                    if (bottomViewType == BottomViewType.LEFT) {
                        if (!(groupChatroomViewModel.chatroomInfo.value?.userStatusInChatroom == UserStatus.LEFT.value && groupChatroomViewModel.chatroomInfo.value?.userRoleInChatroom == ChatroomRole.PARTICIPANT.value))
                            groupChatroomViewModel.chatroomInfo.mutate { info ->
                                info?.copy(userStatusInChatroom = UserStatus.LEFT.value, userRoleInChatroom = ChatroomRole.PARTICIPANT.value)
                            }
                    } else {
                        if (groupChatroomViewModel.chatroomInfo.value?.userStatusInChatroom != null || groupChatroomViewModel.chatroomInfo.value?.userRoleInChatroom != null)
                            groupChatroomViewModel.chatroomInfo.mutate { info ->
                                info?.copy(userStatusInChatroom = null, userRoleInChatroom = null)
                            }
                    }

                    tvJoin.text = getString(R.string.join_chatroom)
                    tvJoin.setBackgroundResource(R.drawable.chat_room_join_button)
                    tvJoin.isClickable = true
                    // The adapter gets the status read back from chatroomInfo after the update
                    // above.
                    messageListAdapter.setStatus(groupChatroomViewModel.chatroomInfo.value?.userStatusInChatroom)
                    tvJoin.visibility = View.VISIBLE
                    keyboardLayout.visibility = View.GONE
                }

                BottomViewType.BLOCKED, BottomViewType.FULL -> {
                    // Only BLOCKED changes stored state, to BLOCKED status with the PARTICIPANT
                    // role. FULL only changes the notice text.
                    if (bottomViewType == BottomViewType.BLOCKED) {
                        if (!(groupChatroomViewModel.chatroomInfo.value?.userStatusInChatroom == UserStatus.BLOCKED.value && groupChatroomViewModel.chatroomInfo.value?.userRoleInChatroom == ChatroomRole.PARTICIPANT.value)) {
                            groupChatroomViewModel.chatroomInfo.mutate { info ->
                                info?.copy(userStatusInChatroom = UserStatus.BLOCKED.value, userRoleInChatroom = ChatroomRole.PARTICIPANT.value)
                            }
                        }

                        tvJoin.text = getString(R.string.removed_from_chatroom)
                    } else {
                        tvJoin.text = getString(R.string.chatroom_is_full)
                    }

                    tvJoin.setBackgroundResource(R.drawable.chat_room_bottom_view)
                    tvJoin.isClickable = false
                    messageListAdapter.setStatus(groupChatroomViewModel.chatroomInfo.value?.userStatusInChatroom)
                    tvJoin.visibility = View.VISIBLE
                    keyboardLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The repository is rebuilt on each call. ViewModelProvider returns the view model already
     * scoped to this fragment when one exists, and uses the factory only the first time.
     */
    override fun initViewModels() {
        super.initViewModels()
        val repository = ChatRepository(ChatApi(NetworkManager.get(requireContext())))
        val viewModel: GroupChatroomViewModel = ViewModelProvider(
            this,
            GroupChatroomViewModel(repository, dataStorePreferences).createFactory()
        ).get(GroupChatroomViewModel::class.java)

        groupChatroomViewModel = viewModel
    }

    override fun createBinding(): MainScreenBinding = MainScreenBinding.inflate(LayoutInflater.from(requireContext()))

    /**
     * Joins the given room with a ChatroomIdLoadAction that carries the message id, this fragment
     * and the room id.
     */
    fun reloadChatroom(chatroomId: Long, messageId: Long?) {
        groupChatroomViewModel.joinChatroom(chatroomId, ChatroomIdLoadAction(messageId, this, chatroomId))
    }

    /**
     * A missing messageId is stored as -1, which initCall later turns into null. A missing
     * autoJoin reads as false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            chatroomId = it.getLong("chatroomId")
            targetMessageId = it.getLong("messageId", -1L)
            autoJoin = it.getBoolean("autoJoin")
        }
    }

    /**
     * The topic is dropped before the base class tears down the view.
     */
    override fun onDestroyView() {
        unsubscribeTopic()

        if (messageListAdapter.messages.isNotEmpty()) {
            val lastMessage = messageListAdapter.messages.lastOrNull()
            // When the newest message has an id and status 0, a DeleteMessageEvent for it is sent
            // on a new Default-dispatcher scope. That scope is not tied to this fragment, so the
            // send is not cancelled with the view.
            if (lastMessage?.id != null && lastMessage.status == 0) {
                CoroutineScope(Dispatchers.Default).launch {
                    EventBus.instance.getEventChannel(DeleteMessageEvent::class.java).send(
                        DeleteMessageEvent(chatroomId, lastMessage.id!!)
                    )
                }
            }
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        if (ChatsManager.getInstance().isVisible() && FragmentNavigator.isCurrentFragment(this)) {
            callbacks?.pingGAScreen("chicchat_chatroom")
        }

        if (!isInitialLoad)
            hideToLastButton()
    }

    override fun initMqtt() {
        // Connection changes for other topics are ignored. A null topic is ignored too, but an
        // empty topic is still handled.
        EventBus.instance.getEventChannel(ConnectEvent::class.java).observe(viewLifecycleOwner) { connectStatus ->
            val topic = connectStatus.topic ?: return@observe
            if (topic.isNotEmpty() && !topic.startsWith("examplemall/group_chat/chatroom/")) return@observe
            // After connecting, the forward queue is cleared. The first connection runs the full
            // initial load with the target message (or null for -1). Later reconnects only fetch
            // messages newer than those already listed.
            if (connectStatus.isConnected) {
                groupChatroomViewModel.pendingForwards.clear()
                if (isInitialLoad) {
                    groupChatroomViewModel.initCall(
                        chatroomId,
                        targetMessageId.takeIf { it > -1L },
                        !messageListAdapter.messages.isEmpty(),
                        autoJoin
                    )
                } else {
                    groupChatroomViewModel.getForwardMessages(chatroomId, messageListAdapter.messages)
                }
            } else {
                // Losing the connection closes any visible member sheet, so no block or role
                // actions can be taken from it, and hides the to-last button.
                val fragment = childFragmentManager.findFragmentByTag("ViewUserBottomSheetFragment")
                if (fragment is BottomSheetDialogFragment) {
                    val isVisible = fragment.isVisible
                    if (isVisible) {
                        fragment.dismiss()
                    }
                }
                hideToLastButton()
            }
        }

        // Any chatroom topic is accepted here. Each handler below, except EDITED_CHATROOM, then
        // checks the payload's chatroomId against this room.
        EventBus.instance.getEventChannel(MqttEvent::class.java).observe(viewLifecycleOwner) { mqttEvent: MqttEvent ->
            val topic = mqttEvent.topic
            if (!topic.startsWith("examplemall/group_chat/chatroom/"))
                return@observe

            // While loading, incoming events are queued and replayed after the load completes
            if (groupChatroomViewModel.requestInFlight.get() || groupChatroomViewModel.retrying.get()) {
                if (groupChatroomViewModel.requestInFlight.get())
                    groupChatroomViewModel.pendingForwards.add(mqttEvent)
                if (groupChatroomViewModel.retrying.get())
                    groupChatroomViewModel.pendingReplies.add(mqttEvent)

                return@observe
            }

            // The payload is parsed once, generically, only to read the event name. Each branch
            // then parses it again into its own typed event, and any parse failure drops the
            // event.
            val parsed: BaseEvent<Any>? = try {
                Gson().fromJson<BaseEvent<Any>>(
                    mqttEvent.message.toString(),
                    GenericBaseEventType().type
                )
            } catch (e: Exception) {
                null
            }

            when (parsed?.event) {
                "JOIN_CHATROOM" -> {
                    val base: BaseEvent<JoinChatroomEvent>? = try {
                        Gson().fromJson<BaseEvent<JoinChatroomEvent>>(
                            mqttEvent.message.toString(),
                            JoinChatroomEventType().type
                        )
                    } catch (e: Exception) {
                        null
                    }
                    if (base == null) return@observe

                    val data = base.data ?: return@observe
                    if (data.chatroomId == chatroomId) {
                        // Each listed user gets status 1 in the adapter. If the current user is
                        // among them, the bottom area switches to JOINED.
                        for (userId in data.userIdList) {
                            if (userId == ChatsManager.getInstance().userId) {
                                setBottomView(BottomViewType.JOINED)
                            }
                            messageListAdapter.updateStatusFor(userId, 1)
                        }
                    }
                }

                "USER_LEFT_CHATROOM" -> {
                    val base: BaseEvent<LeftChatroomEvent>? = try {
                        Gson().fromJson<BaseEvent<LeftChatroomEvent>>(
                            mqttEvent.message.toString(),
                            LeftChatroomEventType().type
                        )
                    } catch (e: Exception) {
                        null
                    }
                    if (base == null) return@observe

                    val data = base.data ?: return@observe
                    if (data.chatroomId == chatroomId) {
                        if (data.userId == ChatsManager.getInstance().userId) {
                            setBottomView(BottomViewType.LEFT)
                        }
                        messageListAdapter.updateStatusFor(data.userId, UserStatus.LEFT.value)
                    }
                }

                "USER_BLOCKED_FROM_CHAT_ROOM" -> {
                    val base: BaseEvent<LeftChatroomEvent>? = try {
                        Gson().fromJson<BaseEvent<LeftChatroomEvent>>(
                            mqttEvent.message.toString(),
                            LeftChatroomEventTypeCopy().type
                        )
                    } catch (e: Exception) {
                        null
                    }
                    if (base == null) return@observe

                    val data = base.data ?: return@observe
                    if (data.chatroomId == chatroomId) {
                        // When the current user is the one blocked, the bottom area shows the
                        // notice and the topic is dropped, so no further events for this room
                        // arrive here. Other users only get their adapter status changed.
                        if (data.userId == ChatsManager.getInstance().userId) {
                            setBottomView(BottomViewType.BLOCKED)
                            unsubscribeTopic()
                        } else {
                            messageListAdapter.updateStatusFor(data.userId, UserStatus.BLOCKED.value)
                        }
                    }
                }

                "CHANGE_ROLE" -> {
                    val base: BaseEvent<ChangeRoleEvent>? = try {
                        Gson().fromJson<BaseEvent<ChangeRoleEvent>>(
                            mqttEvent.message.toString(),
                            ChangeRoleEventType().type
                        )
                    } catch (e: Exception) {
                        null
                    }
                    if (base == null) return@observe

                    val data = base.data ?: return@observe
                    if (data.chatroomId == chatroomId) {
                        // For the current user, the adapter role is set first. If the stored role
                        // already equals the new one, the state update is skipped and only that
                        // user's role in the list is refreshed.
                        if (data.userId == ChatsManager.getInstance().userId) {
                            messageListAdapter.setRole(data.role)
                            if (groupChatroomViewModel.chatroomInfo.value?.userRoleInChatroom == data.role) {
                                messageListAdapter.updateRoleFor(data.userId, data.role)
                                return@observe
                            }
                            groupChatroomViewModel.chatroomInfo.mutate(RoleChangeUpdater(base))
                        }
                        messageListAdapter.updateRoleFor(data.userId, data.role)
                    }
                }

                "EDITED_CHATROOM" -> {
                    val base: BaseEvent<EditedChatroomEvent>? = try {
                        Gson().fromJson<BaseEvent<EditedChatroomEvent>>(
                            mqttEvent.message.toString(),
                            EditedChatroomEventType().type
                        )
                    } catch (e: Exception) {
                        null
                    }
                    if (base == null) return@observe

                    val data = base.data ?: return@observe
                    // The state is updated only when name or description differ from the stored
                    // values.
                    if (!(groupChatroomViewModel.chatroomInfo.value?.name == data.name && groupChatroomViewModel.chatroomInfo.value?.description == data.description)) {
                        groupChatroomViewModel.chatroomInfo.mutate(EditedInfoUpdater(data))
                    }
                }

                "BLOCK_MESSAGE" -> {
                    val base: BaseEvent<BlockMessageEvent>? = try {
                        Gson().fromJson<BaseEvent<BlockMessageEvent>>(
                            mqttEvent.message.toString(),
                            BlockMessageEventType().type
                        )
                    } catch (e: Exception) {
                        null
                    }
                    if (base == null) return@observe

                    val data = base.data ?: return@observe
                    if (data.chatroomId == chatroomId) {
                        // The messages are marked as blocked, given the cached last pinned record,
                        // and then the room info is fetched again to refresh pinned and other
                        // header data.
                        messageListAdapter.setBlockedMessages(data.messageIdList, chatroomInfo?.pinnedInfo?.lastPinnedRecord)
                        groupChatroomViewModel.fetchChatroomInfo(chatroomId)
                    }
                }

                "PINNED_MESSAGE", "UNPINNED_MESSAGE" -> {
                    handlePinnedEvent(mqttEvent.message)
                    return@observe
                }

                "CREATE_MESSAGE" -> {
                    // Uses the gson field with the SKU adapter instead of a new Gson. This parse
                    // is not wrapped in try, so a malformed payload throws here.
                    val base: BaseEvent<CreateMessageEvent> = gson.fromJson(
                        mqttEvent.message.toString(),
                        CreateMessageEventType().type
                    )

                    val data = base.data ?: return@observe
                    val chatroom = data.chatroom ?: return@observe
                    if (chatroom.id != null && chatroom.id == chatroomId) {
                        // A blocked user's list is not changed. While retrying, messages from
                        // other users are skipped too.
                        if (chatroomInfo?.userStatusInChatroom == UserStatus.BLOCKED.value) {
                            return@observe
                        }
                        if (data.message.creatorId != ChatsManager.getInstance().userId &&
                            groupChatroomViewModel.retrying.get()
                        ) {
                            return@observe
                        }
                        data.message.messageType =
                            MessageType.fromValue(data.message.type)

                        messageListAdapter.addMessage(data.message)
                        // A message from someone else that arrives while the user has scrolled up
                        // is added without scrolling, and the to-last button appears instead.
                        if (!isAtBottom && data.message.creatorId != ChatsManager.getInstance().userId) {
                            if (data.message.creatorId != ChatsManager.getInstance().userId) {
                                showToLastButton()
                            }
                            return@observe
                        } else {
                            // The user's own message is recorded as the last visible one. During a
                            // retry the newer messages are reloaded instead of scrolling.
                            // Otherwise the list is marked as at the bottom before scrolling
                            // there.
                            if (data.message.creatorId == ChatsManager.getInstance().userId) {
                                lastVisibleMessage = ChatsManager.getInstance().userId to data.message.id
                                if (groupChatroomViewModel.retrying.get()) {
                                    groupChatroomViewModel.pendingForwards.clear()
                                    groupChatroomViewModel.getForwardMessages(chatroomId, null)
                                    return@observe
                                }
                                isAtBottom = true
                            }
                            Util.scrollToBottom(binding.messageRecycleView, binding.ivToLast)
                        }
                    }
                }
            }
        }

        // All observers are attached before this subscription is made.
        subscribeTopic()
    }

    /**
     * Shared by both pin events. event picks markPinned(messageId, recordId) or
     * markUnpinned(recordId), and a parse failure or null data drops the event.
     */
    private fun handlePinnedEvent(message: MqttMessage) {
        val base: BaseEvent<PinnedMessageEvent>? = try {
            Gson().fromJson<BaseEvent<PinnedMessageEvent>>(
                message.toString(),
                PinnedMessageEventType().type
            )
        } catch (e: Exception) {
            null
        }
        if (base == null) return

        val data = base.data ?: return
        if (data.chatroomId == chatroomId) {
            if (base.event == "PINNED_MESSAGE") {
                messageListAdapter.markPinned(data.messageId, data.recordId)
            } else {
                messageListAdapter.markUnpinned(data.recordId)
            }
            // Pinned info is written back only when it differs from the stored value. The
            // chatroomInfo observer then repaints the pinned bar through bindPinnedInfo.
            if (groupChatroomViewModel.chatroomInfo.value?.pinnedInfo != data.pinnedInfo) {
                groupChatroomViewModel.chatroomInfo.mutate(PinnedInfoUpdater(base))
            }
        }
    }

    /**
     * These views are assigned before super.initViews() is called.
     */
    override fun initViews() {
        ivBack = binding.ivBack
        recyclerView = binding.messageRecycleView
        chatRoomKeyboard = binding.headerBinding.keyboardLayout
        ivToLast = binding.ivToLast
        super.initViews()

        // The join button sends a plain join, without a load action, and then sends an analytics
        // event labelled with the user id and room id.
        binding.headerBinding.tvJoin.setOnSafeClickListener {
            groupChatroomViewModel.joinChatroom(chatroomId)
            callbacks?.pingGAEvent(
                "Group Chat",
                "group_tab_join",
                Util.joinLabels(ChatsManager.getInstance().userId, "${chatroomInfo?.id}"),
                0L
            )
        }
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        messageListAdapter.setCallback(object : ChatroomListener {
            // Returns the stored admin list only when the last inviteEvent value is a Success.
            // Otherwise it returns null.
            override fun getMessages(): List<ChatroomUserInfo>? {
                return groupChatroomViewModel.inviteEvent.value
                    ?.takeIf { it is NetworkResult.Success<*> }
                    ?.let { it as NetworkResult.Success<List<ChatroomUserInfo>> }
                    ?.data
            }

            override fun onLoadMore() {
                groupChatroomViewModel.fetchChatroomInfo(chatroomId)
            }

            override fun onMessageCopied(message: ChatroomMessage) {
                // A message that already has a pinned record id is unpinned with that id. A
                // message without one is pinned by its own id, and one with no id is skipped.
                message.lastPinnedRecordId?.also {
                    groupChatroomViewModel.unpinMessage(
                        chatroomId,
                        it
                    )
                } ?: run {
                    message.id?.let { groupChatroomViewModel.pinMessage(chatroomId, PinMessageModel(it)) }
                }
            }

            override fun onMessageRecalled(message: ChatroomMessage) {
                // Builds share text from the first SKU's link. get(0) needs at least one SKU, and
                // a null link is shared as the text "null".
                val str = getString(R.string.stock_alert_share_text, message.skuList?.get(0)?.skuLink.toString())
                Util.shareText(requireContext(), str)
            }

            override fun onMessageResend(message: ChatroomMessage) {
                // Messages without an id do nothing. Otherwise a confirmation dialog is shown
                // whose confirm action is a DeleteMessageAction for that message.
                message.id?.let { messageId ->
                    val dialog = CommonDialog.newInstance(0)
                    dialog.setOnConfirmListener(DeleteMessageAction(this@GroupChatroomFragment, messageId, message))
                    dialog.show(childFragmentManager, CommonDialog::class.java.simpleName)
                }
            }

            override fun loadUrlPreview(
                url: String,
                urlPreviewType: UrlPreviewType,
                onSuccess: (UrlExtractResult) -> Unit,
                onError: () -> Unit,
                onLoading: () -> Unit
            ) {
                groupChatroomViewModel.fetchUrlPreview(url, urlPreviewType, onSuccess, onError, onLoading)
            }

            override fun onMessageUpdated(message: ChatroomMessage, hasFocus: Boolean) {
                // No URL check is made while the keyboard reports that it is loading.
                if (chatRoomKeyboard.isLoading()) return
                groupChatroomViewModel.checkMessageUrl(message, hasFocus)
            }

            override fun onUploadCancelled(messageId: String?) {
                // Only an activity that is still referenced and implements TokenRequester is
                // asked, and only when a message id is present.
                val context = ChatsManager.getInstance().activityRef?.get()
                if (context != null && context is TokenRequester && messageId != null) {
                    context.onRequestAddToCart(messageId) {}
                }
            }

            override fun onSeenUpdated(messageId: Long, position: Long) {
                jumpToMessage(messageId, position)
            }

            override fun onMessageProgress(message: ChatroomMessage, imagePosition: Int) {
                val fragment =
                    MediaViewerFragment.newInstance(
                        imagePosition,
                        message.creatorName,
                        message.createTime,
                        message.imageUrlList,
                        null
                    )
                FragmentNavigator.navigateTo(fragment)
            }

            override fun onMessageSelected(message: ChatroomMessage) {
                MessageUtils.showReportSheet(
                    childFragmentManager,
                    ChatroomType.GROUP,
                    message.creatorName,
                    message.chatroomId,
                    message.id
                )
            }

            override fun onUserJoined(userInfo: ChatroomUserInfo) {
                // The member sheet opens only when the current user's role is known, and it is
                // passed that role.
                val role = chatroomInfo?.userRoleInChatroom
                if (role == null) return

                val bottomSheet = ViewUserBottomSheetFragment.newInstance(userInfo, role)
                bottomSheet.show(childFragmentManager, "ViewUserBottomSheetFragment")
            }

            // Hands the action and URL to the deeplink handler, with a deeplink back to this
            // chatroom built from its path and chatroomId.
            override fun onSystemAction(actionEnum: ActionType, url: String?) {
                DeeplinkHandler.handleActionUrl(
                    actionEnum,
                    url,
                    DeeplinkHandler.buildDeeplinkUrl("${DeeplinkEnum.Chatroom.path}/$chatroomId")
                )
            }

        })
    }
}
