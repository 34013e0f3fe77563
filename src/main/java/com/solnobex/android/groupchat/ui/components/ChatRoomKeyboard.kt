/*
 * Builds the chat input bar: a text field with @mention support, send, attach and record buttons,
 * an expandable panel, a reply preview, an SKU preview, an error line and a quick-action list. The
 * layout is inflated in init, its views are looked up in onFinishInflate, and listeners are
 * attached there. User actions are forwarded to the KeyboardCallback given through setCallback.
 * Whether the send button or the attach and record buttons show depends on whether the field has
 * text, and this is not changed while sendingBar or loadingBar is visible. sendMessage shows
 * sendingBar and waits for handleSendState, which hides it and either restores the send button or
 * resets the input.
 */
package com.solnobex.android.groupchat.ui.components

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnobex.android.groupchat.utils.MentionParser
import com.solnobex.android.groupchat.utils.MentionSpan
import com.solnobex.android.groupchat.utils.MentionTokenizer
import com.bumptech.glide.Glide
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo
import com.solnobex.android.groupchat.data.models.chat.QuickActionItem
import com.solnobex.android.groupchat.data.models.chat.RecentStoreUserOrder
import com.solnobex.android.groupchat.data.models.message.SkuPreviewData
import com.solnobex.android.groupchat.domain.model.ReplyUiState
import com.solnobex.android.groupchat.domain.model.SkuPreviewUiState
import com.solnobex.android.groupchat.ui.components.record.RecordAudioLayout
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.hideKeyboard
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.utils.showKeyboard
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ResourceIds
import resources.ViewIds
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.solnobex.android.groupchat.data.models.chat.MessageType
import com.solnobex.android.groupchat.data.models.chat.QuickActionType
import com.solnobex.android.groupchat.data.models.chat.SendStatus
import com.solnobex.android.groupchat.listener.CategoryClickListener
import com.solnobex.android.groupchat.utils.KeyboardCallback
import app.chat.ui.QuickActionAdapter

/**
 * Callbacks are called with ?. throughout, so user actions made before setCallback has been called
 * are dropped without error.
 */
class ChatRoomKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Views
    private var inputField: SelectionDetectedEditText? = null
    private var inputActionsView: View? = null
    private var expandPanel: View? = null
    private var sendButton: AppCompatImageView? = null
    private var attachButton: AppCompatImageView? = null
    private var openPanelButton: View? = null
    private var closePanelButton: View? = null
    private var toggleButton: AppCompatImageView? = null
    /**
     * Public and mutable so the host can reach the recording views directly; nothing else in this
     * class reads them after bindViews.
     */
    var recordButton: RecordButton? = null
    var recordAudioLayout: RecordAudioLayout? = null

    private var skuContainer: View? = null
    private var skuImageView: AppCompatImageView? = null
    private var skuNameView: AppCompatTextView? = null
    private var storeNameView: AppCompatTextView? = null
    private var clearSkuButton: AppCompatImageView? = null
    private var sendTextView: AppCompatTextView? = null
    private var loadingBar: ProgressBar? = null
    private var sendingBar: ProgressBar? = null
    private var errorView: TextView? = null

    private var replyContainer: View? = null
    private var replyBackground: View? = null

    private var replyMessageText: TextView? = null
    private var replyUserName: TextView? = null
    private var cancelReplyButton: AppCompatImageView? = null
    private var replyThumbnail: AppCompatImageView? = null

    private var quickActionList: RecyclerView? = null
    private var quickActionAdapter: QuickActionAdapter? = null

    private var toolBarContent: View? = null
    private var replyMediaInfo: AppCompatTextView? = null
    private var replyMediaIcon: AppCompatImageView? = null

    // Flags
    private var showAttachButton = false
    /**
     * Set by setMediaOptions. These flags decide whether attach and record come back whenever the
     * field becomes empty, in updateButtonVisibility, updateSkuPreview's Loading branch and
     * resetInputAfterSend.
     */
    private var showRecordButton = false

    /**
     * Stays null until initMentionTokenizer is called. Every mention path checks for null, except
     * insertMention, which dereferences it with !! and so requires initialisation first.
     */
    private var mentionTokenizer: MentionTokenizer? = null

    /**
     * Assigned only when a Success preview is rendered. It is cleared by the clear button, by
     * refreshSkuPreview(true), and by a successful send of an SKU message.
     */
    var skuInfo: SkuPreviewData? = null
        private set

    /**
     * The message being replied to. It is passed unchanged to onMessageSent and set back to null
     * on cancel or on a successful send; showReply does not assign it, so the caller must.
     */
    var messageInfo: ChatroomMessage? = null

    // To prevent recursive calls when modifying spans
    private var suppressTextWatcher = false

    private var callback: KeyboardCallback? = null

    /**
     * Inflates the children into this layout itself; they are only looked up later, in
     * onFinishInflate.
     */
    init {
        View.inflate(context, LayoutIds.chatRoomKeyboard, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Must run before setupListeners, because each listener is attached through a field that
        // bindViews fills. If an id is not found, that field stays null and its listener is
        // skipped by the ?. call.
        bindViews()
        setupListeners()
    }

    private fun bindViews() {
        inputField = findViewById(ViewIds.inputField)
        sendButton = findViewById(ViewIds.sendButton)
        attachButton = findViewById(ViewIds.attachButton)
        replyContainer = findViewById(ViewIds.replyContainer)
        replyBackground = findViewById(ViewIds.replyBackground)
        replyMessageText = findViewById(ViewIds.replyMessageText)
        replyUserName = findViewById(ViewIds.replyUserName)
        cancelReplyButton = findViewById(ViewIds.cancelReplyButton)
        skuContainer = findViewById(ViewIds.skuContainer)
        skuImageView = findViewById(ViewIds.skuImage)
        skuNameView = findViewById(ViewIds.skuName)
        storeNameView = findViewById(ViewIds.storeName)
        clearSkuButton = findViewById(ViewIds.clearSkuButton)
        sendTextView = findViewById(ViewIds.sendText)
        loadingBar = findViewById(ViewIds.loadingBar)
        sendingBar = findViewById(ViewIds.sendingBar)
        replyThumbnail = findViewById(ViewIds.replyThumbnail)
        errorView = findViewById(ViewIds.errorText)
        quickActionList = findViewById(ViewIds.quickActionList)
        toggleButton = findViewById(ViewIds.toggleButton)
        expandPanel = findViewById(ViewIds.expandPanel)
        openPanelButton = findViewById(ViewIds.openPanelButton)
        closePanelButton = findViewById(ViewIds.closePanelButton)
        inputActionsView = findViewById(ViewIds.inputActions)
        toolBarContent = findViewById(ViewIds.toolBarContent)
        replyMediaIcon = findViewById(ViewIds.replyMediaIcon)
        replyMediaInfo = findViewById(ViewIds.replyMediaInfo)
        recordButton = findViewById(ViewIds.recordButton)
        recordAudioLayout = findViewById(ViewIds.recordAudioLayout)

        replyMediaInfo?.setTextColor(context.getColor(ColorRes.replyMediaInfoText))
        replyMessageText?.maxLines = 1
    }


    private fun setupListeners() {

        // Gaining focus refreshes the mention query for the current text and closes the expand
        // panel, so tapping the field always collapses the panel. Losing focus hides the keyboard
        // and sends null to clear any open mention search.
        inputField?.onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                val inputText = inputField?.text
                if (inputText != null) {
                    if (mentionTokenizer != null) {
                        updateMentionQuery(inputText)
                    }
                }
                expandPanel?.visibility = GONE
                toggleButton?.setImageResource(DrawableIds.toggleCollapsed)
            } else {
                inputField?.hideKeyboard()
                if (mentionTokenizer != null) callback?.onMentionSearch(null)
            }
        }

        // Returning true consumes every key event that reaches this listener while a send is in
        // progress, including Enter. Returning false lets normal editing proceed.
        inputField?.setOnKeyListener { view, keyCode, event ->
            when {
                sendingBar?.visibility == VISIBLE -> {
                    // send enter disable
                    true
                }

                else -> {
                    false
                }
            }
        }

        inputField?.addTextChangedListener(object : TextWatcher {
            // Runs when count characters from start are about to be replaced. A MentionSpan that
            // the change only partly covers is removed, so editing inside a mention turns it into
            // plain text. Example: a span over 0..6 and deleting one character at 3 gives start 3
            // > spanStart 0, so the span is removed. Deleting 0..6 whole meets neither condition
            // and leaves the span to go with its text. Pure insertions (count 0) are skipped, so
            // typing inside a mention keeps it.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (suppressTextWatcher || s !is Editable) return

                if (count > 0) {
                    val spans = s.getSpans(start, start + count, MentionSpan::class.java)
                    for (span in spans) {
                        val spanStart = s.getSpanStart(span)
                        val spanEnd = s.getSpanEnd(span)
                        if (start > spanStart || start + count < spanEnd) {
                            suppressTextWatcher = true
                            s.removeSpan(span)

                            suppressTextWatcher = false
                        }
                    }
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Returns early while insertMention is rewriting the text, so neither the mention
            // query nor the button visibility reacts to that rewrite.
            override fun afterTextChanged(s: Editable) {
                if (suppressTextWatcher) return
                if (mentionTokenizer != null) updateMentionQuery(s)

                updateButtonVisibility(s)
            }
        })

        sendButton?.setOnSafeClickListener {
            // Whitespace-only input such as "   " trims to empty and sends nothing.
            if (inputField?.text?.trim().isNullOrEmpty()) return@setOnSafeClickListener
            sendMessage()
        }

        attachButton?.setOnSafeClickListener {
            callback?.onAttachGallery()
        }

        // Clearing messageInfo here means the next onMessageSent carries no reply target.
        cancelReplyButton?.setOnSafeClickListener {
            messageInfo = null
            callback?.onReplyCancelled()
            replyContainer?.visibility = GONE
        }

        // refreshSkuPreview(true) hides the container and also re-derives the send button from the
        // current text.
        clearSkuButton?.setOnSafeClickListener {
            // Clear or cancel
            refreshSkuPreview(true)
            callback?.onSkuPreviewClosed()
            skuInfo = null
        }

        // Calls sendMessage directly; unlike sendButton, no check of the text is made on this
        // path.
        sendTextView?.setOnSafeClickListener {
            sendMessage()
        }

        // Opening the panel hides the keyboard and clears focus; the focus listener then also
        // clears the mention search. Closing the panel shows the keyboard but does not request
        // focus here.
        toggleButton?.setOnSafeClickListener {
            if (expandPanel?.visibility == GONE) {
                expandPanel?.visibility = VISIBLE
                toggleButton?.setImageResource(DrawableIds.toggleExpanded)
                inputField?.hideKeyboard()
                inputField?.clearFocus()
            } else {
                toggleButton?.setImageResource(DrawableIds.toggleCollapsed)
                expandPanel?.visibility = GONE
                inputField?.showKeyboard()
            }
        }

        openPanelButton?.setOnSafeClickListener {
            callback?.onAttachGallery()
            collapseExpandPanel()
        }

        // Calls the camera callback, then the tracking callback, then collapses the panel.
        closePanelButton?.setOnSafeClickListener {
            callback?.onAttachCamera()
            callback?.onCameraTracking()
            collapseExpandPanel()
        }

        // The tag is written only by addQuickAction for ORDER_DETAIL items. With no tag, a default
        // ORDER_DETAIL item with empty name and store code and a null order is sent instead.
        toolBarContent?.setOnSafeClickListener {
            val defaultItem = QuickActionItem(QuickActionType.ORDER_DETAIL, "", "", null)
            if (toolBarContent?.tag == null) callback?.onQuickActionSelected(defaultItem)
            else callback?.onQuickActionSelected(toolBarContent?.tag as QuickActionItem)
            collapseExpandPanel()
        }
    }

    /**
     * Always hides the loading bar and sets the send button from whether the text is empty; it
     * does not touch attach or record. Passing true also hides the container and forgets skuInfo.
     */
    private fun refreshSkuPreview(clearSkuInfo: Boolean) {
        if (clearSkuInfo) {
            skuContainer?.visibility = GONE
            skuInfo = null
        }
        loadingBar?.visibility = GONE

        // 如果輸入框有文字 顯示發送按鈕
        when (inputField?.text.isNullOrEmpty()) {
            true -> {
                sendButton?.visibility = GONE
            }

            false -> {
                sendButton?.visibility = VISIBLE
            }
        }
    }

    fun setCallback(callback: KeyboardCallback) {
        this.callback = callback
    }

    private fun dismissErrorView() {
        errorView?.visibility = GONE
    }

    private fun updateMentionQuery(editable: Editable) {
        if (mentionTokenizer == null) return

        val cursorPosition = inputField?.selectionStart ?: -1
        val start = mentionTokenizer!!.findTokenStart(editable, cursorPosition)
        val end = mentionTokenizer!!.findTokenEnd(editable, cursorPosition)

        if (start == -1 || end == -1 || end <= start) {
            callback?.onMentionSearch(null)
            return
        }

        if (mentionTokenizer!!.isMentionStart(editable, start)) {
            val query = editable.subSequence(start + 1, end).toString()
            callback?.onMentionSearch(query)
        } else {
            callback?.onMentionSearch(null)
        }
    }

    /**
     * Returns early while sending or loading, so those states keep the buttons they set. With
     * empty text, send hides and attach and record follow their flags; with any text, send shows
     * and the other two hide.
     */
    private fun updateButtonVisibility(editable: Editable) {
        if (sendingBar?.visibility == VISIBLE) return
        if (loadingBar?.visibility == VISIBLE) return

        when (editable.isEmpty()) {
            true -> {
                sendButton?.visibility = GONE
                attachButton?.isVisible = showAttachButton
                recordButton?.isVisible = showRecordButton
            }

            false -> {
                sendButton?.visibility = VISIBLE
                attachButton?.visibility = GONE
                recordButton?.visibility = GONE
            }
        }
    }

    /**
     * Besides creating the tokenizer, this adds a selection listener, so moving the cursor without
     * typing also refreshes the mention query.
     */
    fun initMentionTokenizer() {
        mentionTokenizer = MentionTokenizer()

        inputField?.setOnSelectionChangedListener(object :
            SelectionDetectedEditText.OnSelectionChangedListener {
            override fun onSelectionChanged(selStart: Int, selEnd: Int) {
                inputField?.text?.let { updateMentionQuery(it) }
            }
        })

    }

    /**
     * Does nothing if the panel is already hidden; otherwise it also clears focus, which hides the
     * keyboard through the focus listener.
     */
    fun collapseExpandPanel() {
        if (expandPanel?.visibility == VISIBLE) {
            expandPanel?.visibility = GONE
            inputField?.clearFocus()
            toggleButton?.setImageResource(DrawableIds.toggleCollapsed)
        }
    }

    fun insertMention(userInfo: ChatroomUserInfo) {
        suppressTextWatcher = true

        val cursorPos = inputField?.selectionStart ?: -1
        val cursorEnd = inputField?.selectionEnd ?: -1
        val editable = SpannableStringBuilder(inputField?.text)

        // 找出 @token 的範圍
        val start = mentionTokenizer!!.findTokenStart(editable, cursorPos)
        val end = mentionTokenizer!!.findTokenEnd(editable, cursorPos)

        // Every early return must reset suppressTextWatcher, or afterTextChanged would stay
        // disabled for all later typing.
        if (cursorPos == -1 || start == -1 || end == -1 || start > editable.length || end > editable.length) {
            // 安全保護，避免錯誤更新
            suppressTextWatcher = false
            return
        }

        // 如果是選取範圍，擴大刪除範圍
        val deleteEnd = cursorEnd.takeIf { it != cursorPos } ?: end

        // A failed delete or insert is only printed; the method still sets the text and moves the
        // cursor.
        try {
            editable.delete(start, deleteEnd)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // 插入新的 mention SpannableString
        val mentionText = "@${userInfo.name}"
        val span = SpannableString(mentionText).apply {
            setSpan(
                MentionSpan(
                    ContextCompat.getColor(context, ColorRes.mentionHighlight),
                    userInfo,
                    null
                ),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        try {
            editable.insert(start, span)
            editable.insert(start + span.length, " ") // 加上空格避免黏連
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // The flag is still true here, so the watcher ignores this replacement and the button
        // visibility is not recalculated.
        inputField?.text = editable

        val newCursor = start + span.length + 1
        inputField?.setSelection(newCursor)

        suppressTextWatcher = false
    }

    /**
     * Reflects only a send in progress, not the SKU loading bar.
     */
    fun isLoading(): Boolean {
        return sendingBar?.visibility == VISIBLE
    }

    /**
     * Resets the thumbnail, text and media views first, so nothing from a previous reply carries
     * over. The thumbnail is shown only when a URL is given. An AUDIO or VIDEO media type swaps
     * the message text for the media info and icon. The background depends on isSelfMessage. The
     * container and keyboard are shown last.
     */
    fun showReply(state: ReplyUiState) {
        replyMessageText?.text = state.messageText
        replyUserName?.text = state.userName
        replyUserName?.setTextColor(state.userNameColor)

        replyThumbnail?.visibility = GONE
        replyMessageText?.visibility = VISIBLE
        replyMediaInfo?.visibility = GONE
        replyMediaIcon?.visibility = GONE

        if (state.thumbnailUrl != null) {
            replyThumbnail?.visibility = VISIBLE
            replyThumbnail?.let { Glide.with(it).load(state.thumbnailUrl).into(it) }
        }

        if (state.mediaType == "AUDIO" || state.mediaType == "VIDEO") {
            replyMessageText?.visibility = GONE
            replyMediaInfo?.visibility = VISIBLE
            replyMediaIcon?.visibility = VISIBLE
            replyMediaInfo?.text = state.mediaInfoText
            state.mediaIconRes?.let { replyMediaIcon?.setImageResource(it) }
        }

        when (state.isSelfMessage) {
            true -> {
                replyBackground?.setBackgroundResource(DrawableIds.replyBackgroundSelf)
            }

            false -> {
                replyBackground?.setBackgroundResource(DrawableIds.replyBackgroundOther)
            }
        }

        replyContainer?.visibility = VISIBLE
        inputField?.showKeyboard()
    }


    /**
     * The error line is hidden on every state change before the state is rendered.
     */
    fun updateSkuPreview(
        state: SkuPreviewUiState
    ) {
        errorView?.visibility = GONE


        when (state) {
            // loading ui
            is SkuPreviewUiState.Loading -> {
                // Passing false keeps skuInfo and the container; it runs first so the lines
                // below can show the loading bar and hide the send button afterwards.
                refreshSkuPreview(false)
                // Attach and record follow their flags here even if the field has text, because
                // the send button is being hidden.
                skuContainer?.visibility = VISIBLE
                loadingBar?.visibility = VISIBLE
                sendButton?.visibility = GONE
                attachButton?.isVisible = showAttachButton
                recordButton?.isVisible = showRecordButton
            } // Render Sku Detail
            is SkuPreviewUiState.Success -> {
                // A result that arrives after the container was hidden, by closing or by the
                // Hidden state, is dropped rather than reopening the preview.
                if (skuContainer?.visibility != VISIBLE) return
                refreshSkuPreview(false)
                skuInfo = state.data
                skuNameView?.text = state.data.skuName
                storeNameView?.text = state.data.storeName

                // Load image
                skuImageView?.let { imageView ->
                    Glide.with(imageView)
                        .load(state.data.imageUrl)
                        .transform(GranularRoundedCorners(dpToPx(8).toFloat(), 0f, 0f, dpToPx(8).toFloat()))
                        .placeholder(DrawableIds.skuPlaceholder)
                        .error(DrawableIds.skuError)
                        .into(imageView)
                }
            } // render error message
            is SkuPreviewUiState.Error -> {
                // Same guard as Success. A shown error clears the preview, displays the message
                // for 2000 ms and reports the preview as closed.
                if (skuContainer?.visibility != VISIBLE) return
                refreshSkuPreview(true)
                errorView?.visibility = VISIBLE
                errorView?.text = context.getString(state.messageResId)
                errorView?.postDelayed({ dismissErrorViewDelayed() }, 2000)

                callback?.onSkuPreviewClosed()
            }

            is SkuPreviewUiState.Hidden -> {
                skuContainer?.visibility = GONE
                refreshSkuPreview(true)
            }
        }
    }

    private fun dismissErrorViewDelayed() {
        errorView?.visibility = GONE
    }

    /**
     * Returns at once if this view is already in the requested state. Otherwise it enables or
     * disables the whole view tree, then sets the field's focusability. Disabling also drops focus
     * and the keyboard.
     */
    fun setEnabledAll(isEnable: Boolean) {
        if (this.isEnabled == isEnable) return

        setViewTreeEnabled(this, isEnable)

        inputField?.apply {
            isFocusable = isEnable
            isFocusableInTouchMode = isEnable

            if (!isEnable) {
                clearFocus()
                hideKeyboard()
            }
        }
    }

    /**
     * Recurses depth-first into every ViewGroup, so nested buttons follow the parent's state.
     */
    private fun setViewTreeEnabled(view: View, isEnable: Boolean) {
        view.isEnabled = isEnable
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setViewTreeEnabled(view.getChildAt(i), isEnable)
            }
        }
    }

    /**
     * The flags are stored in every case, but applied now only when the field is empty. With text
     * present, they take effect the next time the text becomes empty.
     */
    fun setMediaOptions(showAttach: Boolean, showRecord: Boolean) {
        showAttachButton = showAttach
        showRecordButton = showRecord

        // 只做靜態初始顯示設定（畫面一開始）
        val currentInput = inputField?.text
        if (currentInput.isNullOrEmpty()) {
            attachButton?.isVisible = showAttachButton
            recordButton?.isVisible = showRecordButton
        }
    }

    // 快捷訊息列表
    fun setToolBarContent(isOverTime: Boolean?) {
        // Only an explicit true shows the view; false and null both hide it.
        toolBarContent?.isVisible = isOverTime == true
    }

    private fun hasQuickActionTag(tagsName: String): Boolean {
        // Compares by name, allowing for null items; with no adapter yet, the answer is false.
        return quickActionAdapter?.items?.any { it?.name == tagsName } ?: false
    }

    fun addQuickAction(
        storeCode: String,
        actionEnum: QuickActionType,
        tagsName: String,
        order: RecentStoreUserOrder? = null
    ) {
        // A name already in the list is ignored, so adding the same tag twice has no effect. The
        // adapter and list are created lazily on the first add.
        if (hasQuickActionTag(tagsName)) return
        if (quickActionAdapter == null) setupQuickActionAdapter()

        val action = QuickActionItem(actionEnum, tagsName, storeCode, order)

        // 儲存至隱藏欄位
        if (actionEnum == QuickActionType.ORDER_DETAIL) toolBarContent?.tag = action

        quickActionAdapter?.addItem(action)
    }

    private fun setupQuickActionAdapter() {
        // Clicks on list items go to the same onQuickActionSelected callback as the tool bar.
        quickActionAdapter = QuickActionAdapter(object : CategoryClickListener<QuickActionItem> {
            override fun onItemClick(item: QuickActionItem) {
                callback?.onQuickActionSelected(item)
            }
        })

        quickActionList?.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        quickActionList?.adapter = quickActionAdapter
        quickActionList?.visibility = VISIBLE
    }

    /**
     * Shows sendingBar, which blocks key events and button updates until handleSendState. The text
     * is not cleared here; the two mention values parsed from the text are passed as the last two
     * arguments.
     */
    private fun sendMessage() {
        sendButton?.visibility = GONE
        attachButton?.visibility = GONE
        recordButton?.visibility = GONE
        sendingBar?.visibility = VISIBLE
        val mentions = MentionParser.parseMentions(inputField?.text)
        callback?.onMessageSent(inputField?.text.toString(), messageInfo, mentions.first, mentions.second)
    }

    /**
     * The sending bar is always hidden first. ERROR shows the given message, or a default one when
     * it is null, for 2000 ms and restores send. CANCEL only restores send. Any other status
     * counts as success: the reply and error are cleared, the input is reset, CLEAR also hides the
     * keyboard, and the SKU preview closes only when an SKU message was sent with skuInfo set.
     */
    fun handleSendState(status: Int, messageType: MessageType? = null, errorMessage: String? = null) {
        sendingBar?.visibility = GONE
        when {
            status == SendStatus.ERROR.value -> {
                if (errorMessage != null) {
                    errorView?.text = errorMessage
                } else {
                    errorView?.text = context.getString(ResourceIds.sendMessageError)
                }
                errorView?.visibility = VISIBLE
                errorView?.postDelayed({ dismissErrorView() }, 2000)
                sendButton?.visibility = VISIBLE
            }

            status == SendStatus.CANCEL.value -> {
                sendButton?.visibility = VISIBLE
            }

            else -> {
                messageInfo = null
                replyContainer?.visibility = GONE
                errorView?.visibility = GONE
                resetInputAfterSend(messageType)
                if (status == SendStatus.CLEAR.value) inputField?.hideKeyboard()
                if (skuInfo != null && messageType == MessageType.SKU) {
                    callback?.onSkuPreviewClosed()
                    skuContainer?.visibility = GONE
                    skuInfo = null
                }
            }
        }
    }


    /**
     * Reset input field after send message successfully
     *
     * @param messageType Message type of the sent message
     */
    private fun resetInputAfterSend(messageType: MessageType?) {
        // skip reset input field when message type is image
        if (messageType == MessageType.IMAGE) return

        val isEmpty = inputField?.text.isNullOrEmpty()
        if (isEmpty) return
        // setText fires the text watcher; since sendingBar is already hidden, the watcher also
        // refreshes the buttons and the mention query, which the next lines set explicitly.
        inputField?.setText("")
        sendButton?.visibility = GONE
        attachButton?.isVisible = showAttachButton
        recordButton?.isVisible = showRecordButton
    }
}
