/*
 * Runs the customer-to-store chat screen on top of AbstractChatroomFragment, wiring a
 * CustomerChatroomViewModel, the shared keyboard and message adapter, and MQTT topics for live
 * updates. onCreate reads the launch arguments and initViewModels builds the repository and view
 * model that every later step uses. initMqtt listens on the EventBus: a connect event starts the
 * first load or a gap-filling forward fetch, and message events either update the list at once or
 * are queued while a request is in flight. startCollecting observes the view model's LiveData to
 * fill the header, banner, quick actions and message list, then replays the queued events. A typed
 * message is held in pendingMessage, checked for warnings, and sent only after that check or a
 * confirm dialog.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.solnobex.android.groupchat.data.models.ApiErrorEnum
import com.solnobex.android.groupchat.data.models.ErrorResponse
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.AverageResponseTime
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.QuickActionItem
import com.solnobex.android.groupchat.data.models.chat.RecentStoreUserOrder
import com.solnobex.android.groupchat.data.models.customerchat.ChatroomSendMessage
import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatroomInfo
import com.solnobex.android.groupchat.data.models.customerchat.CustomerUserProfile
import com.solnobex.android.groupchat.data.models.customerchat.CustomerWarningDetectRequest
import com.solnobex.android.groupchat.data.models.customerchat.SendMessageModel
import com.solnobex.android.groupchat.data.models.customerchat.Store
import com.solnobex.android.groupchat.data.models.customerchat.WeekdaySetting
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.ConnectEvent
import com.solnobex.android.groupchat.data.models.event.MqttEvent
import com.solnobex.android.groupchat.data.models.event.NewDialogueEvent
import com.solnobex.android.groupchat.data.models.message.SkuItem
import com.solnobex.android.groupchat.data.models.mention.MentionMetadata
import com.solnobex.android.groupchat.data.models.upload.UploadState
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.domain.model.ChatroomSendMessageWithUploadId
import com.solnobex.android.groupchat.domain.model.ReplyUiState
import com.solnobex.android.groupchat.domain.model.SkuPreviewUiState
import com.solnobex.android.groupchat.ui.chat.chatroominfo.CustomerChatroomInfoFragment
import com.solnobex.android.groupchat.ui.dialog.CommonDialog
import com.solnobex.android.groupchat.ui.dialog.GroupBottomSheetFragment
import com.solnobex.android.groupchat.ui.dialog.OrderBottomSheetFragment
import com.solnobex.android.groupchat.ui.media.viewer.fragment.MediaViewerFragment
import com.solnobex.android.groupchat.utils.DeeplinkHandler
import com.solnobex.android.groupchat.utils.DurationFormatter
import com.solnobex.android.groupchat.utils.EventBus
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.MessageUtils
import com.solnobex.android.groupchat.utils.ServiceHoursUtils
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.utils.showToast
import app.audio.ChatroomListener
import repository.CustomerChatApi
import attachment.ChatAttachmentChecker
import app.resources.ChatsManager
import com.talterio.android.hktvmall.R
import databinding.FragmentChatroomBinding
import com.solnobex.android.groupchat.utils.ChatbotUrls
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.utils.DeeplinkEnum
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.MessageType
import com.solnobex.android.groupchat.data.models.customerchat.NicknameModel
import com.solnobex.android.groupchat.data.models.chat.QuickActionType
import com.solnobex.android.groupchat.data.models.chat.SendStatus
import com.solnobex.android.groupchat.data.models.chat.SenderRole
import com.solnobex.android.groupchat.listener.TokenRequester
import com.solnobex.android.groupchat.utils.ImageLoader
import com.solnobex.android.groupchat.utils.KeyboardCallback
import app.chat.ui.MediaPickerHandler as PermissionHandler
import com.solnobex.android.groupchat.listener.SettingsActionListener
import app.chat.mapper.ChatroomMessageMapper
import com.solnobex.android.groupchat.utils.MentionParser
import groupchat.mqtt.MqttManager
import app.database.NetworkManager
import java.util.Calendar

/**
 * Holds the per-screen state shared by the keyboard callbacks, the MQTT observers and the LiveData
 * observers: chatroomId, storeCode, productCode, pendingMessage and the expected upload count.
 */
class CustomerChatroomFragment : AbstractChatroomFragment<FragmentChatroomBinding>() {

    /**
     * Inflates with a LayoutInflater from requireContext() and no parent, so the binding is only
     * valid once a context is attached.
     */
    override fun createBinding(): FragmentChatroomBinding =
        FragmentChatroomBinding.inflate(LayoutInflater.from(requireContext()))

    /**
     * Assigned only in initViewModels; any access before that throws
     * UninitializedPropertyAccessException, and getChatViewModel hands this same instance to the
     * base class.
     */
    private lateinit var customerChatroomViewModel: CustomerChatroomViewModel

    /**
     * Comes from the launch arguments and can be null; it is passed to initCall and to the
     * adapter, and also feeds the contact-customer-service link.
     */
    var storeCode: String? = null
        private set
    /**
     * Set from the arguments or by updateProductCode and cleared when the SKU preview is closed;
     * while it is non-empty and the keyboard holds sku info, a sent message becomes an SKU
     * message.
     */
    private var productCode: String? = null
    /**
     * Product page URL built by loadProductPage and copied into the SkuItem of an SKU message.
     */
    private var productUrl: String? = null
    /**
     * Holds the message built in onMessageSent between the warning check and the actual send; the
     * messageEventLiveData observer resets it to null after every send result.
     */
    private var pendingMessage: SendMessageModel? = null
    private var previousTitle: String? = null

    /**
     * Fallback upper bound for response-time text: 36 h = 36 × 3,600,000 = 129,600,000 ms, used
     * when the server gives no usable limit.
     */
    private val maxResponseTimeMillis: Long = 36L * 60 * 60 * 1000

    /**
     * Parsed once, when the fragment is constructed, from the JSON profile held by ChatsManager;
     * it is null when there is no user or profile. It supplies the customer's own name in reply
     * previews, the media viewer and the adapter.
     */
    private val customerUserProfile: CustomerUserProfile? =
        ChatsManager.getInstance().user?.userProfile?.let { Util.getGsonObject<CustomerUserProfile>(it) }

    /**
     * -1 means no count is pending; onUrisSelected sets it to the number of picked files and
     * onUploadStateChanged compares against it and then resets it.
     */
    private var expectedFileCount: Int = -1

    /**
     * Read once at construction and passed to both the permission handler and the keyboard media
     * options, so a settings change takes effect only on a new fragment.
     */
    private var customerVideoAudioEnabled: Boolean =
        ChatsManager.getInstance().settings?.customerVideoAudioEnable == true

    override fun getChatViewModel(): BaseChatroomViewModel = customerChatroomViewModel

