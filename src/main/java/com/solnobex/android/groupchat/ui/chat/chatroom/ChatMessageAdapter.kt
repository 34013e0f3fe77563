package com.solnobex.android.groupchat.ui.chat.chatroom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.ChatroomListener
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.ChatroomRole
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.data.models.chat.LastPinnedRecord
import com.solnobex.android.groupchat.data.models.chat.MessageStatus
import com.solnobex.android.groupchat.data.models.chat.SenderRole
import com.solnobex.android.groupchat.data.models.chat.UserStatus
import com.solnobex.android.groupchat.data.models.customerchat.AttachmentItem
import com.solnobex.android.groupchat.utils.MentionParser
import com.talterio.android.hktvmall.R

/**
 * Message list of a chatroom. A null item is the loading row shown at the top while older
 * messages load; every other row is one message, oldest first.
 */
class ChatMessageAdapter(
    private val context: Context,
    recyclerView: RecyclerView,
    private val chatroomType: ChatroomType,
) : ChatroomAdapter<ChatroomMessage>() {

    companion object {
        private const val VIEW_TYPE_LOADING = 0
        private const val VIEW_TYPE_MESSAGE = 1
    }

    private var listener: ChatroomListener? = null

    /** The viewer's role and status in a group chatroom; only joined users can act on a row. */
    private var userRole: Int? = null
    private var userStatus: Int? = null

    /** Words the server flags as risky; highlighted in messages while [showWarning] is on. */
    private var dangerWords: List<String> = emptyList()
    private var showWarning = false

    /** Customer chat: the room and store this list belongs to, and the names shown on rows. */
    var chatroomId: Long? = null
        private set
    var storeCode: String? = null
        private set
    private var storeName: String? = null
    private var customerName: String? = null

    /** A closed store's messages can no longer be acted on. */
    private var storeOpen = true

    /** Group message lists: 1 pinned messages, 2 the user's own, 3 admins'; 0 for a chatroom. */
    private var listType = 0

    /** The long-press menu that is open, if any; scrolling the list closes it. */
    private var popup: PopupMenu? = null

    /**
     * A new list without the loading row. While that row shows, an index here is one less than the
     * adapter position.
     */
    val messages: List<ChatroomMessage>
        get() = items.filterNotNull()

    fun setCallback(listener: ChatroomListener) {
        this.listener = listener
    }

    fun setRole(role: Int?) {
        userRole = role
        // Every row is rebound, since each row decides at bind time whether it can be
        // long-pressed.
        notifyItemRangeChanged(0, itemCount)
    }

    fun setStatus(status: Int?) {
        userStatus = status
        notifyItemRangeChanged(0, itemCount)
    }

    fun setChatroomParams(chatroomId: Long, storeCode: String?) {
        // No rows are rebound; later binds and actions use these values.
        this.chatroomId = chatroomId
        this.storeCode = storeCode
    }

    /** Rows without a sender name show the store's name, or the customer's for their own messages. */
    fun setChatrooInfo(storeName: String?, customerName: String?) {
        this.storeName = storeName
        this.customerName = customerName
        notifyItemRangeChanged(0, itemCount)
    }

    fun changeStoreOpenType(isOpen: Boolean) {
        storeOpen = isOpen
        notifyItemRangeChanged(0, itemCount)
    }

    /** Puts a changed attachment (e.g. now marked as clicked) in place on its message. */
    fun updateAttachment(messageId: Long, attachment: AttachmentItem) {
        // For an id not in the list, positionOf gives -1, getOrNull gives null, and nothing
        // changes.
        val position = positionOf(messageId)
        val message = items.getOrNull(position) ?: return
        val attachments = message.attachmentList ?: return
        val index = attachments.indexOfFirst { it.id == attachment.id }
        if (index == -1) return
        // The message's own list is changed in place.
        attachments[index] = attachment
        notifyItemChanged(position)
    }

    fun setListType(type: Int) {
        // No rows are rebound; it only decides what markUnpinned does.
        listType = type
    }

    fun setShowWarning(show: Boolean) {
        showWarning = show
        notifyItemRangeChanged(0, itemCount)
    }

    fun setDangerMessage(words: List<String>?) {
        dangerWords = words.orEmpty()
        notifyItemRangeChanged(0, itemCount)
    }

    /** The text with every risky word coloured, for the confirm dialog before sending. */
    fun buildWarningContent(text: String): CharSequence = highlight(text)

    /**
     * A dy of 0 keeps the menu open; only real scrolling closes it.
     */
    fun onListScrolled(dy: Int) {
        if (dy != 0) {
            popup?.dismiss()
            popup = null
        }
    }

    /**
     * Reply and report for every message; group owners and admins may also pin (or unpin) and
     * delete.
     */
    private fun showActions(anchor: View, message: ChatroomMessage) {
        val menu = PopupMenu(context, anchor)
        // The item ids are the label string ids, and the click handler matches on them.
        menu.menu.add(0, R.string.chat_action_reply, 0, R.string.chat_action_reply)
        menu.menu.add(0, R.string.chat_action_report, 1, R.string.chat_action_report)
        val isManager = userRole == ChatroomRole.OWNER.value || userRole == ChatroomRole.ADMIN.value
        if (chatroomType == ChatroomType.GROUP && isManager) {
            val pinLabel = if (message.lastPinnedRecordId != null) R.string.chat_action_unpin else R.string.chat_action_pin
            // Pin and unpin share one item id; only the label differs, chosen by
            // lastPinnedRecordId.
            menu.menu.add(0, R.string.chat_action_pin, 2, pinLabel)
            menu.menu.add(0, R.string.chat_action_delete, 3, R.string.chat_action_delete)
        }
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.string.chat_action_reply -> listener?.onMessageUpdated(message, message.viewType == 1)
                R.string.chat_action_report -> listener?.onMessageSelected(message)
                R.string.chat_action_pin -> listener?.onMessageCopied(message)
                R.string.chat_action_delete -> listener?.onMessageResend(message)
            }
            // Returning true marks the click as handled.
            true
        }
        // Only one menu is open at a time; an earlier one is closed first.
        popup?.dismiss()
        popup = menu
        menu.show()
    }

    /**
     * Returns -1 when the id is absent; the loading row never matches.
     */
    fun positionOf(messageId: Long): Int = items.indexOfFirst { it?.id == messageId }

    fun replaceAll(list: List<ChatroomMessage>) {
        updateItems(list)
    }

    /** Older messages go on top, below nothing but a loading row that is dropped first. */
    fun prependMessages(list: List<ChatroomMessage>) {
        // The loading row is dropped first, so the page lands at index 0 with nothing above it.
        removeLoadingItem()
        // Messages already in the list are skipped, and ones without an id always go in. For
        // example, with 5 to 9 shown, a page of 1 to 6 adds 1 to 4.
        val fresh = list.filter { it.id == null || positionOf(it.id!!) == -1 }
        items.addAll(0, fresh)
        notifyItemRangeInserted(0, fresh.size)
    }

    fun appendMessages(list: List<ChatroomMessage>) {
        val fresh = list.filter { it.id == null || positionOf(it.id!!) == -1 }
        // The start is taken before adding, so the insert range covers exactly the new rows.
        val start = items.size
        items.addAll(fresh)
        notifyItemRangeInserted(start, fresh.size)
    }

    /** A message already in the list (same id) is replaced in place instead of added twice. */
    fun addMessage(message: ChatroomMessage) {
        // A message without an id never matches and is always appended.
        val position = message.id?.let { positionOf(it) } ?: -1
        if (position != -1) {
            items[position] = message
            notifyItemChanged(position)
        } else {
            items.add(message)
            notifyItemInserted(items.size - 1)
        }
    }

    fun removeMessage(message: ChatroomMessage?) {
        // Matches the same instance, or another row with the same non-null id.
        val position = items.indexOfFirst { it != null && (it === message || (it.id != null && it.id == message?.id)) }
        if (position != -1) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun addLoadingItem() {
        // With a loading row already on top, none is added. An empty list does get one.
        if (items.firstOrNull() == null && items.isNotEmpty()) return
        items.add(0, null)
        notifyItemInserted(0)
    }

    fun removeLoadingItem() {
        if (items.isNotEmpty() && items[0] == null) {
            items.removeAt(0)
            notifyItemRemoved(0)
        }
    }

    fun markPinned(messageId: Long, recordId: Long?) {
        val position = positionOf(messageId)
        if (position != -1) {
            items[position]?.lastPinnedRecordId = recordId
            notifyItemChanged(position)
        }
    }

    /** In the pinned-messages list the unpinned row goes away; elsewhere it only loses its mark. */
    fun markUnpinned(recordId: Long?) {
        if (recordId == null) return
        // In the pinned list (type 1), only the first row with that record is removed.
        if (listType == 1) {
            val position = items.indexOfFirst { it?.lastPinnedRecordId == recordId }
            if (position != -1) {
                items.removeAt(position)
                notifyItemRemoved(position)
            }
            return
        }
        // Elsewhere, every row carrying that record loses its mark.
        items.forEachIndexed { index, message ->
            if (message?.lastPinnedRecordId == recordId) {
                message.lastPinnedRecordId = null
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Blocked messages turn into deleted ones; the pinned record goes with them when it pointed at
     * one of them.
     */
    fun setBlockedMessages(messageIds: List<Long>?, lastPinnedRecord: LastPinnedRecord?) {
        messageIds?.forEach { id ->
            val position = positionOf(id)
            if (position != -1) {
                // Ids not in the list are skipped.
                items[position]?.status = MessageStatus.DELETED.value
                // The pinned mark is cleared only when the record points at this blocked message.
                if (lastPinnedRecord?.originMessageId == id) items[position]?.lastPinnedRecordId = null
                notifyItemChanged(position)
            }
        }
    }

    fun updateStatusFor(userId: String?, status: Int?) {
        items.forEachIndexed { index, message ->
            if (message != null && message.creatorId == userId) {
                message.creatorStatusInChatroom = status
                notifyItemChanged(index)
            }
        }
    }

    fun updateRoleFor(userId: String?, role: Int?) {
        items.forEachIndexed { index, message ->
            if (message != null && message.creatorId == userId) {
                message.creatorRoleInChatroom = role
                notifyItemChanged(index)
            }
        }
    }

    private fun highlight(text: String): CharSequence {
        // With no words, the plain text comes back without spans.
        if (dangerWords.isEmpty()) return text
        val spannable = SpannableString(text)
        // Empty words are skipped: one would match at every index and, with a length of 0, the
        // search would never move on.
        dangerWords.filter { it.isNotEmpty() }.forEach { word ->
            var start = text.indexOf(word)
            while (start >= 0) {
                spannable.setSpan(ForegroundColorSpan(Color.RED), start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The search resumes after each match, so matches never overlap: "aa" in "aaa"
                // colours only 0 to 2. The search is case-sensitive.
                start = text.indexOf(word, start + word.length)
            }
        }
        return spannable
    }

    /**
     * A null item is the loading row.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] == null) VIEW_TYPE_LOADING else VIEW_TYPE_MESSAGE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_LOADING) {
            LoadingViewHolder(inflater.inflate(R.layout.chat_message_loading_item, parent, false))
        } else {
            MessageViewHolder(inflater.inflate(R.layout.chat_message_item, parent, false))
        }
    }

    private class LoadingViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bind(position: Int) {}
    }

    private inner class MessageViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val tvName: TextView = itemView.requireViewById<TextView>(R.id.tv_message_sender)
        private val tvText: TextView = itemView.requireViewById<TextView>(R.id.tv_message_text)
        private val tvTime: TextView = itemView.requireViewById<TextView>(R.id.tv_message_time)
        private val tvPinned: TextView = itemView.requireViewById<TextView>(R.id.tv_message_pinned)

        @SuppressLint("SetTextI18n")
        override fun bind(position: Int) {
            // A holder bound to a null item leaves its views as they were.
            val message = items[position] ?: return
            // The sender's name comes first; failing that, customer rows show the customer's name
            // and all others the store's.
            tvName.text = message.creatorName
                ?: if (message.senderRole == SenderRole.CUSTOMER.value) customerName else storeName
            val deleted = message.status == MessageStatus.DELETED.value
            val text = when {
                deleted -> context.getString(R.string.message_has_been_removed)
                // Group texts have mentions resolved from the metadata and tagUserMap.
                chatroomType == ChatroomType.GROUP -> MentionParser.format(message.metadata, message.tagUserMap, message.text)
                else -> message.text.orEmpty()
            }
            // The removed-message text is never highlighted.
            tvText.text = if (showWarning && !deleted) highlight(text) else text
            // The pattern gives 24-hour time whatever the device's clock setting.
            tvTime.text = message.createTime?.let { DateFormat.format("HH:mm", it) }
            tvPinned.visibility = if (message.lastPinnedRecordId != null) View.VISIBLE else View.GONE

            // Customer rows need only an open store and a message that is not deleted; group rows
            // also need the viewer to be joined.
            val canAct = !deleted && storeOpen && (chatroomType != ChatroomType.GROUP || userStatus == UserStatus.JOINED.value)
            // Passing null clears the listener left by the row's previous message, since holders
            // are reused.
            itemView.setOnLongClickListener(
                if (canAct) View.OnLongClickListener { showActions(it, message); true } else null
            )
            // A tap opens the message's images, or else jumps to the message it replies to.
            itemView.setOnClickListener {
                val replied = message.replyMessage?.id
                // Images take priority: a reply that has images opens them and does not jump.
                if (!message.imageUrlList.isNullOrEmpty()) {
                    listener?.onMessageProgress(message, 0)
                } else if (replied != null) {
                    // The ancestor falls back to the replied id when the message has none.
                    listener?.onSeenUpdated(replied, message.replyAncestorId ?: replied)
                }
            }
        }
    }
}
