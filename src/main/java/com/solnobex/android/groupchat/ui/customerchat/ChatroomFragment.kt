/*
 * Runs a customer-to-store chat screen. It reads the chatroom id, store code and product code from
 * its arguments, builds the message list, input keyboard and view models once the view exists, and
 * then reacts to LiveData results and FlowBus events. Pages of messages arrive through
 * getMessages() as INIT, LOAD_BACKWARD or LOAD_FORWARD results, and live messages arrive as MQTT
 * events on a per-user topic. Events that land while a page is loading are buffered in the view
 * model and replayed after that page is applied. Sending text is two-step: the draft waits in
 * pendingSendModel while a warning check runs, and it goes out only after that check or the user's
 * confirmation. Scroll state is shared by the scroll listener, the event handlers and the
 * observers: isAtBottom, the loading flags and lastReadMarker.
 */
package com.solnobex.android.groupchat.ui.customerchat

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnobex.android.groupchat.ui.chat.chatroom.ChatMessageAdapter
import chatadapter.ChatMessageListener
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.solnobex.android.groupchat.R
import com.solnobex.android.groupchat.data.models.ApiErrorEnum
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.QuickActionItem
import com.solnobex.android.groupchat.data.models.customerchat.CustomerWarningDetectRequest
import com.solnobex.android.groupchat.data.models.customerchat.ImageAndFileItem
import com.solnobex.android.groupchat.data.models.customerchat.SendMessageModel
import com.solnobex.android.groupchat.data.models.customerchat.SkuItem
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.ConnectEvent
import com.solnobex.android.groupchat.data.models.event.MqttEvent
import com.solnobex.android.groupchat.data.models.event.NewDialogueEvent
import com.solnobex.android.groupchat.mention.MentionUser
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.chat.groupinfo.CustomerChatroomInfoFragment
import com.solnobex.android.groupchat.ui.chat.reviewimage.ReviewImageFragment
import com.solnobex.android.groupchat.ui.components.ChatRoomKeyboard
import com.solnobex.android.groupchat.ui.dialog.CommonDialog
import com.solnobex.android.groupchat.ui.dialog.GroupBottomSheetFragment
import com.solnobex.android.groupchat.ui.dialog.LoadingDialog
import com.solnobex.android.groupchat.ui.dialog.OrderBottomSheetFragment
import com.solnobex.android.groupchat.utils.ChatroomUtils
import com.solnobex.android.groupchat.utils.FlowBus
import app.resources.ChatsManager
import com.solnobex.android.groupchat.data.database.AppDatabase
import databinding.ChatroomBinding
import datasource.ChatroomDataSource
import datasource.ImageDataSource
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import app.resources.DeeplinkAction
import enums.DeeplinkPage
import com.solnobex.android.groupchat.data.models.chat.ImageChoose
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.MessageType
import com.solnobex.android.groupchat.data.models.chat.SendStatus
import com.solnobex.android.groupchat.data.models.chat.SenderRole
import com.solnobex.android.groupchat.utils.Util
import helper.Debouncer
import com.solnobex.android.groupchat.utils.DeeplinkUtils
import com.solnobex.android.groupchat.utils.DialogHelper
import com.solnobex.android.groupchat.utils.createViewModelFactory
import com.solnobex.android.groupchat.utils.setOnSingleClickListener
import com.solnobex.android.groupchat.utils.showToast
import helper.toPx
import com.solnobex.android.groupchat.listener.AnalyticsTracker
import com.solnobex.android.groupchat.listener.TokenRequester
import image.ImageViewModel
import input.ChatRoomKeyboardCallback
import input.ImagePickedListener
import com.solnobex.android.groupchat.utils.PermissionHandler
import com.solnobex.android.groupchat.ui.dialog.CommonDialog.CommonDialogListener
import app.chat.mapper.ChatroomMessageMapper
import mqtt.ChatroomTracker
import app.customerchat.api.ChatroomRepository
import repository.ImageRepository

/**
 * The view binding exists only between onCreateView and onDestroyView, so every view access goes
 * through getBinding() and tolerates null. The ids, flags and view models are plain fields that
 * the listeners and observers read and write directly.
 */
class ChatroomFragment : BaseFragment() {

    /**
     * -1 means newInstance got no chatroom id. The chatroom info observer replaces it with the id
     * from the state once one arrives.
     */
    private var chatroomId: Long = -1L
    private var storeCode: String? = null
    /**
     * Non-null while an SKU preview is attached. onSubmit builds an SKU message only when this and
     * the keyboard's SKU info are both present, and closing the preview clears it.
     */
    private var productCode: String? = null
    private var chatAdapter: ChatMessageAdapter? = null
    private var chatKeyboard: ChatRoomKeyboard? = null

    // Loading states
    private var isInitialLoad = true
    /**
     * True from loadOlderMessages until a LOAD_BACKWARD success or error arrives. While it is set,
     * the scroll listener does not request older pages again.
     */
    private var isLoadingBackward = false
    /**
     * Set by loadNewerMessages and cleared when an INIT or LOAD_FORWARD success arrives. While it
     * is set, the scroll listener does not request newer pages again.
     */
    private var isLoadingForward = false
    /**
     * Whether the list was at its end at the last check. New messages from others scroll the list
     * only when this is true, and the jump button sets it back to true.
     */
    private var isAtBottom = true
    /**
     * Kept so that onDestroyView can remove the same listener instance it added.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Created on the first disconnect event and reused afterwards. showLoadingIfNeeded shows it,
     * and it is dismissed when a message result arrives or the view is destroyed.
     */
    private var connectionAlertDialog: AlertDialog? = null
    /**
     * Set only when the hosting context implements AnalyticsTracker. Every analytics call is
     * skipped while it is null.
     */
    private var chatCallback: AnalyticsTracker? = null
    /**
     * Holds the creator id and the dialogue id of the furthest message reached. updateReadMarker
     * only moves the id forward. The creator is null when the value comes from the server's
     * customerLastReadDialogueId.
     */
    private var lastReadMarker: Pair<String?, Long?>? = null
    /**
     * The block reads lastReadMarker when it runs, not when it is triggered, so each report
     * carries the newest marker at that moment. onDestroyView cancels it.
     */
    private val scrollDebounceTimer = Debouncer(1000L, 1000L) {
        lastReadMarker?.let { chatroomViewModel.updateLastRead(chatroomId, it) }
    }
    /**
     * Built from the app host and the product code. It is handed to the keyboard and copied into
     * each SKU item that onSubmit creates.
     */
    private var shareLink: String? = null
    /**
     * Both view models are lateinit and assigned in setupViewModels. Any listener that runs before
     * onViewCreated reaches that call would throw UninitializedPropertyAccessException.
     */
    private lateinit var chatroomViewModel: ChatroomViewModel
    private lateinit var imageViewModel: ImageViewModel