    companion object {
        /**
         * A null chatroomId is stored as -1L, and messageId is written only when present, so
         * onCreate's default of -1L marks "no target message".
         */
        fun newInstance(chatroomId: Long? = null, storeCode: String? = null, productCode: String? = null, messageId: Long? = null): CustomerChatroomFragment {
            val fragment = CustomerChatroomFragment()
            val args = Bundle()
            args.putLong("chatroomId", chatroomId ?: -1L)
            args.putString("storeCode", storeCode)
            args.putString("productCode", productCode)
            messageId?.let { args.putLong("messageId", it) }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getChatroomType(): String {
        return "CustomerChatroomFragment"
    }

    override fun createPermissionHandler(): PermissionHandler {
        // The video/audio flag makes the handler's options match the ones the keyboard shows in
        // setupMediaPicker.
        return PermissionHandler(this, requireContext(), customerVideoAudioEnabled)
    }

    override fun setupMediaPicker() {
        // super runs first, so the options and callback set below override whatever the base class
        // configured.
        super.setupMediaPicker()
        chatRoomKeyboard.setMediaOptions(true, customerVideoAudioEnabled)
        val keyboard = chatRoomKeyboard
        keyboard.setToolBarContent(true)
        keyboard.setCallback(object : KeyboardCallback {
            // The text is not sent here: it is wrapped in pendingMessage and checked by
            // checkWarning, and the warningLiveData observer then sends it or asks for
            // confirmation.
            override fun onMessageSent(messageText: String, repliedMessage: ChatroomMessage?, metadata: MentionMetadata?, tagUserIds: List<String>?) {
                // An SKU message carries one SkuItem and no replyDialogueId, so a reply that is
                // open while a product preview is shown is dropped from the sent model.
                if (!productCode.isNullOrEmpty() && keyboard.skuInfo != null) {

                    val skuList = ArrayList<SkuItem>()

                    skuList.add(
                        SkuItem(
                            productCode,
                            productUrl,
                            keyboard.skuInfo?.skuName,
                            keyboard.skuInfo?.storeName,
                            keyboard.skuInfo?.imageUrl
                        )
                    )
                    pendingMessage = SendMessageModel(MessageType.SKU.code, messageText, skuList = skuList)
                } else {
                    // A plain text message keeps the id of the message being replied to, or null
                    // when no reply is open.
                    pendingMessage = SendMessageModel(MessageType.TEXT.code, messageText, replyDialogueId = repliedMessage?.id)
                }
                customerChatroomViewModel.checkWarning(CustomerWarningDetectRequest(messageText))
            }

            override fun onAttachGallery() {
                permissionHandler.openGallery(10)
            }

            override fun onAttachCamera() {
                permissionHandler.requestCameraPermission()
            }

            override fun onCameraTracking() {
                // Analytics labels are the session token plus store code and name; missing
                // chatroom info gives null labels.
                callbacks?.pingGAEvent(
                    "customer_chat",
                    "customer_chat_tap_camera",
                    Util.joinLabels(
                        ChatsManager.getInstance().token,
                        customerChatroomViewModel.chatroomInfo.value?.store?.code,
                        customerChatroomViewModel.chatroomInfo.value?.store?.name,
                    ),
                    0L
                )
            }

            override fun onSkuPreviewClosed() {
                // Clearing productCode makes the next send a TEXT message; productUrl is left as
                // it is and is only read again after a new product code is set.
                productCode = null
            }

            override fun onQuickActionSelected(item: QuickActionItem) {
                // STORE opens the store through the deeplink handler with a return link to this
                // chatroom, ORDER_DETAIL shows the order sheet with the item's orderData,
                // STORE_GROUP shows the group sheet, and any other type does nothing.
                when (item.deeplinkActionEnum) {
                    QuickActionType.STORE -> {
                        DeeplinkHandler.handleActionUrl(
                            item.deeplinkActionEnum,
                            item.storeCode,
                            DeeplinkHandler.buildDeeplinkUrl(DeeplinkEnum.CustomerChatroom.path + "/" + chatroomId)
                        )

                        callbacks?.pingGAEvent(
                            "chicchat_chatroom", "view_shop",
                            Util.joinLabels(chatroomId.toString(), item.storeCode), 0L
                        )
                    }

                    QuickActionType.ORDER_DETAIL -> {
                        val bottomSheetDialogFragment =
                            OrderBottomSheetFragment.create(
                                item.orderData,
                                customerChatroomViewModel.chatroomInfo.value?.store?.code,
                                chatroomId
                            )
                        bottomSheetDialogFragment.show(
                            childFragmentManager,
                            "OrderBottomSheetFragment"
                        )
                    }

                    QuickActionType.STORE_GROUP -> {
                        val groupBottomSheetFragment = GroupBottomSheetFragment.newInstance(
                            item.storeCode,
                            customerChatroomViewModel.chatroomInfo.value?.store?.name, chatroomId, callbacks
                        )
                        groupBottomSheetFragment.show(
                            childFragmentManager,
                            "GroupBottomSheetFragment"
                        )

                        callbacks?.pingGAEvent(
                            "chicchat_chatroom",
                            "merchant_chicchat",
                            Util.joinLabels(chatroomId.toString(), item.storeCode),
                            0L
                        )
                    }

                    else -> {}
                }
            }
        })
    }

    /**
     * Example: 3 files picked sets expectedFileCount to 3; a state with 2 fileInfos shows the
     * partial-failure toast. A null or empty list, or no pending count, shows nothing.
     */
    override fun onUploadStateChanged(state: UploadState) {
        if (
            !state.fileInfos.isNullOrEmpty() &&
            expectedFileCount != -1 &&
            state.fileInfos.size != expectedFileCount
        ) {
            showToast(getString(R.string.upload_partial_failed))
        }
        // Reset on every state so that a later upload, not started from onUrisSelected, is not
        // compared with a stale count.
        expectedFileCount = -1

        val currentChatroomId = chatroomId
        // The thread root is the replied message's replyAncestorId, or the message's own id when
        // it is itself a root; the value is null when no reply is open.
        val replyAncestorId =
            chatRoomKeyboard.messageInfo?.replyAncestorId ?: chatRoomKeyboard.messageInfo?.id
        customerChatroomViewModel.uploadFile(currentChatroomId, state, replyAncestorId)
    }

    /**
     * Records how many files were picked before handing them to the upload view model, so
     * onUploadStateChanged can detect files that were lost.
     */
    override fun onUrisSelected(uris: List<Uri>) {
        expectedFileCount = uris.size
        val appContext = requireContext()
        val uploadViewModel = mediaUploadViewModel

        // replyId is the direct target of the reply, while parentId below is the thread root,
        // using the same fallback as in onUploadStateChanged.
        val replyId = chatRoomKeyboard.messageInfo?.id
        val replyAncestorId =
            chatRoomKeyboard.messageInfo?.replyAncestorId ?: chatRoomKeyboard.messageInfo?.id

        // When any picked file is restricted, the skipping variant is used; otherwise every file
        // goes through the plain sequential upload.
        if (ChatAttachmentChecker.hasRestrictedAttachment(uris, appContext)) {
            uploadViewModel.sendAttachmentsSequentiallySkippingUnsupported(
                context = appContext,
                uris = uris,
                chatroomId = chatroomId,
                chatroomType = createChatConfig(),
                replyId = replyId,
                parentId = replyAncestorId
            )
        } else {
            uploadViewModel.sendAttachmentsSequentially(
                context = appContext,
                uris = uris,
                chatroomId = chatroomId,
                chatroomType = createChatConfig(),
                replyId = replyId,
                parentId = replyAncestorId
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their defaults; getLong on a missing key gives 0, but
        // newInstance always writes chatroomId, using -1 for none.
        arguments?.let {
            chatroomId = it.getLong("chatroomId")
            storeCode = it.getString("storeCode")
            productCode = it.getString("productCode")
            // Stays -1 when no messageId was passed, which initMqtt turns into a null anchor for
            // initCall.
            targetMessageId = it.getLong("messageId", -1L)
        }
    }

    override fun onDestroyView() {
        // unsubscribeTopics touches the binding through setRecordingEnabled, so it runs before
        // super.onDestroyView while the view still exists.
        unsubscribeTopics()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The screen view is logged only when the chat UI is visible and this fragment is on top,
        // so resuming behind another screen logs nothing.
        if (ChatsManager.getInstance().isVisible() && FragmentNavigator.isTopFragment(this)) {
            callbacks?.pingGAScreen("customerchat_hktvmall_chatroom")
        }
        // The first load is started by the connect event in initMqtt; only later resumes
        // reconnect, which then leads to a forward fetch.
        if (!isInitialLoad) {
            reconnectMqtt()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads the danger-word list that the warningContent observer passes to the adapter.
        customerChatroomViewModel.fetchWarningContent()
        // A product code from the arguments starts the SKU preview as soon as the view exists.
        productCode?.let { loadProductPage(it) }
    }

    /**
     * The parameter is true when the client is disconnected: that shows the connection mask and
     * disables the header, the keyboard and the adapter's warnings; false undoes all of these.
     */
    override fun setRecordingEnabled(disabled: Boolean) {
        binding.layoutConnectionMask.root.isVisible = disabled
        binding.ivChatroomIcon.isEnabled = !disabled
        binding.tvChatroomName.isEnabled = !disabled
        binding.tvChatroomSubName.isEnabled = !disabled
        messageListAdapter.setShowWarning(!disabled)
        chatRoomKeyboard.setEnabledAll(!disabled)
    }

    fun updateProductCode(code: String) {
        // A repeated code is ignored, so the same product preview is not requested twice.
        if (productCode != code) {
            productCode = code
            loadProductPage(code)
        }
    }

    /**
     * Registers two EventBus observers bound to the view lifecycle and then subscribes the user
     * topic; the observers come first so the connect event posted by subscribeUserTopic reaches
     * them.
     */
    override fun initMqtt() {
        EventBus.getInstance().getEventChannel(ConnectEvent::class.java).observe(viewLifecycleOwner) { event: ConnectEvent ->
            if (event.topic != null && (event.topic.isEmpty() || event.topic == buildUserTopic())) {
                if (event.isConnected) {
                    // Queued live events are dropped because the fetch that follows returns the
                    // current state.
                    customerChatroomViewModel.pendingReplies.clear()
                    if (isInitialLoad) {
                        // The first connect does the full initial load, anchored at
                        // targetMessageId when one was given (any value above -1).
                        customerChatroomViewModel.initCall(
                            chatroomId,
                            if (targetMessageId > -1L) targetMessageId else null,
                            messageListAdapter.messages.isNotEmpty(),
                            false,
                            storeCode
                        )
                    } else {
                        // Later connects only fetch messages newer than those the adapter holds,
                        // filling the gap left while offline.
                        customerChatroomViewModel.getForwardMessages(chatroomId, messageListAdapter.messages)
                    }
                }
                // A failed or lost connection is not retried here at once: the client reconnects a
                // lost one itself, and a later resume connects again after a failed one.
            }
        }
        // Live events arrive on the per-user topic, not on the chatroom topic, so events for every
        // chatroom of this user pass through here.
        EventBus.getInstance().getEventChannel(MqttEvent::class.java).observe(viewLifecycleOwner) { mqttEvent: MqttEvent ->
            if (buildUserTopic() != mqttEvent.topic) {
                return@observe
            }
            // While a fetch is in flight or a retry runs, events are queued instead of applied and
            // are replayed by processMqttQueue once the message list observer gets a result.
            if (!customerChatroomViewModel.requestInFlight.get() && !customerChatroomViewModel.retrying.get()) {
                val mqttMessage = mqttEvent.message
                val mqttEventData =
                    Util.getGsonObject<BaseEvent<NewDialogueEvent>>(mqttMessage.toString())
                // NEW_DIALOGUE adds a message, CLICK_DIALOGUE_ATTACHMENT updates one attachment,
                // and any other notifyType or a parse failure (null) is ignored.
                when (mqttEventData?.notifyType) {
                    "NEW_DIALOGUE" -> {
                        val newDialogueEvent =
                            Util.getGsonObject<BaseEvent<NewDialogueEvent>>(mqttMessage.toString())
                        val chatroom = newDialogueEvent?.data?.chatroom
                        // Events for other chatrooms of the same user are dropped.
                        if (chatroom != null && chatroom.chatroomId == chatroomId) {
                            val sender = chatroom.dialogue.senderUserId
                            //Do not process messages sent by others if the historical messages have not been loaded completely
                            if (sender != ChatsManager.getInstance().userId && customerChatroomViewModel.hasMore) {
                                return@observe
                            }
                            val newMessage = ChatroomMessageMapper.toChatroomMessage(chatroom.dialogue, chatroomId)
                            Log.d("messagemessage", newMessage.toString())
                            // The message is added before the scroll decision, so it is in the
                            // list whether or not the view moves.
                            messageListAdapter.addMessage(newMessage)
                            // When the user has scrolled up, another sender's message only shows
                            // the jump-to-latest button instead of moving the list.
                            if (!isAtBottom && sender != ChatsManager.getInstance().userId) {
                                showToLastButton()
                                return@observe
                            }
                            // For the user's own message the last visible message is set to it; if
                            // hasMore is set, the list is refetched forward with a null anchor
                            // instead of being scrolled.
                            if (sender == ChatsManager.getInstance().userId) {
                                lastVisibleMessage = Pair(
                                    ChatsManager.getInstance().userId,
                                    chatroom.dialogue.dialogueId
                                )
                                if (customerChatroomViewModel.hasMore) {
                                    customerChatroomViewModel.pendingReplies.clear()
                                    customerChatroomViewModel.getForwardMessages(chatroomId, null)
                                    return@observe
                                }
                                isAtBottom = true
                            }
                            Util.scrollToBottom(binding.rvMessage, binding.ivToLast)
                        }
                    }

                    "CLICK_DIALOGUE_ATTACHMENT" -> {
                        val newDialogueEvent =
                            Util.getGsonObject<BaseEvent<NewDialogueEvent>>(mqttMessage.toString())
                        val chatroom = newDialogueEvent?.data?.chatroom
                        if (chatroom != null && chatroom.chatroomId == chatroomId) {
                            // Only the first attachment of the event is applied, and only when the
                            // dialogue id is present.
                            chatroom.dialogue.dialogueId?.let {
                                chatroom.dialogue.attachmentList?.firstOrNull()
                                    ?.let { it1 -> messageListAdapter.updateAttachment(it, it1) }
                            }
                        }
                    }
                }
            } else {
                // Both flags can be set at once, in which case the same event is queued in both
                // lists.
                if (customerChatroomViewModel.requestInFlight.get()) {
                    customerChatroomViewModel.pendingReplies.add(mqttEvent)
                }
                if (customerChatroomViewModel.retrying.get()) {
                    customerChatroomViewModel.pendingForwards.add(mqttEvent)
                }
            }
        }

        subscribeUserTopic()
    }

    override fun initData() {
        // super runs first, then the adapter gets the chatroom id, store code and this screen's
        // callback.
        super.initData()
        messageListAdapter.setChatroomParams(chatroomId, storeCode)
        messageListAdapter.setCallback(object : ChatroomListener {

            override fun onChatAction(actionEnum: QuickActionType, actionLink: String?) {
                openLinkWithBot(actionEnum, actionLink)
            }

            // Reports the first attachment's click status through updateChatroomStatus only when
            // it is not already marked customerClicked and both ids exist.
            override fun onMessageReceived(message: ChatroomMessage) {
                message.attachmentList?.firstOrNull()?.let { attachment ->
                    if (attachment.customerClicked == true) {
                        return
                    }
                    message.id?.let { messageId ->
                        attachment.id?.let { attachmentId ->
                            customerChatroomViewModel.updateChatroomStatus(chatroomId, messageId, attachmentId)
                        }
                    }
                }
            }

            override fun onSystemAction(actionEnum: QuickActionType, actionLink: String?) {
                deeplinkClick(actionEnum, actionLink)
            }

            // Does nothing for a disabled store; otherwise, when the activity held by ChatsManager
            // implements TokenRequester and a skuCode is given, it calls onRequestAddToCart with
            // an empty callback.
            override fun onUploadCancelled(skuCode: String?) {
                if (customerChatroomViewModel.chatroomInfo.value?.store?.isEnable == false) {
                    return
                }
                val context = ChatsManager.getInstance().activityRef?.get() as Context?
                if (context is TokenRequester && skuCode != null) {
                    context.onRequestAddToCart(skuCode) {}
                }
            }

            override fun onMessageSendRequested(id: Long, model: SendMessageModel) {
                customerChatroomViewModel.sendMessageModel(id, model)
            }

            override fun onMessageProgress(message: ChatroomMessage, position: Int) {
                openMediaViewer(message, position)
            }

            override fun onSeenUpdated(messageId: Long, replyAncestorId: Long) {
                jumpToMessage(messageId, replyAncestorId)
            }

            override fun onMessageUpdated(message: ChatroomMessage, isLimitedReply: Boolean) {
                // Ignored while the keyboard is loading, so a second request cannot start over a
                // pending one.
                if (chatRoomKeyboard.isLoading()) return
                customerChatroomViewModel.sendMessage(message, isLimitedReply)
            }

            override fun onMessageRecalled(skuItem: ChatroomMessage) {
                // Copies the customer-service text built from the first SKU's link to the
                // clipboard.
                val text = getString(R.string.contact_store_custom_service, skuItem.skuList?.get(0)?.skuLink.toString())
                Util.copyText(requireContext(), text)
            }

            override fun onScrollToBottom() {
                val bottomSheetDialogFragment = CommonDialog.newInstance(5)
                bottomSheetDialogFragment.show(childFragmentManager, CommonDialog::class.java.simpleName)
            }

            override fun onMessageSelected(message: ChatroomMessage) {
                // Opens the report sheet for this message, labelled with the store name.
                MessageUtils.showReportSheet(
                    childFragmentManager,
                    ChatroomType.CUSTOMER,
                    customerChatroomViewModel.chatroomInfo.value?.store?.name,
                    message.chatroomId,
                    message.id
                )
            }
        })
    }

    override fun initViews() {
        // The base fields are set before super.initViews so the base setup finds these views.
        ivBack = binding.ivBack
        recyclerView = binding.rvMessage
        chatRoomKeyboard = binding.layoutKeyboard.keyboardLayout
        ivToLast = binding.ivToLast
        recordButton = binding.layoutKeyboard.keyboardLayout.recordButton
        recordAudioLayout = binding.layoutKeyboard.keyboardLayout.recordAudioLayout
        super.initViews()
        // The link carries storeCode and the store name as query values and goes through
        // openLinkWithBot as CHATBOT, so it is always turned into a chatbot URL.
        binding.layoutBanner.tvContactCs.setOnSafeClickListener {
            val storeName = customerChatroomViewModel.chatroomInfo.value?.store?.name
            val actionLink = "dp_action=dp_merchant_inquiry_closed&store_code=" + storeCode + "&merchant_name=" + storeName
            openLinkWithBot(QuickActionType.CHATBOT, actionLink)
        }
        // Reads the name of the first back-stack entry of the fragment manager held by
        // ChatsManager, when one exists.
        val fragmentManager = ChatsManager.getInstance().fragmentManagerRef?.get()
        if (fragmentManager != null && fragmentManager.backStackEntryCount > 0) {
            previousTitle = fragmentManager.getBackStackEntryAt(0).name
        }
    }

    /**
     * A link whose host matches a ChatbotUrls entry, or any CHATBOT action, is rewritten by
     * Util.toChatbotUrl and triggers syncSystemCode with the CHATBOT nickname before the deeplink
     * opens; a null link checks as "" and so is not a bot link.
     */
    private fun openLinkWithBot(actionEnum: QuickActionType, actionLink: String?) {
        var actionLink = actionLink
        if (isChatBotUrl(actionLink ?: "") || actionEnum == QuickActionType.CHATBOT) {
            actionLink = Util.toChatbotUrl(actionLink)
            customerChatroomViewModel.syncSystemCode(
                chatroomId,
                NicknameModel.CHATBOT
            )
        }
        deeplinkClick(actionEnum, actionLink)
    }

    private fun deeplinkClick(dp: QuickActionType, url: String?) {
        // Every deeplink from this screen gets a back link to this chatroom.
        DeeplinkHandler.handleActionUrl(
            dp, url,
            DeeplinkHandler.buildDeeplinkUrl(DeeplinkEnum.CustomerChatroom.path + "/" + chatroomId)
        )
    }

    /**
     * Matches on host only, case-insensitive, against every ChatbotUrls entry that has a url;
     * unparseable or host-less input is not a bot link.
     */
    private fun isChatBotUrl(url: String): Boolean {
        val host: String?
        try {
            host = Uri.parse(url).host
        } catch (ex: Exception) {
            Log.e("CustomerChatroomFragment", "DirectToChatBot failure", ex)
            return false
        }
        if (host == null) {
            return false
        }
        for (item in ChatbotUrls.entries) {
            // Entries with no url, or whose url has no host, are skipped.
            val searchHost = item.url?.let { Uri.parse(it).host } ?: continue
            if (searchHost.equals(host, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /**
     * The parameter shadows the field of the same name; callers pass the server limit or that
     * field. A value of 0 or less, or above the limit, gives null and so no text.
     */
    private fun formatResponseTime(averageResponseTimeMillis: Long, maxResponseTimeMillis: Long): String? {
        if (averageResponseTimeMillis <= 0 || averageResponseTimeMillis > maxResponseTimeMillis) return null

        val avgMinutes = averageResponseTimeMillis / 60000.0

        // Buckets by minutes: 20 min = 1,200,000 ms gives 20.0 and falls under 30, so level 003 is
        // shown; 23 h = 1380 min gives the top-customer-service text.
        return when {
            avgMinutes < 5 -> getString(R.string.chat_slow_level_001)
            avgMinutes < 15 -> getString(R.string.chat_slow_level_002)
            avgMinutes < 30 -> getString(R.string.chat_slow_level_003)
            avgMinutes < 60 -> getString(R.string.chat_slow_level_004)
            avgMinutes < 180 -> getString(R.string.chat_slow_level_005)
            avgMinutes < 480 -> getString(R.string.chat_slow_level_006)
            avgMinutes < 1440 -> getString(R.string.chat_slow_top_customer_service)
            else -> {
                // For one day or more, days are rounded up: 30 h gives ceil(1.25) = 2, so endDay 2
                // and startDay 1; with a 72 h limit, 60 h gives ceil(2.5) = 3, so days 2 to 3.
                val days = kotlin.math.ceil(averageResponseTimeMillis / 86400000.0).toInt()
                val endDay = days.coerceAtLeast(2)
                val startDay = (endDay - 1).coerceAtLeast(1)
                getString(R.string.chat_slow_level_007, startDay, endDay)
            }
        }
    }

    private fun buildChatroomTopic(): String {
        // Topic for this chatroom; it depends on chatroomId, so after the chatroomInfo observer
        // changes the id, later subscribe and unsubscribe calls use the new value.
        return "customer_chat/chatroom/$chatroomId"
    }

    private fun buildUserTopic(): String {
        val manager = ChatsManager.getInstance()
        // Per-user topic built from the ChatsManager systemCode and userId, used both to subscribe
        // and to filter events.
        return "customer_chat/${manager.systemCode}/${manager.userId}"
    }

    /**
     * Scans today and the next six days in the Hong Kong calendar and returns today's complete
     * setting and the nearest upcoming one; callers use only the second value.
     */
    private fun findNearestWeekdaySettings(
        weekdaySettings: List<WeekdaySetting>
    ): Pair<WeekdaySetting?, WeekdaySetting?> {
        val settings = ServiceHoursUtils.normalizeSettings(weekdaySettings)

        val nowMinutes = ServiceHoursUtils.toMinutesOfDay(ServiceHoursUtils.getHongKongCalendar())

        var todaySetting: WeekdaySetting? = null
        var futureNearest: WeekdaySetting? = null

        // Each day maps its Calendar.DAY_OF_WEEK back to a setting through getWeekdayIndexes; a
        // day without a setting leaves setting null.
        for (i in 0..6) {
            val calendar = ServiceHoursUtils.getHongKongCalendar()
            calendar.add(Calendar.DAY_OF_YEAR, i)
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

            val setting = settings.find { ServiceHoursUtils.getWeekdayIndexes()[it.dayOfWeek] == dayOfWeek }

            if (i == 0 && setting?.startHour != null && setting.endHour != null) {
                // 今天
                todaySetting = setting
            }

            // A missing setting counts as 0 minutes, so it can never be later than now and today
            // is skipped. Example: at 20:00 (1200) with today starting 09:00 (540), today is not
            // taken and the next day with both hours is.
            val startMinutes = (setting?.startHour ?: 0) * 60 + (setting?.startMinute ?: 0)

            if (futureNearest == null &&
                (i == 0 && startMinutes > nowMinutes || i > 0 && setting?.startHour != null && setting.endHour != null)
            ) {
                // 今天還未開始，或之後第一個有效時間
                futureNearest = setting
            }
        }

        return todaySetting to futureNearest
    }

    /**
     * False when the store has no service-hours setting or no weekday list; otherwise true if any
     * entry for the current Hong Kong weekday covers the current time, with missing minutes read
     * as 0.
     */
    private fun isWithinServiceHours(data: CustomerChatroomInfo): Boolean {
        val serviceHoursSetting = data.store?.serviceHoursSetting ?: return false
        val todaySettings = serviceHoursSetting.currentWeekdaySettings ?: return false

        return todaySettings.any { daySetting ->
            daySetting.dayOfWeek == Util.getHongKongWeekday() &&
                    Util.isWithinTimeRange(daySetting.startHour, daySetting.startMinute ?: 0, daySetting.endHour, daySetting.endMinute ?: 0)
        }
    }

    /**
     * Needs an average response time, at least one effective chatroom, the current time within
     * service hours, and an enabled store, all at once.
     */
    private fun shouldShowResponseTime(store: Store?, isWithinServiceHours: Boolean): Boolean {
        return store?.messageResponseTime?.averageResponseTimeInMillis != null
                && (store.messageResponseTime?.effectiveChatroomCount ?: 0L) > 0L
                && isWithinServiceHours
                && store.isEnable == true
    }

    private fun showResponseTimeText(text: String?) {
        // A null text leaves the subtitle unchanged and hidden.
        text?.let {
            binding.tvChatroomSubName.isVisible = true
            binding.tvChatroomSubName.text = it
        }
    }

    private fun showServiceHourText(text: String?) {
        // A null text disables the subtitle instead of hiding it.
        if (text != null) {
            binding.tvChatroomSubName.isVisible = true
            binding.tvChatroomSubName.text = text
        } else {
            binding.tvChatroomSubName.isEnabled = false
        }
    }

    private fun buildServiceHourText(currentWeekdaySetting: WeekdaySetting?): String? {
        // Null when there is no start hour; otherwise the base text followed by the localized day
        // name and formatted start time.
        return if (currentWeekdaySetting?.startHour != null) {
            val baseText = getString(R.string.chat_slow_service_hour)
            val update = getString(
                R.string.chat_slow_service_hour_format,
                currentWeekdaySetting.dayOfWeek?.let { with(ServiceHoursUtils) { it.getLocalizedDayName(requireContext()) } },
                ServiceHoursUtils.formatTime(currentWeekdaySetting.startHour, currentWeekdaySetting.startMinute ?: 0)
            )
            "$baseText$update"
        } else {
            null
        }
    }

    /**
     * Subscribes the chatroom topic, records it as a view subscription under this fragment's tag,
     * and posts a connect event for it.
     */
    private fun subscribeChatTopic() = MqttManager.getInstance().run {
        subscribe(buildChatroomTopic())
        addViewSubscription(buildChatroomTopic(), "CustomerChatroomFragment")
        postConnectEventFor(buildChatroomTopic())
    }

    /**
     * Same three steps for the per-user topic that carries the live message events.
     */
    private fun subscribeUserTopic() = MqttManager.getInstance().run {
        subscribe(buildUserTopic())
        addViewSubscription(buildUserTopic(), "CustomerChatroomFragment")
        postConnectEventFor(buildUserTopic())
    }

    private fun unsubscribeTopics() {
        // Clears the connection mask and re-enables the controls before both topics are dropped.
        setRecordingEnabled(false)
        MqttManager.getInstance().run {
            removeViewSubscription(buildChatroomTopic(), "CustomerChatroomFragment")
            unsubscribe(buildChatroomTopic())

            removeViewSubscription(buildUserTopic(), "CustomerChatroomFragment")
            unsubscribe(buildUserTopic())
        }
    }

    private fun updateResponseTimeText(data: CustomerChatroomInfo?, averageResponseTimeState: NetworkResult<*>?) {
        // Runs only once both the chatroom info and the status result exist, and only while the
        // subtitle is still hidden, so the first text shown stays.
        if (data == null || averageResponseTimeState == null) return
        if (binding.tvChatroomSubName.isVisible) return

        val isWithinServiceHours = isWithinServiceHours(data)
        if (shouldShowResponseTime(data.store, isWithinServiceHours)) {
            // A successful status carrying an AverageResponseTime supplies the upper limit as a
            // number string; a missing or unparseable value falls back to the 36 h limit.
            val value = (averageResponseTimeState as? NetworkResult.Success<*>)?.data as AverageResponseTime?
            val initAvailableServiceHour = value?.value?.toLongOrNull() ?: maxResponseTimeMillis

            data.store?.messageResponseTime?.averageResponseTimeInMillis?.let {
                showResponseTimeText(formatResponseTime(it, initAvailableServiceHour))
            }
        } else if (!isWithinServiceHours) {
            val weekdaySettings = data.store?.serviceHoursSetting?.currentWeekdaySettings
            val nearestServiceHour = weekdaySettings?.let { findNearestWeekdaySettings(it) }?.second
            val serviceHourText = buildServiceHourText(nearestServiceHour)
            showServiceHourText(serviceHourText)
        }
    }

    /**
     * MERCHANT_ENABLE shows the keyboard and hides the join text; MERCHANT_DISABLED hides and
     * disables the keyboard and shows the banner.
     */
    private fun updateMerchantStatus(status: MerchantState) {
        if (status == MerchantState.MERCHANT_ENABLE) {
            binding.layoutKeyboard.keyboardLayout.isVisible = true
            binding.layoutKeyboard.tvJoin.isVisible = false
        } else if (status == MerchantState.MERCHANT_DISABLED) {
            chatRoomKeyboard.isVisible = false
            binding.layoutBanner.root.isVisible = true
            chatRoomKeyboard.setEnabledAll(false)
        }
    }

    private fun showReplyPreview(
        message: ChatroomMessage,
        isLimitedReply: Boolean,
        skuImageUrl: String?,
        audioDuration: Long?
    ) {
        // Without an attached context nothing is shown.
        val context = context ?: return

        // The keyboard keeps this message as the reply target; its id and replyAncestorId are
        // later used for text replies and uploads.
        chatRoomKeyboard.messageInfo = message

        // The creatorName of the passed message is overwritten: the customer's own name when
        // isLimitedReply is true (the caller passes isSelfMessage), otherwise the store name.
        message.creatorName = if (isLimitedReply) {
            customerUserProfile?.userName
        } else {
            customerChatroomViewModel.chatroomInfo.value?.store?.name
        }

        val (replyContent, maxLines) = MessageUtils.buildNameSpan(
            context,
            message,
            isLimitedReply
        )

        val metadata = message.metadata
        val tagUserMap = message.tagUserMap
        val messageText = message.text

        val replyMessage = MentionParser.format(metadata, tagUserMap, messageText)

        // Preview image priority: the given image, then the first SKU image, then the first
        // attachment URL, then the first image in imageList.
        var imageUrl = skuImageUrl ?: message.skuList?.firstOrNull()?.skuImageUrl

        val attachment = message.attachmentList?.firstOrNull()
        val attachmentType = attachment?.type

        if (imageUrl == null) {
            imageUrl = attachment?.url ?: message.imageList?.firstOrNull()?.url
        }

        val audioText: String?
        val playIconRes: Int?

        when (attachmentType) {
            "AUDIO" -> {
                playIconRes = R.drawable.voice_play_button
                audioText = DurationFormatter.formatDuration(audioDuration ?: 0L)
            }
            "VIDEO" -> {
                playIconRes = R.drawable.ic_play_sm
                audioText = replyMessage
            }
            else -> {
                audioText = null
                playIconRes = null
            }
        }

        val replyUiState = ReplyUiState(
            replyMessage,
            replyContent,
            maxLines,
            isLimitedReply,
            imageUrl,
            attachmentType,
            audioText,
            playIconRes
        )

        chatRoomKeyboard.showReply(replyUiState)
    }

    private fun showConfirmDialog(text: String?) {
        // A null warning sends the pending message directly; otherwise the user must confirm, and
        // cancelling resets the keyboard send state.
        if (text == null) {
            sendPendingMessage()
        } else {
            val bottomSheetDialogFragment =
                CommonDialog.newInstance(1, messageListAdapter.buildWarningContent(text))
            bottomSheetDialogFragment.setActionListener(object : SettingsActionListener {
                override fun onConfirm() {
                    sendPendingMessage()
                }

                override fun onCancel() {
                    chatRoomKeyboard.handleSendState(SendStatus.CANCEL.value)
                }
            })
            bottomSheetDialogFragment.show(
                childFragmentManager,
                CommonDialog::class.java.simpleName
            )
        }
    }

    internal fun openStoreInfo() {
        // Only an enabled store opens the info screen; a null or disabled store does nothing.
        if (customerChatroomViewModel.chatroomInfo.value?.store?.isEnable != true) {
            return
        }
        val chatroomInfoFragment = CustomerChatroomInfoFragment.newInstance(customerChatroomViewModel.chatroomInfo.value)

        FragmentNavigator.navigateTo(chatroomInfoFragment)
    }

    private fun openMediaViewer(
        message: ChatroomMessage,
        itemAdapterIndex: Int
    ) {
        // Media sent by the customer is titled with the customer's name, and all other media with
        // the store name.
        val title = if (message.senderRole == SenderRole.CUSTOMER.value) {
            customerUserProfile?.userName
        } else {
            customerChatroomViewModel.chatroomInfo.value?.store?.name
        }

        val mediaFragment = MediaViewerFragment.newInstance(
            itemAdapterIndex,
            title,
            message.createTime,
            message.imageUrlList,
            message.attachmentList
        )
        FragmentNavigator.navigateTo(mediaFragment)
    }

    override fun startCollecting() {
        // super runs first; each observer below is bound to viewLifecycleOwner, so it stops when
        // the view is destroyed.
        super.startCollecting()

        customerChatroomViewModel.skuPreviewLiveData.observe(viewLifecycleOwner, ObserverFunctionWrapper { uiState: SkuPreviewUiState? ->
            chatRoomKeyboard.updateSkuPreview(uiState!!)
        })

        // Only CustomerReplyData values open a reply preview; other values are ignored.
        customerChatroomViewModel.dialogueLiveData.observe(viewLifecycleOwner, ObserverFunctionWrapper { data: Any? ->
            if (data is CustomerReplyData) {
                showReplyPreview(data.message, data.isSelfMessage, data.linkPreviewImageUrl, data.audioDurationMillis)
            }
        })

        customerChatroomViewModel.chatroomInfo.observe(viewLifecycleOwner, ObserverFunctionWrapper { data: CustomerChatroomInfo? ->
            chatroomId = data?.chatroomId ?: chatroomId
            binding.run {
                tvChatroomName.text = data?.store?.name
                ImageLoader.load(
                    ivChatroomIcon,
                    data?.store?.imageUrl,
                    R.drawable.fade_avatar_icon_4dp,
                    width = dpToPx(32),
                    height = dpToPx(32),
                )
                ivChatroomIcon.setOnSafeClickListener(ReloadClickListener(this@CustomerChatroomFragment))
                tvChatroomName.setOnSafeClickListener(RetryClickListener(this@CustomerChatroomFragment))
                tvChatroomSubName.setOnSafeClickListener(ExitClickListener(this@CustomerChatroomFragment))

                messageListAdapter.setChatrooInfo(data?.store?.name, customerUserProfile?.userName)

                // The last-read id is kept with a null sender, and the INIT branch below compares
                // against it to show the jump button.
                if (data?.customerLastReadDialogueId != null) {
                    lastVisibleMessage = Pair(null, data.customerLastReadDialogueId)
                }

                // Runs each time chatroomInfo emits, after the id has been updated, so the
                // chatroom topic matches the current id.
                subscribeChatTopic()

                // Store quick actions, group and order fetches happen only for an enabled store
                // with a code; their results add more quick actions through the storeGroups and
                // orderEvent observers.
                if (data?.store?.isEnable == true && data.store.code != null) {

                    chatRoomKeyboard.addQuickAction(
                        data.store.code, QuickActionType.STORE,
                        context?.getString(R.string.customer_chat_check_store) ?: ""
                    )
                    customerChatroomViewModel.fetchStoreGroups(data.store.code)
                    customerChatroomViewModel.getRecentStoreUserOrder(data.store.code)
                }

                // Paired with the chatroomStatusLiveData observer, so whichever of the two arrives
                // last has both inputs.
                updateResponseTimeText(data, customerChatroomViewModel.chatroomStatusLiveData.value as NetworkResult<*>?)
            }
        })

        customerChatroomViewModel.messageListLiveData.observe(viewLifecycleOwner, ObserverFunctionWrapper { messageList: Pair<LoadType, NetworkResult<List<ChatroomMessage>>> ->

            binding.layoutShimmer.shimmerView.stopShimmer()
            // Every result refreshes the connection mask from the live MQTT client state.
            setRecordingEnabled(!MqttManager.getInstance().isClientConnected())

            val data = messageList.second
            val type = messageList.first
            // The loading row is removed in a post to the RecyclerView, after the current layout
            // pass, and isLoadingTop is cleared there too.
            if (type == LoadType.LOAD_BACKWARD && isLoadingTop) {
                binding.rvMessage.post {
                    messageListAdapter.removeLoadingItem()
                    isLoadingTop = false
                }
            }
            when (data) {
                is NetworkResult.Success -> {
                    Log.d("CustomerChatroomFragment", "========== Messages SUCCESS ========== ${data.data}")
                    // The first success configures the banner and merchant state once; a null
                    // isEnable counts as an enabled store.
                    if (isInitialLoad) {
                        isInitialLoad = false
                        customerChatroomViewModel.chatroomInfo.value?.let {
                            updateBanner(it)
                            messageListAdapter.changeStoreOpenType(it.store?.isEnable ?: true)
                            if (it.store?.isEnable != false) {
                                updateMerchantStatus(MerchantState.MERCHANT_ENABLE)
                            } else {
                                updateMerchantStatus(MerchantState.MERCHANT_DISABLED)
                            }
                        }
                    }
                    // A null message list ends the handling here, after the first-load setup has
                    // already run.
                    val messages = data.data ?: return@ObserverFunctionWrapper
                    // Older pages are prepended and then flush events queued during a retry; INIT
                    // and forward pages flush the in-flight queue below.
                    if (type == LoadType.LOAD_BACKWARD) {
                        messageListAdapter.prependMessages(messages)
                        MessageUtils.processMqttQueue(customerChatroomViewModel.pendingForwards)
                    } else {
                        if (type == LoadType.INIT) {
                            if (isLoadingBottom) isLoadingBottom = false
                            messageListAdapter.replaceAll(messages)
                            // A non-null pageIndex means the page was loaded around a target; the
                            // list scrolls there and returns without the cursor or bottom-scroll
                            // steps.
                            val pendingPosition = customerChatroomViewModel.pageIndex
                            if (pendingPosition != null) {
                                scrollToPosition(binding.rvMessage, pendingPosition)
                                val lastReadDialogueId = customerChatroomViewModel.chatroomInfo.value?.customerLastReadDialogueId ?: -1L
                                val lastVisibleId = lastVisibleMessage?.second ?: -1L
                                // Example: last read 120 against last visible 100 gives 20 > 0, so
                                // the jump-to-latest button is shown; missing ids count as -1.
                                if (lastReadDialogueId - lastVisibleId > 0L) {
                                    showToLastButton()
                                }
                                return@ObserverFunctionWrapper
                            }
                            // A cursor centres its message once and is then cleared, so a later
                            // INIT scrolls to the bottom instead.
                            if (customerChatroomViewModel.cursor != null) {
                                Util.scrollToItemCentered(binding.rvMessage, customerChatroomViewModel.cursor)
                                customerChatroomViewModel.cursor = null
                                showToLastButton()
                            } else {
                                Util.scrollToBottom(binding.rvMessage, binding.ivToLast)
                            }
                        } else if (type == LoadType.LOAD_FORWARD) {
                            if (isLoadingBottom) isLoadingBottom = false
                            messageListAdapter.appendMessages(messages)
                        }
                        MessageUtils.processMqttQueue(customerChatroomViewModel.pendingReplies)
                    }
                }
                is NetworkResult.Error -> {
                    Log.d("CustomerChatroomFragment", "========== Messages ERROR ==========\n" + data.error)
                }
                else -> {}
            }
        })

        customerChatroomViewModel.messageEventLiveData.observe(viewLifecycleOwner, ObserverFunctionWrapper { result: Any? ->
            loadingDialog.dismiss()

            when (result) {
                is NetworkResult.Success<*> -> {
                    Log.d("CustomerChatroomFragment", "========== Send SUCCESS ========== ${result.data}")
                    // The message type passed to the keyboard comes from the sent dialogueType; a
                    // successful send then refreshes the list through reloadChatroom.
                    chatRoomKeyboard.handleSendState(SendStatus.SUCCESS.value, MessageType.fromCode((result.data as ChatroomSendMessage?)?.dialogueType))
                    reloadChatroom()
                }
                is NetworkResult.Error -> {
                    Log.d("CustomerChatroomFragment", "========== Send ERROR ==========\n" + result.error)
                    showErrorMessage(result.error)
                }
                else -> {}
            }
            // Cleared on every outcome, so a failed message is not resent by a later confirm.
            pendingMessage = null
        })

        customerChatroomViewModel.resultEvent.observe(viewLifecycleOwner, ObserverFunctionWrapper { result: Any? ->
            (result as? ChatroomSendMessageWithUploadId)?.run {
                // Each upload result is routed back to the upload view model by its uploadId; a
                // failure also shows the send error.
                if (isSuccess) {
                    mediaUploadViewModel.onUploadSuccess(uploadId)
                    reloadChatroom()
                } else {
                    mediaUploadViewModel.onUploadFailed(uploadId, error?.message)
                    showErrorMessage(error)
                }
            }
        })

        customerChatroomViewModel.warningLiveData.observe(viewLifecycleOwner, ObserverFunctionWrapper { data: Any? ->
            when (data) {
                is NetworkResult.Success<*> -> {
                    Log.d("CustomerChatroomFragment", "========== DetectDialogueWarning SUCCESS ==========  ${data.data}")
                    // The warning text, or null when there is none, decides between sending
                    // directly and asking the user first.
                    showConfirmDialog(data.data as String?)
                }
                is NetworkResult.Error -> {
                    Log.d("CustomerChatroomFragment", "========== DetectDialogueWarning ERROR ==========  ${data.error}")
                    showErrorMessage(data.error)
                }

                else -> {
                    //NO OP
                }
            }
        })

        customerChatroomViewModel.warningContent.observe(viewLifecycleOwner, ObserverFunctionWrapper { result: Any? ->
            when (result) {
                is NetworkResult.Success<*> -> {
                    Log.d("CustomerChatroomFragment", "========== WarningContent SUCCESS ==========  ${result.data}")
                    // Only String elements of the result are kept; a null list is passed as null.
                    messageListAdapter.setDangerMessage((result.data as List<*>?)?.filterIsInstance<String>())
                }

                else -> {
                    //NO OP
                }
            }
        })

        customerChatroomViewModel.orderEvent.observe(viewLifecycleOwner, ObserverFunctionWrapper { data: Any? ->
            when (data) {
                is NetworkResult.Success<*> -> {
                    Log.d("CustomerChatroomFragment", "========== recentStoreUserOrder SUCCESS ==========  $data")
                    // The order quick action is added only when there is at least one recent
                    // order, with the order data attached.
                    if ((data.data as RecentStoreUserOrder?)?.orders.isNullOrEmpty()) {
                        return@ObserverFunctionWrapper
                    }
                    chatRoomKeyboard.addQuickAction(
                        customerChatroomViewModel.chatroomInfo.value?.store?.code ?: "",
                        QuickActionType.ORDER_DETAIL,
                        context?.getString(R.string.customer_chat_check_order) ?: "",
                        data.data
                    )
                }

                is NetworkResult.Error -> {
                    Log.d("CustomerChatroomFragment", "========== recentStoreUserOrder ERROR ==========  ${data.error}")
                }

                else -> {
                    //NO OP
                }
            }
        })

        customerChatroomViewModel.storeGroups.observe(viewLifecycleOwner, ObserverFunctionWrapper { groupList: List<*>? ->
            if (!groupList.isNullOrEmpty()) {
                chatRoomKeyboard.addQuickAction(
                    customerChatroomViewModel.chatroomInfo.value?.store?.code ?: "",
                    QuickActionType.STORE_GROUP,
                    requireContext().getString(R.string.customer_chat_store_group),
                    null
                )
            }
        })

        customerChatroomViewModel.chatroomStatusLiveData.observe(viewLifecycleOwner, ObserverFunctionWrapper { data: Any? ->
            updateResponseTimeText(customerChatroomViewModel.chatroomInfo.value, data as NetworkResult<*>?)
        })

        customerChatroomViewModel.storeEventLiveData.observe(viewLifecycleOwner, ObserverFunctionWrapper { data: Any? ->
            when (data) {
                is NetworkResult.Success<*> -> {
                    // A success here marks the chatroom as closed by the customer and redraws the
                    // banner; the next observer clears the same flag.
                    customerChatroomViewModel.chatroomInfo.value?.isChatroomClosedByCustomer = true
                    updateBanner(customerChatroomViewModel.chatroomInfo.value)
                }
                else -> {
                    //NO OP
                }
            }
        })

        customerChatroomViewModel.chatroomUpdateLiveData.observe(viewLifecycleOwner, ObserverFunctionWrapper { data: Any? ->
            when (data) {
                is NetworkResult.Success<*> -> {
                    customerChatroomViewModel.chatroomInfo.value?.isChatroomClosedByCustomer = false
                    updateBanner(customerChatroomViewModel.chatroomInfo.value)
                }
                else -> {
                    //NO OP
                }
            }
        })
    }

    private fun reloadChatroom() {
        // With hasMore set, the latest messages are refetched forward after clearing the queued
        // events; otherwise the list just scrolls to the bottom.
        if (customerChatroomViewModel.hasMore) {
            customerChatroomViewModel.pendingReplies.clear()
            customerChatroomViewModel.getForwardMessages(chatroomId, null)
        } else {
            Util.scrollToBottom(binding.rvMessage, binding.ivToLast)
        }
        // Sending reopens a chatroom the customer had closed, so the closed banner is removed.
        customerChatroomViewModel.chatroomInfo.value?.isChatroomClosedByCustomer = false
        updateBanner(customerChatroomViewModel.chatroomInfo.value)
    }

    private fun loadProductPage(code: String) {
        // The product URL is the app host from settings plus "/p/" plus the code; it is stored for
        // SKU messages and passed to previewSku.
        val url = ChatsManager.getInstance().settings?.appHost + "/p/" + code
        productUrl = url
        customerChatroomViewModel.previewSku(url)
    }

    override fun initViewModels() {
        // super runs first; the view model is scoped to this fragment, so getChatViewModel returns
        // the same instance.
        super.initViewModels()
        val repository = CustomerChatRepository(
            CustomerChatApi(
                NetworkManager.get(requireContext())
            ),
        )
        customerChatroomViewModel = ViewModelProvider(
            this,
            CustomerChatroomViewModel(repository, dataStorePreferences).createFactory()
        ).get(CustomerChatroomViewModel::class.java)
    }

    private fun showErrorMessage(error: ErrorResponse?) {
        // The keyboard shows the server's message only for the sensitive-content error code; any
        // other error shows the generic error state.
        chatRoomKeyboard.handleSendState(
            SendStatus.ERROR.value,
            errorMessage = if (error?.code == ApiErrorEnum.SENSITIVE_CONTENT.errorCode) error?.message else null
        )
    }

    /**
     * Every banner element is reset first, so each call fully replaces the previous look; a null
     * info leaves the banner hidden.
     */
    private fun updateBanner(data: CustomerChatroomInfo?) {
        binding.layoutBanner.tvBannerContent.maxLines = Int.MAX_VALUE
        binding.layoutBanner.root.setOnSafeClickListener { }
        binding.layoutBanner.ivDeeplink.isVisible = false
        binding.layoutBanner.tvContactCs.isVisible = false
        binding.layoutBanner.root.isVisible = false

        // Banner priority: disabled store (with the contact link), then chatroom closed by
        // customer, then the first important notice when it is enabled.
        if (data?.store?.isEnable == false) {
            binding.layoutBanner.root.setBackgroundResource(R.color.z6)
            binding.layoutBanner.ivBannerIcon.setImageResource(R.drawable.web_mall_merchant_invalid_merchant_icon_v2)
            binding.layoutBanner.tvBannerContent.text = getString(R.string.merchant_invalid_merchant_desc)
            binding.layoutBanner.tvBannerContent.setTextColor(requireContext().getColor(R.color.k2))
            binding.layoutBanner.tvBannerContent.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            binding.layoutBanner.tvContactCs.isVisible = true
            binding.layoutBanner.root.isVisible = true
        } else if (data?.isChatroomClosedByCustomer == true) {
            binding.layoutBanner.root.setBackgroundResource(R.color.z1)
            binding.layoutBanner.ivBannerIcon.setImageResource(R.drawable.tag_expired)
            binding.layoutBanner.tvBannerContent.text = getString(R.string.chat_room_invalid_desc)
            binding.layoutBanner.tvBannerContent.setTextColor(requireContext().getColor(R.color.z2))
            binding.layoutBanner.tvBannerContent.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            binding.layoutBanner.root.isVisible = true
        } else if (!data?.store?.importantNotices.isNullOrEmpty() && data?.store?.importantNotices?.get(0)?.isEnable == true) {
            binding.layoutBanner.root.setBackgroundResource(R.color.u1)
            binding.layoutBanner.ivBannerIcon.setImageResource(R.drawable.policies)
            binding.layoutBanner.tvBannerContent.text = data.store.importantNotices!![0].detail?.content
            binding.layoutBanner.tvBannerContent.setTextColor(requireContext().getColor(R.color.u0))
            binding.layoutBanner.tvBannerContent.maxLines = 2
            binding.layoutBanner.tvBannerContent.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            // The notice becomes clickable, with the deeplink icon, only when it has a link.
            if (data.store.importantNotices!![0].detail?.link != null) {
                binding.layoutBanner.ivDeeplink.isVisible = true
                binding.layoutBanner.root.setOnSafeClickListener {
                    deeplinkClick(QuickActionType.GENERIC, data.store.importantNotices!![0].detail?.link)
                }
            }
            binding.layoutBanner.root.isVisible = true
        }
    }

    override fun onMessageClicked(message: ChatroomMessage) {
        // Passes whether the message's viewType equals 1 as the second argument of sendMessage.
        val shouldMarkRead: Boolean = message.viewType == 1
        customerChatroomViewModel.sendMessage(message, shouldMarkRead)
    }

    private fun sendPendingMessage() {
        // With no pending message nothing happens; SKU messages are also logged to analytics
        // before being sent to the current chatroomId.
        pendingMessage?.let {
            if (it.dialogueType == MessageType.SKU.code) {
                callbacks?.pingGAEvent(
                    "customer_chat",
                    "customer_chat_send_sku_url",
                    Util.joinLabels(
                        ChatsManager.getInstance().token,
                        customerChatroomViewModel.chatroomInfo.value?.store?.code,
                        customerChatroomViewModel.chatroomInfo.value?.store?.name,
                        productCode
                    ),
                    0L
                )
            }
            customerChatroomViewModel.sendMessageModel(chatroomId, it)
        }
    }

    override fun createChatConfig(): ChatroomType {
        return ChatroomType.CUSTOMER
    }

    /**
     * An EVENT item maps to the item before it, so position 7 holding an event gives 6; any other
     * item, or a null one, keeps its own position.
     */
    override fun findMessagePosition(position: Int): Int {
        val currentMessage = messageListAdapter.getItem(position) as ChatroomMessage?
        return when (currentMessage?.messageType) {
            MessageType.EVENT -> position - 1
            else -> position
        }
    }

    /**
     * The two states that updateMerchantStatus switches between after the first successful load.
     */
    enum class MerchantState {
        MERCHANT_ENABLE,
        MERCHANT_DISABLED
    }
}
