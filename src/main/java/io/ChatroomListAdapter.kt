package io

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.customerchat.AttachmentItem
import com.solnobex.android.groupchat.data.models.event.EditedChatroomEvent
import com.solnobex.android.groupchat.utils.DurationFormatter
import com.solnobex.android.groupchat.utils.TopAlignTransformation
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.formatDayMonthYearDefault
import com.solnobex.android.groupchat.utils.formatTime
import com.solnobex.android.groupchat.utils.formatWeekdayName
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.ui.chat.chatroom.BaseViewHolder
import com.solnobex.android.groupchat.ui.chat.chatroom.ChatroomAdapter
import app.resources.ChatsManager
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.ResourceIds
import com.solnobex.android.groupchat.data.models.chat.BuCode
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.data.models.setting.Language
import com.solnobex.android.groupchat.data.models.chat.MessageStatus
import com.solnobex.android.groupchat.data.models.chat.MessageType
import com.solnobex.android.groupchat.data.models.chat.TabMode
import com.solnobex.android.groupchat.utils.EndlessScrollListener
import com.solnobex.android.groupchat.utils.MentionParser
import app.ui.binding.ChatroomItemBinding
import app.ui.binding.GroupMessageBinding
import app.ui.binding.InfoPanelBinding
import app.ui.binding.LabeledIconItemBinding
import app.ui.binding.ProgressFrameBinding
import com.solnobex.android.groupchat.utils.ImageLoader
import java.util.Calendar
import java.util.Locale