    /**
     * Holds the uploaded files of one pick. It is cleared when new images are picked, then filled
     * by the upload observer before a single IMAGE message is sent.
     */
    private var pendingImages = ArrayList<ImageAndFileItem>()
    /**
     * Draft waiting for the warning check. onSubmit sets it, sendPendingMessage sends it, and
     * every emission of the send result clears it.
     */
    private var pendingSendModel: SendMessageModel? = null

    /**
     * Name of the first back stack entry of the fragment manager that ChatsManager holds, read
     * once in setupViews.
     */
    private var backStackName: String? = null

    /**
     * Created in onCreate, before the view exists. Its image callback uses alertDialog and
     * imageViewModel, which are only assigned in onViewCreated.
     */
    private lateinit var permissionHandler: PermissionHandler

    /**
     * A single LoadingDialog created in setupViews and reused for every upload.
     */
    private lateinit var alertDialog: DialogFragment

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: ChatroomBinding? = null

    /**
     * Builds "<appHost>/p/<productCode>", so a product code ABC gives the host followed by /p/ABC.
     * When chatKeyboard is still null, only shareLink is stored.
     */
    private fun setProductCodeAndLink(productCode: String) {
        shareLink = "${ChatsManager.getInstance().settings?.appHost}/p/$productCode"
        chatKeyboard?.setShareLink(shareLink!!)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AnalyticsTracker) {
            this.chatCallback = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Arguments come from newInstance, which always puts chatroomId. getLong would return
            // 0 for a missing key.
            chatroomId = it.getLong("chatroomId")
            storeCode = it.getString("storeCode")
            productCode = it.getString("productCode")
        }

