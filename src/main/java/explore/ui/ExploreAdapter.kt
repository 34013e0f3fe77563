/*
 * Shows explore group results plus three special single rows, choosing the row kind from the shape
 * of the items list. A null entry at index 0 acts as a header marker: alone it means an error with
 * retry, and followed by groups it shows a "watch all" header. An empty list shows one empty-state
 * row whose text depends on keyword. Group rows report join and item taps to the callback and,
 * outside the group bottom sheet, send analytics through the context. removeItemById and
 * markItemJoined edit the list in place and notify only the affected rows, while keyword and the
 * header highlight take effect on the next bind.
 */
package explore.ui

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ChatsManager
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.ui.binding.DetailPanelBinding
import app.ui.binding.FrameIconTextBinding
import app.ui.binding.LabeledIconItemBinding
import app.ui.binding.TwoLabelBinding
import com.solnobex.android.groupchat.utils.MentionParser
import com.solnobex.android.groupchat.ui.dialog.GroupBottomSheetFragment
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.ui.chat.chatroom.ChatroomAdapter
import com.solnobex.android.groupchat.ui.chat.chatroom.BaseViewHolder as ChatroomViewHolder
import com.solnobex.android.groupchat.utils.DeeplinkEnum
import com.solnobex.android.groupchat.data.models.chat.UserStatus
import com.solnobex.android.groupchat.data.models.explore.ExploreItem
import com.solnobex.android.groupchat.listener.AnalyticsListener
import com.solnobex.android.groupchat.utils.ImageLoader