internal class ChatroomListAdapter(
    private val mode: TabMode?,
    private val chatModeEnum: ChatroomType,
    private val loadMoreScrollListener: EndlessScrollListener,
    internal val callback: ChatroomListCallback
) : ChatroomAdapter<ChatroomList>() {
    companion object

    @set:JvmName("setGroupImageUrlField")
    private var groupImageUrl: String? = null
    private var shopName: String? = null
    private var errorCode: String? = null

    // View types: 0 chatroom, 1 banner, 2 loading footer, 3 error, 4 group message header
    private fun getOldViewType(position: Int): Int {
        return when {
            // In the OLD tab a single non-null item shows only the banner, and a single null item
            // is the error placeholder; both checks must come before the header rule, which would
            // otherwise claim position 0.
            items.size == 1 && items[0] != null -> 1
            items.size == 1 && items[0] == null -> 3
            // With more than one item, index 0 holds a header slot rather than a chatroom, so
            // addItem in OLD mode inserts at 1 and the count gains one extra row for the loading
            // footer.
            position == 0 && items.size > 0 && items[0] != null -> 4
            // The footer sits one past the last item; getItemCount adds that row only when
            // items.size > 1 in OLD mode.
            position == items.size -> 2
            else -> 0
        }
    }

    private fun applyNewBadge(mode: TabMode?, icon: ImageView) {
        if (mode == TabMode.NEW) {
            val layoutParams = icon.layoutParams as ViewGroup.LayoutParams
            icon.layoutParams.height = dpToPx(16)
            icon.layoutParams.width = dpToPx(16)
            icon.layoutParams = layoutParams
            icon.setImageResource(DrawableIds.ic_new_badge)
        }
    }

    private fun bindBuTag(
        item: ChatroomList,
        titleTagText: TextView,
        titleText: TextView,
        titleLayout: View,
        context: Context
    ) {
        if (item.buCode != null) {
            titleTagText.visibility = View.VISIBLE
            when (item.buCode) {
                BuCode.HH -> {
                    titleTagText.text = context.getString(ResourceIds.bu_tag_hh)
                    titleTagText.setTextColor(context.getColor(ColorRes.accent))
                    titleTagText.setBackgroundResource(DrawableIds.bg_tag_hh)
                }
                BuCode.LITTLE_MALL -> {
                    titleTagText.text = context.getString(ResourceIds.bu_tag_little_mall)
                    titleTagText.setTextColor(context.getColor(ColorRes.tag_little_mall))
                    titleTagText.setBackgroundResource(DrawableIds.bg_tag_little_mall)
                }
                else -> titleTagText.visibility = View.GONE
            }
            // Posted so the layout has its measured width; before layout titleLayout.width is 0
            // and adjustTitleWidth would skip the update.
            titleLayout.post { adjustTitleWidth(titleLayout, titleTagText, titleText) }
        } else {
            titleTagText.visibility = View.GONE
        }
    }

    private fun adjustTitleWidth(
        titleLayout: View,
        titleTagText: TextView,
        titleText: TextView
    ) {
        // Caps the title so title plus tag plus a 4dp gap fits; for example a 300px row and an
        // 80px tag with a 4dp gap of 10px leave a 210px title.
        val totalWidth = titleLayout.width
        titleTagText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val tagWidth = titleTagText.measuredWidth
        // A zero width means layout has not run or the tag is empty, so the previous maxWidth is
        // kept.
        if (totalWidth > 0 && tagWidth > 0) {
            val maxWidth = totalWidth - tagWidth - dpToPx(4)
            titleText.maxWidth = maxWidth
        }
    }

    private fun formatTime(timestamp: Long, context: Context): String {
        val calendar = Calendar.getInstance()
        val calendarStamp = Calendar.getInstance().apply { timeInMillis = timestamp }
        return when {
            // Same calendar day shows the 24h time; otherwise yesterday, then a weekday name
            // within the same week, else a day-month-year date.
            calendar.get(Calendar.YEAR) == calendarStamp.get(Calendar.YEAR) &&
                    calendar.get(Calendar.DAY_OF_YEAR) == calendarStamp.get(Calendar.DAY_OF_YEAR) ->
                formatTime(timestamp)
            // Compares day-of-year within one year, so 31 December seen on 1 January does not
            // match and falls through to the later rules.
            calendar.get(Calendar.YEAR) == calendarStamp.get(Calendar.YEAR) &&
                    calendar.get(Calendar.DAY_OF_YEAR) - 1 == calendarStamp.get(Calendar.DAY_OF_YEAR) ->
                context.getString(ResourceIds.yesterday)
            // WEEK_OF_YEAR follows the default locale's first weekday, so which days count as this
            // week depends on device settings.
            calendar.get(Calendar.WEEK_OF_YEAR) == calendarStamp.get(Calendar.WEEK_OF_YEAR) &&
                    calendar.get(Calendar.YEAR) == calendarStamp.get(Calendar.YEAR) ->
                if (ChatsManager.getInstance().settings?.language == Language.en) {
                    formatWeekdayName(timestamp, Locale.UK)
                } else {
                    formatWeekdayName(timestamp, Locale.CHINESE)
                }
            else -> formatDayMonthYearDefault(timestamp)
        }
    }

    private fun notifyLastItemChanged(position: Int) {
        if (items.isNotEmpty() && position == items.size) {
            // In OLD mode a lone header row has no footer, so the footer row goes as well.
            if (mode == TabMode.OLD && items.size == 1) notifyItemRemoved(1)
            notifyItemChanged(items.size - 1)
        }
    }

    inner class ChatroomViewHolder(private val binding: ChatroomItemBinding) :
        BaseViewHolder(binding.root) {
        override fun bind(position: Int) {
            items[position]?.let { item ->
                val context = itemView.context
                val messageCode = item.lastMessageTypeEnum
                itemView.setOnSafeClickListener(
                    ChatroomClickListener(
                        this@ChatroomListAdapter,
                        item
                    )
                )
                binding.tvTitle.text = item.name
                bindBuTag(item, binding.tvTitleTag, binding.tvTitle, binding.layoutTitle, context)
                applyNewBadge(mode, binding.ivUnread)
                binding.pinnedIcon.visibility = if (item.isPinned == true) View.VISIBLE else View.GONE
                binding.audioIcon.visibility = View.GONE

                // A disabled store and a deleted last message both override the message-type
                // preview.
                val message = if (item.isStoreEnable == false) {
                    context.getString(ResourceIds.store_disabled)
                } else if (item.lastMessageStatus == MessageStatus.DELETED.code) {
                    context.getString(ResourceIds.message_deleted)
                } else when (messageCode) {
                    null -> ""
                    MessageType.NONE -> context.getString(ResourceIds.no_message)
                    MessageType.IMAGE -> context.getString(ResourceIds.photo)
                    MessageType.SKU -> context.getString(ResourceIds.product)
                    MessageType.ORDER -> context.getString(ResourceIds.order)
                    MessageType.LINK -> context.getString(ResourceIds.link)
                    MessageType.SYSTEM_ACTION_LIST -> context.getString(ResourceIds.system_action_list)
                    MessageType.ATTACHMENT -> run {
                        val attachment = item.attachmentList?.firstOrNull()
                        if (attachment != null) {
                            when (attachment.type) {
                                "AUDIO" -> {
                                    // durationSeconds is converted to milliseconds for the
                                    // formatter; a missing duration shows as zero, for example 12
                                    // seconds becomes 12000 ms.
                                    val durMs = (attachment.metadata?.durationSeconds ?: 0L) * 1000L
                                    DurationFormatter.formatDuration(durMs)
                                }
                                "VIDEO" -> context.getString(ResourceIds.video)
                                else -> context.getString(ResourceIds.photo)
                            }
                        } else {
                            context.getString(ResourceIds.photo)
                        }
                    }
                    else -> {
                        Html.fromHtml(
                            MentionParser.format(item.lastMessageMetadata, item.tagUserMap, item.lastMessageText),
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    }
                }
                binding.lastMessageText.text = message

                // The audio icon is hidden above and shown again only for an audio attachment, so
                // recycled rows do not keep a stale icon.
                if (messageCode == MessageType.ATTACHMENT) {
                    val att = item.attachmentList?.firstOrNull()
                    if (att != null && att.type == "AUDIO") {
                        // The played state is read from the other party's flag: a customer sender
                        // shows whether the merchant clicked, otherwise whether the customer
                        // clicked.
                        val clicked = if (item.senderRole == "CUSTOMER") att.merchantClicked
                                      else att.customerClicked
                        val iconRes = if (clicked == true) DrawableIds.ic_audio_played
                                      else DrawableIds.ic_audio_unplayed
                        binding.audioIcon.setImageResource(iconRes)
                        binding.audioIcon.visibility = View.VISIBLE
                    }
                }

                ImageLoader.loadImage(
                    binding.ivGroup,
                    item.imageUrl,
                    DrawableIds.ic_group_placeholder,
                    width =  dpToPx(52),
                    height = dpToPx(52),)
                item.lastMessageCreateTime?.let { ts ->
                    val formatted =formatTime(ts, context)
                    binding.timeText.text = formatted
                }?:run{
                    binding.timeText.text =""
                }
                if(item.isUnread == true)
                {
                    binding.ivUnread.visibility = View.VISIBLE
                    binding.timeText.setTextColor(ContextCompat.getColor(context,ColorRes.accent))
                }
                else{
                    binding.ivUnread.visibility = View.GONE
                    binding.timeText.setTextColor(ContextCompat.getColor(context,ColorRes.text_secondary))
                }
                binding.contentView.alpha = if (item.isStoreEnable == false) 0.5f else 1.0f
            }
            // Runs even when the item is null so divider and margins are always reset on recycled
            // views.
            if (position == lastItemIndex()) {
                binding.divider.visibility = View.GONE
            } else {
                binding.divider.visibility = View.VISIBLE
            }
            // Only the first group row in the OLD tab gets a 16dp top gap; every other row clears
            // both margins because views are recycled.
            if (position == 0 && chatModeEnum == ChatroomType.GROUP && mode == TabMode.OLD) {
                (binding.root.layoutParams as RecyclerView.LayoutParams).topMargin = dpToPx(16)
                (binding.root.layoutParams as RecyclerView.LayoutParams).bottomMargin = 0
            } else {
                (binding.root.layoutParams as RecyclerView.LayoutParams).topMargin = 0
                (binding.root.layoutParams as RecyclerView.LayoutParams).bottomMargin = 0
            }
        }
    }

    inner class GroupMessageViewHolder(binding: GroupMessageBinding) :
        BaseViewHolder(binding.root) {
        override fun bind(position: Int) {
        }

        init {
            binding.tvGroupMessage.text = if (chatModeEnum == ChatroomType.GROUP) itemView.context.getString(
                ResourceIds.group_message_header) else itemView.context.getString(ResourceIds.message_header)
            if(chatModeEnum == ChatroomType.GROUP)
            {
                val params = binding.tvGroupMessage.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = dpToPx(16)
                binding.tvGroupMessage.layoutParams = params
            }
        }
    }

    inner class LoadingViewHolder(private val binding: ProgressFrameBinding) :
        BaseViewHolder(binding.root) {
        override fun bind(position: Int) {
            if (loadMoreScrollListener.hasMore)
                binding.progressBar.visibility = View.VISIBLE
            else
                binding.progressBar.visibility = View.GONE
        }
    }

    inner class ErrorViewHolder(binding: LabeledIconItemBinding) :
        BaseViewHolder(binding.root) {
        init {
            val mainMsg = (if(chatModeEnum == ChatroomType.CUSTOMER)
                itemView.context.getString(ResourceIds.customer_chat_error) else
                itemView.context.getString(ResourceIds.chat_error))

            val full = Util.buildErrorString(mainMsg,errorCode,ChatsManager.getInstance().settings?.appHost)
            binding.subtitleText.text = full
            binding.iconImage.setOnSafeClickListener(
                RetryClickListener(
                    this@ChatroomListAdapter
                )
            )
        }

        override fun bind(position: Int) {
        }
    }

    inner class BannerViewHolder(private val binding: InfoPanelBinding) :
        BaseViewHolder(binding.root) {
        init {
            // A zero height collapses the banner in the OLD group tab while keeping its row
            // position.
            if(mode == TabMode.OLD && chatModeEnum==ChatroomType.GROUP) {
                binding.root.layoutParams.height = 0
            }
        }

        override fun bind(position: Int) {
            if (chatModeEnum == ChatroomType.HSS) {
                binding.iconTwo.setImageResource(DrawableIds.img_empty_hss)
                binding.labelThree.text = binding.root.context.getString(ResourceIds.hss_empty_title)
            } else if (chatModeEnum == ChatroomType.UNREAD) {
                binding.iconTwo.setImageResource(DrawableIds.img_empty_unread)
                binding.labelThree.text = binding.root.context.getString(ResourceIds.unread_empty_title)
            } else if (chatModeEnum != ChatroomType.ALL && chatModeEnum != ChatroomType.GROUP) {
                Glide.with(binding.iconOne).load(shopName).transform(TopAlignTransformation())
                    .listener(BannerImageListener(binding)).into(binding.iconOne)
            } else {
                Glide.with(binding.iconTwo).load(groupImageUrl).listener(BannerGroupImageListener(binding)).into(binding.iconTwo)
                // Width and height 0 let the constraint ratio size the image inside
                // ConstraintLayout.
                binding.iconTwo.layoutParams =
                    (binding.iconTwo.layoutParams as ConstraintLayout.LayoutParams).apply {
                        width = 0
                        height = 0
                        matchConstraintPercentWidth = 0.52f
                    }
                binding.iconTwo.requestLayout()
                binding.labelThree.text = binding.root.context.getString(ResourceIds.explore_group_title)
                binding.labelThree.setTextColor(binding.root.context.getColor(ColorRes.explore_title))
                binding.tvExploreGroupButton.visibility = View.VISIBLE
                binding.tvExploreGroupButton.setOnSafeClickListener(ExploreClickListener)
            }
        }
    }

    private fun getNewViewType(position: Int): Int {
        return when {
            // In the NEW tab an empty list still reports one row (getItemCount returns 1), shown
            // as the banner.
            items.isEmpty() -> 1
            // A null first item marks the error placeholder; getItemCount then returns 1, so no
            // footer row exists.
            items[0] == null -> 3
            // The footer row is position items.size, because getItemCount returns items.size + 1
            // for a non-null first item.
            position == items.size -> 2
            else -> 0
        }
    }

    fun updateAttachmentClicked(chatroomId: Long, attachmentItem: AttachmentItem) {
        // Matches the last row with this id; if none matches, nothing changes.
        val (index, chatroom) = items
            .withIndex()
            .lastOrNull { (_, item) -> item?.id == chatroomId } ?: return
        // The row is refreshed only when the attachment is found in that chatroom.
        chatroom?.attachmentList?.find { it.id == attachmentItem.id }?.let {
            it.customerClicked = attachmentItem.customerClicked
            it.merchantClicked = attachmentItem.merchantClicked
            notifyItemChanged(index)
        }
    }

    fun setShopName(name: String?) {
        shopName = name
    }

    fun setErrorFromResult(result: NetworkResult<*>?) {
        if (result is NetworkResult.Error) {
            errorCode = result.error?.code
        }
    }

    fun setGroupImageUrl(url: String?) {
        groupImageUrl = url
    }

    override fun getItemViewType(position: Int): Int {
        return if (mode == TabMode.OLD) {
            getOldViewType(position)
        } else {
            getNewViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> BannerViewHolder(
                InfoPanelBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            2 -> LoadingViewHolder(
                ProgressFrameBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            3 -> ErrorViewHolder(
                LabeledIconItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            4 -> GroupMessageViewHolder(
                GroupMessageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            else -> ChatroomViewHolder(
                ChatroomItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    fun lastIndex() = items.lastIndex

    /**
     * Counts must match the view-type rules: NEW gives 1 for an empty or null-first list, else
     * size + 1 for the footer; OLD adds the footer only beyond the single banner or error item, so
     * 1 item gives 1 row and 3 items give 4.
     */
    override fun getItemCount(): Int {
        return if (mode == TabMode.NEW) {
            if (items.getOrNull(0) == null) {
                1
            } else {
                items.size + 1
            }
        } else {
            if (items.size > 1) items.size + 1 else items.size
        }
    }

    private fun lastItemIndex() = items.lastIndex

    /**
     * The old last row is refreshed because its divider depends on being the last index.
     */
    fun appendItems(newList: List<ChatroomList?>) {
        if (newList.isEmpty()) return
        val oldSize = items.size
        items.addAll(newList)
        val oldLastIndex = oldSize - 1
        if (oldLastIndex >= 0) {
            notifyItemChanged(oldLastIndex)
        }
        notifyItemRangeInserted(oldSize, newList.size)
    }

    fun isEmptyPlaceholder(): Boolean = items.size == 1 && items[0] == null

    fun addItem(newItem: ChatroomList, isMute: Boolean, isUnread: Boolean? = null) {
        val wasPlaceholder = isEmptyPlaceholder()
        // The placeholder is replaced by a blank header in OLD mode to keep index 0 reserved,
        // while NEW mode drops it.
        if(wasPlaceholder && items.isNotEmpty()) {
            if(mode == TabMode.OLD) {
                items[0] = ChatroomList()
                notifyItemChanged(0)
            } else {
                items.removeAt(0)
                notifyItemRemoved(0)
            }
        }
        // Looked up after the placeholder change so the index reflects the current list.
        val existingIndex = items.indexOfFirst { it?.id == newItem.id }
        var insertIndex = when {
            mode == TabMode.OLD -> 1
            // ALL and UNREAD insert after pinned rows; if every row is pinned the new row goes to
            // the top.
            chatModeEnum == ChatroomType.ALL || chatModeEnum == ChatroomType.UNREAD -> {
                val firstUnpinnedIndex = items.indexOfFirst { it?.isPinned != true }
                if (firstUnpinnedIndex != -1) firstUnpinnedIndex else 0
            }
            else -> 0
        }
        // Removing an earlier duplicate before inserting can shift rows, so insertIndex moves up
        // by one when the duplicate sat above it.
        if (existingIndex != -1) {
            items.removeAt(existingIndex)
            notifyItemRemoved(existingIndex)
            if (existingIndex < insertIndex) insertIndex--
        }
        // An explicit unread flag wins; otherwise muted chats arrive read.
        newItem.isUnread = if (isUnread != null) {
            isUnread
        } else {
            !isMute
        }
        items.add(insertIndex, newItem)
        notifyItemInserted(insertIndex)
        // Refreshes the last row so only it hides its divider.
        notifyItemChanged(items.lastIndex)
        // In OLD mode lastIndex 1 means the header plus this first chatroom.
        if (lastIndex() == 1 && mode == TabMode.OLD) {
            callback.onListEmpty()
        }
    }

    fun removeOldestById(chatId: Long, messageId: Long? = null) {
        val idx = items.indexOfLast {
            // A null messageId removes the last row for the chat; otherwise only a row whose last
            // message is at or before that id, with a missing id treated as -1.
            it != null && it.id == chatId && (messageId == null || (it.lastMessageId ?: -1L) <= messageId)
        }
        if (idx != -1) {
            items.removeAt(idx)
            notifyItemRemoved(idx)
            notifyLastItemChanged(idx)
        }
    }

    fun removeById(chatroomId: Long) {
        val index = items.indexOfFirst { it?.id != null && it?.id == chatroomId }
        if (index != -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
            notifyLastItemChanged(index)
            // In OLD mode lastIndex 0 means only the header row is left.
            if (lastIndex() == 0 && mode == TabMode.OLD) {
                callback.onListEmpty()
            }
        }
    }

    fun markUnreadById(lastMessageId: Long) {
        val idx = items.indexOfFirst {
            it?.lastMessageId != null && it.lastMessageId == lastMessageId
        }
        if (idx != -1) {
            items[idx]?.isUnread = false
            notifyItemChanged(idx)
        }
    }

    fun refreshLast() {
        // Uses itemCount, so this targets the footer row when one exists.
        val lastPos = itemCount - 1
        if (lastPos >= 0) {
            notifyItemChanged(lastPos)
        }
    }

    fun markUnreadByMessageType(messageTypeCode: String) {
        val idx = items.indexOfFirst { it?.messageTypeCode == messageTypeCode }
        if (idx != -1) {
            items[idx]?.isUnread = false
            notifyItemChanged(idx)
        }
    }

    fun updateLastMessage(
        message: ChatroomMessage?,
        type: String?
    ) {
        val targetIndex = items.indexOfFirst { it?.messageTypeCode == type }
        if (targetIndex == -1) return
        if (message == null) {
            items.removeAt(targetIndex)
            notifyItemRemoved(targetIndex)
            notifyLastItemChanged(targetIndex)
        } else {
            items[targetIndex]?.let { item ->
                item.lastMessageText = message.text
                item.lastMessageId = message.id
                item.lastMessageCreateTime = message.createTime
            }
            // Rows from the first unpinned one onward are resorted; pinned rows above keep their
            // order.
            val sortIndex = items.indexOfFirst { it?.isPinned != true }
            if(sortIndex != -1) {
                val newList = items.toMutableList()
                // subList is a view of newList, so sorting it reorders newList before updateItems.
                val pinned = newList.subList(sortIndex, newList.size)
                if (pinned.size > 1) {
                    pinned.sortWith(PinnedTimeComparator())
                }
                updateItems(newList)
            }
        }
    }

    fun removeByMessageType(messageTypeCode: String) {
        val idx = items.indexOfFirst { it?.messageTypeCode == messageTypeCode }
        if (idx != -1) {
            items.removeAt(idx)
            notifyItemRemoved(idx)
            notifyLastItemChanged(idx)
        }
    }

    fun updateEditedChat(editedChatroomEvent: EditedChatroomEvent) {
        val idx = items.indexOfFirst { it?.id == editedChatroomEvent.id }
        if (idx != -1) {
            items[idx]?.name = editedChatroomEvent.name
            items[idx]?.imageUrl = editedChatroomEvent.imageUrl
            notifyItemChanged(idx)
        }
    }

    fun updateMessageStatus(id: Long, messageIdList: List<Long>) {
        items.forEachIndexed { index, item ->
            if(item != null && item.id == id && messageIdList.contains(item.lastMessageId)) {
                    item.lastMessageStatus = MessageStatus.DELETED.code
                    notifyItemChanged(index)
                }
            }
    }
}