        // Runs here rather than with the view setup. requireContext() is valid because onAttach
        // has already run.
        setupPermissionHandler()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ChatroomBinding.inflate(inflater, container, false)
        return getBinding()?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches this fragment from both the per-room subscription key and the per-user topic
        // before the view goes away.
        dismissSubscriptionDialogs()
        // Must run before binding is cleared, because the listener is removed through the
        // binding's root layout.
        getBinding()?.clChatroom?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        // Stops a pending read-marker report from firing after the view is gone.
        scrollDebounceTimer.cancel()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Re-shows the disconnect dialog when the screen returns and MQTT is still down. Nothing
        // happens until a disconnect event has created the dialog.
        showLoadingIfNeeded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters. setupViews assigns chatKeyboard and alertDialog, which
        // setupChatKeyboard and the image callback use. setupViewModels must come before
        // subscribeToEvents, because the event handlers call chatroomViewModel.
        setupViews()
        setupChatAdapter()
        setupChatKeyboard()
        setupViewModels()
        subscribeToEvents()
    }

    /**
     * Removes the listener registered under TAG and deactivates both the per-room key and the
     * per-user topic.
     */
    private fun dismissSubscriptionDialogs() {
        connectionAlertDialog?.dismiss()
        ChatroomTracker.getInstance().removeListener(getChatroomSubscriptionKey(), TAG)
        ChatroomTracker.getInstance().deactivateTopic(getChatroomSubscriptionKey())
        ChatroomTracker.getInstance().removeListener(getChatroomTopic(), TAG)
        ChatroomTracker.getInstance().deactivateTopic(getChatroomTopic())
    }

    /**
     * Switches the bottom area between the input keyboard and a disabled banner. The messages
     * observer calls it once, on the first successful page.
     */
    private fun applyMerchantStatus(status: MerchantStatus) {
        val bind = getBinding() ?: return
        val header = bind.layoutBottom ?: return

        when (status) {
            MerchantStatus.MERCHANT_ENABLE -> {
                header.chatRoomKeyboard.visibility = View.VISIBLE
                header.tvDisabled.visibility = View.GONE
                getBinding()?.vDisabledDivider?.visibility = View.GONE
            }
            MerchantStatus.MERCHANT_DISABLED -> {
                chatKeyboard?.setVisibility(View.GONE)
                header.tvDisabled.text = getString(R.string.chatroom_merchant_disabled)
                header.tvDisabled.visibility = View.VISIBLE
                header.tvDisabled.setBackgroundResource(R.drawable.bg_chatroom_merchant_disabled)
                header.tvDisabled.isClickable = false
                // In the disabled state the banner is not clickable, the bottom area gets 9dp of
                // vertical padding, and the divider above it is shown.
                getBinding()?.llBottom?.setPaddingRelative(0, toPx(9), 0, toPx(9))
                getBinding()?.vDisabledDivider?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The scroll listener calls this with the last visible adapter position. If that row is an
     * EVENT row, the row before it is used. The first valid id sets the marker and reports it at
     * once; later ids replace it only when larger. Example: with a marker of 120, a visible id of
     * 125 moves the marker to 125 and triggers the debouncer, while 118 changes nothing. A marker
     * whose id is null is never replaced here.
     */
    private fun updateReadMarker(firstVisibleItemPosition: Int) {
        val pos = if (chatAdapter?.getItem(firstVisibleItemPosition)
                ?.getMessageTypeEnum() == MessageType.EVENT
        ) {
            firstVisibleItemPosition - 1 // Step over the event row
        } else {
            firstVisibleItemPosition
        }
        val item = (chatAdapter?.getItem(pos) as? ChatroomMessage) ?: return
        // A position with no ChatroomMessage, or a row whose id is not a Number, leaves the marker
        // unchanged.
        val id = (item.id as? Number)?.toLong() ?: return
        val lastRead = lastReadMarker
        if (lastRead == null) {
            lastReadMarker = Pair(item.creatorId, id)
            chatroomViewModel.updateLastRead(chatroomId, lastReadMarker!!) // First init
        } else if (lastRead.second != null) {
            if (lastReadMarker?.second!!.toInt() < id.toInt()) {
                lastReadMarker = Pair(item.creatorId, id)
                scrollDebounceTimer.trigger()
            }
        }
    }

    private fun showLoadingIfNeeded() {
        // The dialog is shown only when all three hold: MQTT is enabled, the fragment is active,
        // and the tracker is not connected.
        if (ChatsManager.getInstance().isMqttEnabled() && DialogHelper.isFragmentActive(this) && !ChatroomTracker.getInstance().isConnected()) {
            connectionAlertDialog?.show()
        }
    }

    private fun getBinding(): ChatroomBinding? {
        return binding
    }

    private fun getChatroomSubscriptionKey(): String {
        // Per-room key, for example customer_chat/chatroom/42 for chatroom 42.
        return "customer_chat/chatroom/$chatroomId"
    }

    /**
     * Per-user topic in the form customer_chat/<projectId>/<userId>. All of the user's chatrooms
     * share it, so NEW_DIALOGUE handling filters events by chatroom id.
     */
    private fun getChatroomTopic(): String {
        val customerProject = ChatsManager.getInstance()
        return "customer_chat/" + customerProject.getProjectId() + "/" + customerProject.getUserId()
    }

    /**
     * Restores the plain jump-to-bottom icon on ivToLast. The scroll listener calls it once the
     * end of a fully loaded list is reached.
     */
    private fun hideCameraIcon() {
        val bind = getBinding() ?: return
        bind.ivToLast.setImageResource(R.drawable.ic_to_last)
    }

    /**
     * Returns early when setupViews found no keyboard, leaving it without callbacks.
     */
    private fun setupChatKeyboard() {
        val binding = chatKeyboard ?: return
        binding.setCameraImagePickerHandler(permissionHandler)
        binding.setToolBarContent(true)

        binding.setCallback(object : ChatRoomKeyboardCallback {
            override fun onCameraTapped() {
                // The camera tap is logged only when a tracker is attached. The label joins the GA
                // prefix with the store code and store name.
                val gaCallback = chatCallback ?: return
                gaCallback.pingGAEvent(
                    "customer_chat",
                    "customer_chat_tap_camera",
                    Util.joinLabels(
                        ChatsManager.getInstance().getGaPrefix(),
                        chatroomViewModel.getChatroomInfo().value?.store?.code,
                        chatroomViewModel.getChatroomInfo().value?.store?.name
                    ),
                    0L
                )
            }

            override fun onSkuPreviewClosed() {
                // With productCode cleared, the next submit becomes a plain TEXT message.
                productCode = null
            }

            // Does not send anything. It stores the draft as TEXT, or as SKU with one item built
            // from the product code, share link and preview info, and then requests a warning
            // check. The getWarningDetectResult observer later sends the draft or shows a warning.
            override fun onSubmit(submitText: String, sku: ChatroomMessage?, mentionUsers: List<MentionUser>?, mimeTypes: List<String>?) {
                if (productCode.isNullOrEmpty() || binding.getSkuInfo() == null) {
                    pendingSendModel = SendMessageModel(
                        dialogueType = MessageType.TEXT.code,
                        dialogueContent = submitText
                    )
                } else {
                    val skuList = ArrayList<SkuItem>()
                    val item = SkuItem(productCode, shareLink, binding.getSkuInfo()?.skuName, binding.getSkuInfo()?.imageUrl, binding.getSkuInfo()?.storeName)
                    skuList.add(item)
                    pendingSendModel = SendMessageModel(
                        dialogueType = MessageType.SKU.code,
                        dialogueContent = submitText,
                        skuList = skuList
                    )
                }
                chatroomViewModel.detectWarning(CustomerWarningDetectRequest(submitText))
            }

            override fun onImageChooseClicked(type: ImageChoose) {
                // Images from the camera or gallery come back through the ImagePickedListener set
                // in setupPermissionHandler.
                if (type == ImageChoose.CAMERA) {
                    permissionHandler.openCamera()
                } else {
                    permissionHandler.openGallery(10)
                }
            }

            override fun onQuickActionClicked(quickActionItem: QuickActionItem) {
                // Only STORE, ORDER_DETAIL and STORE_GROUP act; any other action is ignored.
                when (quickActionItem.deeplinkActionEnum) {
                    DeeplinkAction.STORE -> {
                        // The referrer is the CustomerChatroom deeplink followed by /<chatroomId>.
                        DeeplinkUtils.openDeeplink(
                            quickActionItem.deeplinkActionEnum,
                            quickActionItem.storeCode,
                            DeeplinkUtils.buildReferrer(DeeplinkPage.CustomerChatroom.deeplink + "/" + chatroomId)
                        )
                    }
                    DeeplinkAction.ORDER_DETAIL -> {
                        // Shows the order data that the getRecentOrder observer attached to this
                        // quick action.
                        OrderBottomSheetFragment.newInstance(quickActionItem.orderData, chatroomViewModel.getChatroomInfo().value?.store?.code, chatroomId)
                            .show(childFragmentManager, "ViewUserBottomSheetFragment")
                    }
                    DeeplinkAction.STORE_GROUP -> {
                        // The group sheet receives the store code and name, the chatroom id and
                        // chatCallback. An analytics event is logged after it is shown.
                        GroupBottomSheetFragment
                            .newInstance(
                                quickActionItem.storeCode,
                                chatroomViewModel.getChatroomInfo().value?.store?.name,
                                chatroomId,
                                chatCallback
                            )
                            .show(childFragmentManager, "ViewUserBottomSheetFragment")

                        chatCallback?.pingGAEvent(
                            "customer_chat",
                            "customer_chat_quick_access_chicchat_chatroom",
                            Util.joinLabels(
                                ChatsManager.getInstance().getGaPrefix(),
                                chatroomViewModel.getChatroomInfo().value?.store?.code,
                                chatroomViewModel.getChatroomInfo().value?.store?.name
                            ),
                            0L
                        )
                    }

                    else -> {}
                }
            }
        })
    }

    /**
     * The handlers are bound to the view lifecycle, and the per-user topic is started only after
     * both handlers are in place.
     */
    private fun subscribeToEvents() {
        FlowBus.getInstance().getEvent(ConnectEvent::class.java)
            .handle(viewLifecycleOwner) { connectStatus ->
                connectStatus.topic?.let { topic ->
                    if (topic.isEmpty() || topic == getChatroomTopic()) {
                        if (connectStatus.isConnected) {
                            // Buffered forward events are discarded before a fresh load starts.
                            chatroomViewModel.getPendingForwardEvents().clear()
                            // The first connection loads the chatroom from scratch. A reconnection
                            // after that only fetches messages newer than the adapter's items.
                            if (isInitialLoad) {
                                chatroomViewModel.initChatroom(chatroomId, storeCode)
                            } else {
                                chatroomViewModel.loadNewer(
                                    chatroomId,
                                    chatAdapter?.getItems()
                                )
                            }
                        } else {
                            // The dialog is built once, with a button that does nothing, and
                            // reused on later disconnects.
                            if (connectionAlertDialog == null) {
                                connectionAlertDialog = AnalyticsHelper.createAlertDialog(
                                    requireContext(),
                                    resources,
                                    R.string.chatroom_disconnected_title,
                                    R.string.chatroom_disconnected_message,
                                    false,
                                    DialogInterface.OnClickListener { _, _ -> }
                                )
                            }
                            showLoadingIfNeeded()
                        }
                    }
                }
            }

        // Handles messages on the per-user topic; events for any other topic are dropped at once.
        FlowBus.getInstance().getEvent(MqttEvent::class.java)
            .handle(viewLifecycleOwner) { mqttEvent ->
                if (getChatroomTopic() != mqttEvent.topic) return@handle

                // Buffer incoming MQTT events while a page is loading
                if (chatroomViewModel.getForwardLoadingFlag().get() || chatroomViewModel.getBackwardLoadingFlag().get()) {
                    // An event goes into each buffer whose load is in flight, so it can land in
                    // both. The messages observer replays each buffer after applying its page.
                    if (chatroomViewModel.getForwardLoadingFlag().get()) {
                        chatroomViewModel.getPendingForwardEvents().add(mqttEvent)
                    }
                    if (chatroomViewModel.getBackwardLoadingFlag().get()) {
                        chatroomViewModel.getPendingBackwardEvents().add(mqttEvent)
                    }
                    return@handle
                }

                // The message is first parsed as a generic BaseEvent only to read notifyType.
                // Malformed JSON yields null and the event is dropped.
                val baseEvent: BaseEvent<Any>? = try {
                    Gson().fromJson(mqttEvent.message.toString(), CustomerChatFragmentMqttBaseEventTypeToken().type)
                } catch (e: Exception) {
                    null
                }
                val notifyType = baseEvent?.notifyType

                // Only NEW_DIALOGUE events are handled; any other notifyType is ignored.
                if (notifyType == "NEW_DIALOGUE") {
                    val event: BaseEvent<NewDialogueEvent>? = try {
                        Gson().fromJson(mqttEvent.message.toString(), CustomerChatFragmentNewDialogueEventTypeToken().type)
                    } catch (e: Exception) {
                        null
                    }
                    // Filter by chatroom ID to avoid processing messages from unrelated chatrooms
                    if (event?.data?.chatroom?.chatroomId != chatroomId) return@handle

                    // The sender id decides the branches below. The user's own messages always
                    // reach the list; other people's messages do so only when the newest page is
                    // loaded.
                    val userId = (event?.data as NewDialogueEvent).chatroom!!.dialogue!!.senderUserId
                    val chatroomProject = ChatsManager.getInstance()

                    // Skip messages from other users while newer pages are not loaded yet
                    if (userId != chatroomProject.getUserId() && chatroomViewModel.hasNewerMessages()) return@handle

                    // Reached only for the user's own message, or when the list already holds the
                    // newest page, so appending here leaves no gap between pages.
                    val dialogue = ChatroomMessageMapper.toChatroomMessage((event.data as NewDialogueEvent).chatroom!!.dialogue!!, chatroomId)
                    chatAdapter?.addMessage(dialogue)

                    // The list scrolls when the user was at the bottom or sent the message.
                    // Otherwise, a message from someone else switches ivToLast to the new-message
                    // icon.
                    if (isAtBottom || userId == chatroomProject.getUserId()) {
                        if (userId == chatroomProject.getUserId()) {
                            // An own message moves the read marker to its dialogue id without
                            // waiting for the scroll listener.
                            this.lastReadMarker = Pair(chatroomProject.getUserId(), (event.data as NewDialogueEvent).chatroom!!.dialogue!!.dialogueId)

                            // Reload the newest page instead when newer messages are not loaded yet
                            if (chatroomViewModel.hasNewerMessages()) {
                                // Instead of scrolling, the newest page is requested and the
                                // handler stops here, leaving isAtBottom as it was.
                                chatroomViewModel.getPendingForwardEvents().clear()
                                chatroomViewModel.loadNewer(chatroomId)
                                return@handle
                            }
                            isAtBottom = true
                        }
                        Util.scrollToBottom(getBinding()?.rvMessages, getBinding()?.ivToLast)
                    } else if (userId != chatroomProject.getUserId()) {
                        showSendIcon()
                    }

                    // The merchant-reply and order hooks run only while the store is enabled. A
                    // reply counts only when the sender has the merchant role and the sender id is
                    // not the system role.
                    if (chatroomViewModel.getChatroomInfo().value?.store?.isEnable == true) {
                        if (dialogue.senderId != SenderRole.SYSTEM.role && dialogue.senderRole == SenderRole.MERCHANT.role) {
                            chatAdapter?.markMerchantReplied()
                        }

                        if (dialogue.messageType == MessageType.ORDER) {
                            chatAdapter?.onOrderMessageReceived(dialogue)
                        }
                    }
                }
            }
        subscribeChatroom()
    }

    private fun setupPermissionHandler() {
        permissionHandler = PermissionHandler(this, requireContext())
        permissionHandler.setImagePickedListener(object : ImagePickedListener {
            override fun onImagesPicked(uris: List<Uri>) {
                // Skips showing the dialog if it is already added, for example while an earlier
                // upload's Loading state is still on screen.
                if (!alertDialog.isAdded) {
                    alertDialog.show(childFragmentManager, "LoadingDialog")
                }
                // The previous pick's items are dropped, so the next IMAGE message carries only
                // this upload.
                pendingImages.clear()
                imageViewModel.uploadImages(requireContext(), uris)
            }
        })
    }

    /**
     * Builds the adapter and the scroll listener that drives the read marker, the jump button icon
     * and paging in both directions.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupChatAdapter() {
        val recyclerView = getBinding()?.rvMessages ?: return
        chatAdapter = ChatMessageAdapter(requireContext(), recyclerView, chatroomType = ChatroomType.CUSTOMER)
        chatAdapter?.setListener(object : ChatMessageListener {
            // Resends a failed message with the id the adapter supplies. The result comes back
            // through the same send result observer.
            override fun onResendMessage(tabId: Long, sendMessageModel: SendMessageModel) {
                chatroomViewModel.sendMessage(tabId, sendMessageModel)
            }

            override fun onImageClicked(message: ChatroomMessage, position: Int) {
                val reviewImageFragment =
                    ReviewImageFragment.newInstance(
                        message.creatorName,
                        message.createTime,
                        message.imageUrlList, position)
                DialogHelper.openFragment(reviewImageFragment)
            }

            override fun onDeeplinkClicked(actionEnum: DeeplinkAction, buyParam: String?) {
                DeeplinkUtils.openDeeplink(actionEnum, buyParam, DeeplinkUtils.buildReferrer(DeeplinkPage.CustomerChatroom.deeplink + "/$chatroomId"))
            }

            override fun onScrollToBottomRequested() {
                // Requests from the adapter are ignored unless the user is at the bottom.
                if (isAtBottom) {
                    Util.scrollToBottom(getBinding()?.rvMessages, getBinding()?.ivToLast)
                }
            }

            override fun onMessageMoreClicked(message: ChatroomMessage) {
                ChatroomUtils
                    .showMessageActions(childFragmentManager, ChatroomType.CUSTOMER, chatroomViewModel.getChatroomInfo().value?.store?.name, message.chatroomId, message.id)
            }

            override fun onAddToCartClicked(skuUrl: String?) {
                // Nothing happens when the store is disabled, when the current activity is not a
                // TokenRequester, or when skuUrl is null. A store whose isEnable is null is not
                // treated as disabled here.
                if (chatroomViewModel.getChatroomInfo().value?.store?.isEnable == false) {
                    return
                }
                val currentActivity = ChatsManager.getInstance().activityRef?.get()
                if (currentActivity != null && currentActivity is TokenRequester && skuUrl != null) {
                    currentActivity.onRequestAddToCart(skuUrl) { }
                }
            }
        })

        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                (recyclerView.layoutManager as? LinearLayoutManager)?.let { lm ->
                    val lastVisibleItemPosition = lm.findLastVisibleItemPosition()
                    // The last visible position is passed, so the marker follows the lowest
                    // message on screen.
                    updateReadMarker(lastVisibleItemPosition)
                    // isAtBottom is recomputed only while the soft keyboard is hidden; with the
                    // keyboard open, the previous value is kept.
                    if (!Util.isImeVisible(recyclerView.context)) {
                        isAtBottom = !recyclerView.canScrollVertically(1)
                    }
                    Util.updateScrollButtonVisibility(recyclerView, getBinding()?.ivToLast)

                    // The plain icon is restored only when the bottom is reached and no newer
                    // pages remain.
                    if (isAtBottom && !chatroomViewModel.hasNewerMessages()) {
                        hideCameraIcon()
                    }

                    val firstVisibleItemPosition = lm.findFirstVisibleItemPosition()
                    if (chatroomViewModel.hasOlderMessages() && !isLoadingBackward) {
                        val threshold = 5
                        // Older messages load when the first visible row is within 5 of the top.
                        // At position 5 the difference is 0 and a load starts; at position 6 it
                        // does not.
                        if (firstVisibleItemPosition - threshold <= 0) {
                            loadOlderMessages()
                        }
                    }
                    if (chatroomViewModel.hasNewerMessages() && !isLoadingForward) {
                        val threshold = 8
                        val itemCount = lm.itemCount
                        // Newer messages load when the last visible row is within 8 of the end.
                        // With 50 items, a last visible row of 42 gives 50 <= 50 and loads, while
                        // 41 gives 49 and does not.
                        if (itemCount <= (lastVisibleItemPosition + threshold)) {
                            loadNewerMessages()
                        }
                    }
                }
                // The adapter receives the vertical delta on every scroll, even when no layout
                // manager matched above.
                chatAdapter?.onListScrolled(dy)
            }
        })

        recyclerView.itemAnimator = null
        recyclerView.adapter = chatAdapter
    }

    /**
     * Assigns chatKeyboard and alertDialog, wires the background touch, the jump button and the
     * keyboard layout listener, and applies any product code from the arguments.
     */
    private fun setupViews() {
        alertDialog = LoadingDialog()

        getBinding()?.let { bind ->
            chatKeyboard = bind.layoutBottom.chatRoomKeyboard

            Util.attachTouchListeners(activity, bind.clChatroom) {
                chatKeyboard?.onKeyboardHidden()
            }

            // If newer pages exist and neither load flag is set, the newest page is requested. The
            // button then always marks the list as at bottom and scrolls.
            setOnSingleClickListener(bind.ivToLast) {
                if (chatroomViewModel.hasNewerMessages()) {
                    if (!chatroomViewModel.getForwardLoadingFlag().get() && !chatroomViewModel.getBackwardLoadingFlag().get()) {
                        chatroomViewModel.getPendingForwardEvents().clear()
                        chatroomViewModel.loadNewer(chatroomId)
                    }
                }
                isAtBottom = true
                Util.scrollToBottom(bind.rvMessages, bind.ivToLast)
            }

            setOnSingleClickListener(bind.ivBack) { }

            val rect = Rect()
            bind.clChatroom.getWindowVisibleDisplayFrame(rect)

            // On every layout pass, while the soft keyboard is open and the user was at the
            // bottom, the list is kept scrolled to the end. Exceptions are only printed.
            layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                try {
                    if (AnalyticsHelper.getKeyboardHeight(context) > 0 && Util.isImeVisible(context) && isAtBottom) {
                        Util.scrollToBottom(bind.rvMessages, bind.ivToLast)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            bind.clChatroom.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener)
        }

        // A product code from the arguments attaches a share link as soon as the keyboard exists.
        productCode?.let { pc ->
            setProductCodeAndLink(pc)
        }

        // Null when ChatsManager holds no fragment manager reference.
        backStackName = ChatsManager.getInstance().getValidFragmentManagerRef()?.get()?.getBackStackEntryAt(0)?.name
    }

    private fun setupViewModels() {
        // Each repository gets its own data source over AppDatabase.getInstance. ViewModelProvider
        // is scoped to this fragment, not to its view.
        val database = AppDatabase.getInstance(requireContext())
        val localDataSource = ChatroomDataSource(database)
        val repository = ChatroomRepository(localDataSource)

        val database1 = AppDatabase.getInstance(requireContext())
        val localDataSource1 = ImageDataSource(database1)
        val repository1 = ImageRepository(localDataSource1)

        chatroomViewModel = ViewModelProvider(this, createViewModelFactory(ChatroomViewModel(repository))).get(ChatroomViewModel::class.java)

        imageViewModel = ViewModelProvider(this, createViewModelFactory(ImageViewModel(repository1))).get(ImageViewModel::class.java)

        // Observe chatroom state
        chatroomViewModel.getChatroomInfo().observe(viewLifecycleOwner) { state ->
            chatroomId = state?.chatroomId ?: chatroomId
            // Every chatroom info update keeps the state's id when present, refreshes the header
            // name and logo, and re-wires the name click through FragmentViewClick.
            getBinding()?.let { bind ->
                bind.tvGroupName.text = state?.store?.name
                // The logo url gets a 32dp by 32dp size through Util.addVersionToCdnUrl. A null
                // url still shows the placeholder.
                val storeLogoUrl = state?.store?.imageUrl?.let { Util.addVersionToCdnUrl(it, toPx(32), toPx(32)) }
                Glide.with(bind.ivStoreImage).load(storeLogoUrl).placeholder(R.drawable.ic_store_placeholder).circleCrop().into(bind.ivStoreImage)
                setOnSingleClickListener(bind.tvGroupName, FragmentViewClick(this@ChatroomFragment))
            }

            chatAdapter?.setStoreName(state?.store?.name)
            // The server's last-read id seeds the marker with no creator, so updateReadMarker then
            // reports only ids above it.
            state?.customerLastReadDialogueId?.let {
                lastReadMarker = Pair(null, it)
            }
            // Runs on every info update, after chatroomId may have changed, so the per-room key
            // uses the current id.
            unsubscribeChatroom()

            // An enabled store with a code gets the store quick action and starts the order and
            // group loads. Their observers add further quick actions.
            if (state?.store?.isEnable == true) {
                state.store?.code?.let { code ->
                    chatKeyboard?.addQuickAction(
                        code,
                        DeeplinkAction.STORE,
                        context?.getString(R.string.chatroom_quick_action_store) ?: ""
                    )
                    chatroomViewModel.loadRecentOrders(code)
                    chatroomViewModel.loadStoreGroups(code)
                }
            }
        }

        // Observe messages
        chatroomViewModel.getMessages().observe(viewLifecycleOwner) { response ->
            getBinding()?.layoutProgress?.progressBar?.hide()
            // Any message result hides the spinner and dismisses the disconnect dialog.
            connectionAlertDialog?.dismiss()
            // response.first is the LoadType and response.second is the NetworkResult. Loading and
            // any other state fall into the empty branch.
            when (val result = response.second) {
                is NetworkResult.Success -> {
                    Log.d(TAG, "========== Messages SUCCESS ========== ${result.data}")
                    // Merchant status is applied once, on the first successful page, using
                    // whatever chatroom info is present at that moment.
                    if (isInitialLoad) {
                        isInitialLoad = false
                        chatroomViewModel.getChatroomInfo().value?.let { info ->
                            val enableStore = info.store?.isEnable == true
                            if (enableStore) {
                                applyMerchantStatus(MerchantStatus.MERCHANT_ENABLE)
                            } else {
                                applyMerchantStatus(MerchantStatus.MERCHANT_DISABLED)
                            }
                        }
                    }

                    // The backward flag and top loader are cleared before the null-data return
                    // below, so a page with no data still ends the load.
                    if (response.first == LoadType.LOAD_BACKWARD && isLoadingBackward) {
                        isLoadingBackward = false
                        chatAdapter?.hideTopLoading()
                    }
                    val messages = result.data ?: return@observe
                    // An older page goes on top, and then the events buffered during that load are
                    // replayed.
                    if (response.first == LoadType.LOAD_BACKWARD) {
                        val currentMessagesCount = chatAdapter?.getItems()?.size
                        chatAdapter?.prependMessages(messages)
                        ChatroomUtils.replayMqttEvents(chatroomViewModel.getPendingBackwardEvents())
                        val enableStore = chatroomViewModel.getChatroomInfo().value?.store?.isEnable == true
                        if (enableStore) {
                            // If isNotFilledUp reports true for the count before prepending and
                            // older pages exist, another older page is requested at once. This
                            // repeats until either condition fails.
                            val hasTotalItemsNotFilledUp = chatAdapter?.isNotFilledUp(currentMessagesCount) == true
                            if (hasTotalItemsNotFilledUp && chatroomViewModel.hasOlderMessages()) {
                                loadOlderMessages()
                            }
                        }
                    } else {
                        // INIT replaces all rows. It then jumps to a saved scroll position,
                        // centering that item and showing the new-message icon, or else to the
                        // bottom.
                        if (response.first == LoadType.INIT) {
                            if (isLoadingForward) {
                                isLoadingForward = false
                            }
                            chatAdapter?.setMessages(messages)
                            if (chatroomViewModel.getScrollPosition() != null) {
                                Util.scrollToItemCentered(getBinding()?.rvMessages, chatroomViewModel.getScrollPosition())
                                // The saved position is used once and then cleared.
                                chatroomViewModel.setScrollPosition(null)
                                showSendIcon()
                            } else {
                                Util.scrollToBottom(getBinding()?.rvMessages, getBinding()?.ivToLast)
                            }
                            val enableStore = chatroomViewModel.getChatroomInfo().value?.store?.isEnable == true
                            if (enableStore) {
                                val hasTotalItemsNotFilledUp = chatAdapter?.isNotFilledUp(null) == true
                                if (hasTotalItemsNotFilledUp && chatroomViewModel.hasOlderMessages()) {
                                    loadOlderMessages()
                                }
                            }
                        } else if (response.first == LoadType.LOAD_FORWARD) {
                            if (isLoadingForward) {
                                isLoadingForward = false
                            }
                            chatAdapter?.appendMessages(messages)
                        }
                        // The forward buffer is replayed after INIT, after LOAD_FORWARD, and after
                        // any other load type that is not backward.
                        ChatroomUtils.replayMqttEvents(chatroomViewModel.getPendingForwardEvents())
                    }
                }
                is NetworkResult.Error -> {
                    Log.d(TAG, "========== Messages ERROR ==========\n${result.error}")
                    // On error, only a backward load in progress is ended, together with its top
                    // loader.
                    if (response.first == LoadType.LOAD_BACKWARD && isLoadingBackward) {
                        isLoadingBackward = false
                        chatAdapter?.hideTopLoading()
                    }
                }
                else -> {}
            }
        }

        // Observe send message state
        chatroomViewModel.getSendResult().observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    Log.d(TAG, "========== Send SUCCESS ==========")
                    // Reports success along with the message type of the sent dialogue.
                    chatKeyboard?.updateSendState(SendStatus.SUCCESS.value, MessageType.fromCode(result.data?.dialogueType))
                    // If newer pages are missing, the newest page is fetched instead of scrolling,
                    // the same as for the user's own MQTT messages.
                    if (chatroomViewModel.hasNewerMessages()) {
                        chatroomViewModel.getPendingForwardEvents().clear()
                        chatroomViewModel.loadNewer(chatroomId)
                    } else {
                        Util.scrollToBottom(getBinding()?.rvMessages, getBinding()?.ivToLast)
                    }
                }
                is NetworkResult.Error -> {
                    Log.d(TAG, "========== Send ERROR ==========\n${result.error}")
                    // The server message is passed on only for the SENSITIVE_CONTENT error code;
                    // every other error passes null.
                    chatKeyboard?.updateSendState(SendStatus.ERROR.value,
                            errorMessage = if (result.error?.code == ApiErrorEnum.SENSITIVE_CONTENT.errorCode) result.error?.message else null)
                }
                else -> {}
            }
            // Runs for every emission, including Loading, so a draft never outlives its send
            // attempt.
            pendingSendModel = null
        }

        // Observe image upload state
        imageViewModel.getUploadResult().observe(viewLifecycleOwner) { result ->
            if (result is NetworkResult.Loading) {
                // Loading shows the dialog; any other state is handled and then dismisses it.
                alertDialog.show(childFragmentManager, "LoadingDialog")
            } else {
                if (result is NetworkResult.Success) {
                    Log.d(TAG, "========== UploadImage SUCCESS ==========  ${result.data}")
                    result.data?.fileInfos?.let { fileInfos ->
                        for (file in fileInfos) {
                            // The file name is the part after the last slash, so a/b/photo.jpg
                            // gives photo.jpg. A url with no slash is used whole, because
                            // lastIndexOf returns -1.
                            pendingImages.add(ImageAndFileItem(file.url?.substring(file.url!!.lastIndexOf("/") + 1), file.url))
                        }
                        val dialogueType = MessageType.IMAGE.code
                        // All files from one pick go out as a single IMAGE message.
                        val imageMessage = SendMessageModel(dialogueType = dialogueType, imageList = pendingImages)
                        chatroomViewModel.sendMessage(chatroomId, imageMessage)
                    }
                } else if (result is NetworkResult.Error) {
                    Log.d(TAG, "========== UploadImage ERROR ==========\n${result.error}")
                    showToast(this@ChatroomFragment, getString(R.string.chatroom_upload_fail))
                }
                alertDialog.dismiss()
            }
        }

        // Observe warning message state
        chatroomViewModel.getWarningDetectResult().observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    Log.d(TAG, "========== DetectDialogueWarning SUCCESS ==========  ${result.data}")
                    // The data is a warning content id or null; null sends the draft at once.
                    showWarningDialog(result.data)
                }
                is NetworkResult.Error -> {
                    Log.d(TAG, "========== DetectDialogueWarning ERROR ==========  ${result.error}")
                    // On error the draft is not sent, and the keyboard shows the error state.
                    chatKeyboard?.updateSendState(SendStatus.ERROR.value,
                            errorMessage = if (result.error?.code == ApiErrorEnum.SENSITIVE_CONTENT.errorCode) result.error?.message else null)
                }
                else -> {}
            }
        }

        // Observe warning content state
        chatroomViewModel.getWarningContents().observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    Log.d(TAG, "========== WarningContent SUCCESS ==========  ${result.data}")
                    // getWarningMessage looks these contents up when a warning dialog is built.
                    chatAdapter?.setWarningContents(result.data)
                }
                else -> {}
            }
        }

        // Observe recent store user order state
        chatroomViewModel.getRecentOrder().observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    Log.d(TAG, "========== recentStoreUserOrder SUCCESS ==========  ${result.data}")
                    // No order quick action is added when the order list is null or empty.
                    if (result.data?.orders.isNullOrEmpty()) return@observe

                    chatKeyboard?.addQuickAction(
                        chatroomViewModel.getChatroomInfo().value?.store?.code ?: "",
                        DeeplinkAction.ORDER_DETAIL,
                        context?.getString(R.string.chatroom_quick_action_order) ?: "",
                        result.data
                    )
                }
                is NetworkResult.Error -> {
                    Log.d(TAG, "========== recentStoreUserOrder ERROR ==========  ${result.error}")
                }
                else -> {}
            }
        }

        // Observe store groups
        chatroomViewModel.getStoreGroups().observe(viewLifecycleOwner) { result ->
            if (result.isNullOrEmpty()) return@observe
            // The group quick action is added only for a non-empty group list, and it carries no
            // extra data.
            chatKeyboard?.addQuickAction(
                chatroomViewModel.getChatroomInfo().value?.store?.code ?: "",
                DeeplinkAction.STORE_GROUP,
                requireContext().getString(R.string.chatroom_info_btn_view_group_tags),
                null
            )
        }
    }

    /**
     * Uses the id of the first adapter row as the cursor, or null when the list is empty or that
     * row is not a ChatroomMessage. The backward buffer is cleared first, so only events from this
     * load are replayed.
     */
    private fun loadOlderMessages() {
        isLoadingBackward = true
        chatroomViewModel.getPendingBackwardEvents().clear()
        val lastId = (chatAdapter?.getItem(0) as? ChatroomMessage)?.id
        chatroomViewModel.loadOlder(chatroomId, lastId)

        // The top loader is added on a later frame, through the list's message queue, rather than
        // during the current scroll callback.
        getBinding()?.rvMessages?.post {
            chatAdapter?.showTopLoading()
        }
    }

    /**
     * Clears the forward buffer, then passes the current adapter items along with the chatroom id.
     */
    private fun loadNewerMessages() {
        isLoadingForward = true
        chatroomViewModel.getPendingForwardEvents().clear()
        val adapterItems = chatAdapter?.getItems()
        chatroomViewModel.loadNewer(chatroomId, adapterItems)
    }

    /**
     * Switches ivToLast to the new-message icon; hideCameraIcon switches it back.
     */
    private fun showSendIcon() {
        val bind = getBinding() ?: return
        bind.ivToLast.setImageResource(R.drawable.ic_to_last_new_message)
    }

    /**
     * Opens the info screen with the chatroom info value at call time, which is null before the
     * first update.
     */
    internal fun openGroupInfo() {
        CustomerChatroomInfoFragment.newInstance(
            chatroomViewModel.getChatroomInfo().value
        ).also {
            DialogHelper.openFragment(it)
        }
    }

    /**
     * Does nothing when no draft is pending. SKU drafts first log an analytics event labelled with
     * the GA prefix, store code, store name and product code.
     */
    private fun sendPendingMessage() {
        val messageModel = pendingSendModel ?: return
        if (messageModel.dialogueType == MessageType.SKU.code) chatCallback?.pingGAEvent(
            "customer_chat",
            "customer_chat_send_sku_url",
            Util.joinLabels(
                ChatsManager.getInstance().getGaPrefix(),
                chatroomViewModel.getChatroomInfo().value?.store?.code,
                chatroomViewModel.getChatroomInfo().value?.store?.name,
                productCode
            ),
            0L
        )

        chatroomViewModel.sendMessage(chatroomId, messageModel)
    }

    /**
     * A null id means no warning, so the draft goes out directly. Otherwise the user must confirm;
     * cancelling leaves the draft unsent and puts the keyboard in the CANCEL state.
     */
    private fun showWarningDialog(warningContentId: String?) {
        if (warningContentId == null) {
            sendPendingMessage()
        } else {
            val warningDialog = CommonDialog.newInstance(2, chatAdapter?.getWarningMessage(warningContentId))
            warningDialog.setListener(object : CommonDialogListener {
                override fun onConfirm() {
                    sendPendingMessage()
                }
                override fun onCancel() {
                    chatKeyboard?.updateSendState(SendStatus.CANCEL.value)
                }
            })
            warningDialog.show(childFragmentManager, CommonDialog::class.java.simpleName)
        }
    }

    /**
     * Calls unsubscribe and then activateTopic on the tracker for the per-room key under TAG.
     */
    private fun unsubscribeChatroom() {
        ChatroomTracker.getInstance().unsubscribe(getChatroomSubscriptionKey(), TAG)
        ChatroomTracker.getInstance().activateTopic(getChatroomSubscriptionKey())
    }

    /**
     * Makes the same pair of calls for the per-user topic; subscribeToEvents calls it at its end.
     */
    private fun subscribeChatroom() {
        ChatroomTracker.getInstance().unsubscribe(getChatroomTopic(), TAG)
        ChatroomTracker.getInstance().activateTopic(getChatroomTopic())
    }

    companion object {

        private const val TAG = "CustomerChatroomFragment"

        /**
         * A null chatroomId is stored as -1, matching the field's default.
         */
        fun newInstance(chatroomId: Long?, storeCode: String?, productCode: String?): ChatroomFragment {
            val fragment = ChatroomFragment()
            val args = Bundle().apply {
                chatroomId?.let { putLong("chatroomId", it) } ?: putLong("chatroomId", -1L)
                putString("storeCode", storeCode)
                putString("productCode", productCode)
            }
            fragment.arguments = args
            return fragment
        }
    }

    enum class MerchantStatus { MERCHANT_ENABLE, MERCHANT_DISABLED }

    fun getChatroomId(): Long {
        return chatroomId
    }

    fun getStoreCode(): String? {
        return storeCode
    }

    /**
     * Acts only when the code differs, so passing the same code twice does nothing. It also
     * restores productCode after onSkuPreviewClosed has cleared it.
     */
    fun setProductCodeFromOutside(productCode: String) {
        if (this.productCode != productCode) {
            this.productCode = productCode
            setProductCodeAndLink(productCode)
        }
    }
}