class ExploreAdapter(
    private val context: Context,
    private val tag: String,
    private val callback: ExploreListListener
) : ChatroomAdapter<ExploreItem>() {
    /**
     * Read only by EmptyViewHolder when it binds; setting it does not refresh any row.
     */
    var keyword: String? = null

    companion object {
        const val MARGIN_DP = 8
    }

    /**
     * Chooses between the highlighted background and a plain white background for the header row.
     */
    private var watchAllHighlight = true

    /**
     * An empty list still reports one row, so the empty-state view (type 1) has a position to
     * bind.
     */
    override fun getItemCount(): Int {
        return if (items.isEmpty()) 1 else items.size
    }

    // 2: error with retry, 1: empty result, 3: "watch all" header, 0: group item
    override fun getItemViewType(position: Int): Int {
        // Checks run in order, so exactly [null] shows the retry row instead of a header. For
        // example, [null, A, B] gives types 3, 0, 0, and [] gives a single row of type 1.
        return when {
            items.size == 1 && items[0] == null -> 2
            items.isEmpty() -> 1
            items[0] == null && position == 0 -> 3
            else -> 0
        }
    }

    /**
     * Returns true for an empty list and also for any list of exactly one entry, whether that
     * entry is the null marker or a single group.
     */
    fun isEmptyState(): Boolean {
        return items.isEmpty() || items.size == 1
    }

    /**
     * Any view type other than 1, 2 or 3 falls through to the group row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatroomViewHolder {
        return when (viewType) {
            2 -> {
                val binding =
                    LabeledIconItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ErrorViewHolder(binding)
            }
            1 -> {
                val binding =
                    FrameIconTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                EmptyViewHolder(binding)
            }
            3 -> {
                val binding =
                    TwoLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                WatchAllViewHolder(binding)
            }

            else -> {
                val binding =
                    DetailPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ExploreItemViewHolder(binding)
            }
        }
    }

    /**
     * Matches on the first entry whose id equals the argument. A null id therefore also matches a
     * null marker entry, because its safe-call id is null.
     */
    fun removeItemById(id: Long?) {
        val position = items.indexOfFirst { it?.id == id }
        if (position != -1) {
            items.removeAt(position)
            // Example: removing A from [null, A] leaves [null], which would read as the error
            // marker. The list is cleared instead, row 1 is removed, and row 0 is rebound as the
            // empty view. Removing the only item of [A] leaves [], so the count stays 1 and row 0
            // changes to the empty view.
            if (!(items.size == 1 && items[0] == null)) {
                if (items.isEmpty()) notifyItemChanged(0) else notifyItemRemoved(position)
            } else {
                items.clear()
                notifyItemRemoved(position)
                notifyItemChanged(0)
            }
        }
    }

    /**
     * Stores the value only; callers must refresh rows to see the new empty-state text.
     */
    fun updateKeyword(keyword: String?) {
        this.keyword = keyword
    }

    /**
     * Like updateKeyword, this takes effect when the header row is next bound.
     */
    fun updateWatchAllHighlight(watchAllHighlight: Boolean) {
        this.watchAllHighlight = watchAllHighlight
    }

    /**
     * Changes the item in place so the rebound row switches its button to the joined style.
     */
    fun markItemJoined(id: Long?) {
        val index = items.indexOfFirst { it?.id == id }
        if (index != -1) {
            items[index]?.userStatus = UserStatus.JOINED.value
            notifyItemChanged(index)
        }
    }

    inner class ExploreItemViewHolder(private val binding: DetailPanelBinding) :
        ChatroomViewHolder(binding.root) {

        /**
         * Evaluated once when the holder is created. The container background turns transparent
         * only if no header marker leads the list at that moment.
         */
        init {
            if (items.isNotEmpty() && items[0] != null) {
                binding.listContainer.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        override fun bind(position: Int) {
            val item = items[position]
            item?.let {
                // Inside the group bottom sheet, the first row gets a 16dp top margin. All other
                // rows there get 0, which resets recycled views.
                if (tag == GroupBottomSheetFragment::class.java.simpleName) {
                    with(binding.rightLayout) {
                        val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.topMargin = if (position == 0) {
                            dpToPx(16)
                        } else {
                            0
                        }
                        this.layoutParams = layoutParams
                    }
                }
                ImageLoader.loadImage(
                    binding.iconView,
                    item.imageUrl,
                    DrawableIds.placeholderStore,
                    width = dpToPx(40),
                    height = dpToPx(40)
                )
                binding.secondText.text = item.name
                binding.badgeText.text = item.memberCount.toString()
                // Creates a fresh horizontal image adapter on every bind. The else branch detaches
                // it and hides the list so a recycled row never shows another group's images.
                if (item.latestImageList != null) {
                    val latestImageList = item.latestImageList as ArrayList<String>
                    val adapter = LatestImageAdapter(latestImageList, itemView.context)
                    binding.recyclerView.apply {
                        this.layoutManager =
                            LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                        this.adapter = adapter
                        this.visibility = View.VISIBLE
                    }
                } else {
                    binding.recyclerView.apply {
                        this.adapter = null
                        this.visibility = View.GONE
                    }
                }

                // Both optional text areas are hidden first, so at most one becomes visible.
                // Pinned message text takes priority over the description.
                binding.firstText.visibility = View.GONE
                binding.footerBinding.root.visibility = View.GONE
                if (item.latestPinRecord?.originMessageText.isNullOrEmpty().not()) {
                    binding.footerBinding.root.visibility = View.VISIBLE
                    binding.footerBinding.labelText.text =
                        MentionParser.format(
                            item.latestPinRecord?.originMessageMetadata,
                            item.latestPinRecord?.originMessageTagUserMap,
                            item.latestPinRecord?.originMessageText
                        )
                } else if (item.description.isNullOrEmpty().not()) {
                    binding.firstText.visibility = View.VISIBLE
                    binding.firstText.text = item.description
                }

                // A null status and any value other than joined are both treated as not joined.
                if (item.userStatus == null || item.userStatus != UserStatus.JOINED.value) {
                    binding.actionButton.setBackgroundResource(DrawableIds.bgJoinButton)
                    binding.actionButton.text = context.getString(ResourceIds.exploreJoin)
                    // onJoinClick always fires. The analytics event is skipped inside the group
                    // bottom sheet and when the context does not implement AnalyticsListener.
                    binding.actionButton.setOnSafeClickListener {
                        callback.onJoinClick(item.id)
                        if (tag == GroupBottomSheetFragment::class.java.simpleName) {
                            return@setOnSafeClickListener
                        }
                        // The local copy lets the `is` check smart-cast the context for the
                        // analytics call.
                        val context = context
                        if (context is AnalyticsListener) {
                            context.pingGAEvent(
                                "message_center", "ChicChat_explore_join", item.id.toString(), 0
                            )
                        }
                    }
                } else {
                    binding.actionButton.setBackgroundResource(DrawableIds.bgJoinedButton)
                    binding.actionButton.text = context.getString(ResourceIds.exploreJoined)
                    // Clearing the listener stops a recycled joined row from keeping a join action
                    // bound for a different item.
                    binding.actionButton.setOnSafeClickListener(null)
                }
                // Taps on the row body follow the same order as the join button: callback first,
                // then analytics outside the bottom sheet.
                binding.rightLayout.setOnSafeClickListener {
                    callback.onItemClick(item.id)
                    if (tag == GroupBottomSheetFragment::class.java.simpleName) {
                        return@setOnSafeClickListener
                    }
                    val context = context
                    if (context is AnalyticsListener) {
                        context.pingGAEvent(
                            "chicchat_groups", "chatroom", item.id.toString(), 0
                        )
                    }
                }
            }
        }
    }

    inner class EmptyViewHolder(private val binding: FrameIconTextBinding) :
        ChatroomViewHolder(binding.root) {

        override fun bind(position: Int) {
            // A null keyword, or one equal to the "All" category name, gives the unfiltered empty
            // message. Any other keyword gives the filtered message.
            binding.labelText.text = when (keyword) {
                context.getString(ResourceIds.categoryAll), null -> {
                    context.getString(
                        ResourceIds.exploreEmpty
                    )
                }

                else -> {
                    context.getString(ResourceIds.exploreEmptyFiltered)
                }
            }

        }
    }

    inner class ErrorViewHolder(binding: LabeledIconItemBinding) :
        ChatroomViewHolder(binding.root) {
        /**
         * The retry action does not depend on position, so it is attached once at creation and
         * bind has nothing to update.
         */
        init {
            with(binding.titleText) {
                this.setOnSafeClickListener {
                    callback.onRetryClick()
                }
            }
        }

        override fun bind(position: Int) {
        }
    }

    inner class WatchAllViewHolder(private val binding: TwoLabelBinding) :
        ChatroomViewHolder(binding.root) {

        override fun bind(position: Int) {
            // Reads watchAllHighlight at bind time, so a change shows only after this row is
            // rebound.
            if (watchAllHighlight) {
                binding.primaryText.setBackgroundResource(DrawableIds.bgWatchAll)
            } else {
                binding.primaryText.setBackgroundColor(Color.WHITE)
            }
        }

        init {
            with(binding.secondaryText) {
                // Opens the explore deeplink with isUserCreated=true through ChatsManager. The
                // `!!` calls require a valid fragment manager reference and non-null settings,
                // otherwise they throw. The analytics event is sent only after the navigation call
                // returns.
                setOnSafeClickListener {
                    val ctx = context
                    ChatsManager.getInstance().openChats(
                        ctx,
                        ChatsManager.getInstance().getValidFragmentManagerRef()?.get()!!,
                        ChatsManager.getInstance().containerId,
                        ChatsManager.getInstance().settings!!,
                        ChatsManager.getInstance().user,
                        "${ChatsManager.getInstance().settings?.appHost}/${DeeplinkEnum.Explore.path}?isUserCreated=true",
                    )
                    if (ctx is AnalyticsListener) {
                        ctx.pingGAEvent(
                            "message_center", "ChicChat_see_all_groups", "", 0L
                        )
                    }
                }
            }
        }
    }
}
