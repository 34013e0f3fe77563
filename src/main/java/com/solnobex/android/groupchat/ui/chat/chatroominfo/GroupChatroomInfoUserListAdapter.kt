package com.solnobex.android.groupchat.ui.chat.chatroominfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.ui.binding.ListItemBinding
import com.solnobex.android.groupchat.data.models.chat.ChatroomRole
import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo
import com.solnobex.android.groupchat.data.models.chat.UserStatus
import com.solnobex.android.groupchat.ui.chat.chatroom.BaseViewHolder
import com.solnobex.android.groupchat.ui.chat.chatroom.ChatroomAdapter
import com.solnobex.android.groupchat.utils.ImageLoader
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.setOnSafeClickListener

/**
 * Member rows of a group chatroom's info screens. At most [maxCount] rows are shown (the info
 * page's preview). With [showBlockButton] a blocked member's row says so. A null item is the
 * loading row at the end of the list while the next page loads.
 */
class GroupChatroomInfoUserListAdapter(
    private val maxCount: Int = Int.MAX_VALUE,
    private val showBlockButton: Boolean = false,
) : ChatroomAdapter<ChatroomUserInfo>() {

    private var listener: UserActionListener? = null

    fun setListener(listener: UserActionListener) {
        this.listener = listener
    }

    /**
     * Rows beyond maxCount stay in items but are never bound: with maxCount 3 and 10 items, 3 rows
     * show.
     */
    override fun getItemCount(): Int = minOf(items.size, maxCount)

    /**
     * Only positions below getItemCount are asked for, so indexing items directly stays in range.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] == null) VIEW_TYPE_LOADING else VIEW_TYPE_USER

    fun appendItems(newItems: List<ChatroomUserInfo>) {
        val start = items.size
        // Items are added after the current last entry, the loading row included if one is
        // present.
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    /**
     * Adds the loading row at the end while the next page is requested; [hideFooter] removes it.
     */
    fun refresh() {
        // A trailing null means the loading row is already there, so at most one is added; an
        // empty list gets one.
        if (items.lastOrNull() == null && items.isNotEmpty()) return
        items.add(null)
        notifyItemInserted(items.size - 1)
    }

    fun hideFooter() {
        if (items.isNotEmpty() && items.last() == null) {
            val position = items.size - 1
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun updateUserRole(userId: String?, role: Int) {
        // Null entries are skipped, and only the first member with a matching id is changed.
        val position = items.indexOfFirst { it != null && it.id == userId }
        if (position < 0) return
        items[position]?.roleInChatroom = role
        notifyItemChanged(position)
    }

    /**
     * The member stays in the list with the new status; the listener hears of a member who left or
     * was blocked.
     */
    fun updateUserStatus(userId: String?, status: Int) {
        val position = items.indexOfFirst { it != null && it.id == userId }
        // A null userId is turned away because the listener needs a non-null id.
        if (position < 0 || userId == null) return
        // The item is changed in place, so any other holder of the same object sees the new
        // status.
        items[position]?.statusInChatroom = status
        notifyItemChanged(position)
        // Any other status only redraws the row.
        when (status) {
            UserStatus.LEFT.value -> listener?.onUserRemoved(userId, position)
            UserStatus.BLOCKED.value -> listener?.onUserBlocked(userId, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == VIEW_TYPE_LOADING) {
            return LoadingViewHolder(ProgressBar(parent.context))
        }
        return UserViewHolder(ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    private class LoadingViewHolder(view: View) : BaseViewHolder(view) {
        override fun bind(position: Int) {}
    }

    private inner class UserViewHolder(private val binding: ListItemBinding) : BaseViewHolder(binding.root) {
        override fun bind(position: Int) {
            val user = items[position] ?: return
            val context = binding.root.context
            ImageLoader.loadIcon(binding.iconView, user.avatarImageUrl, DrawableIds.defaultAvatar, dpToPx(40), dpToPx(40))
            binding.primaryText.text = user.name
            // Blocked wins over the admin label, and only when showBlockButton is set; owners and
            // admins share one label.
            val label = when {
                showBlockButton && user.statusInChatroom == UserStatus.BLOCKED.value -> context.getString(ResourceIds.userBlocked)
                user.roleInChatroom == ChatroomRole.OWNER.value || user.roleInChatroom == ChatroomRole.ADMIN.value ->
                    context.getString(ResourceIds.adminLabel)
                else -> null
            }
            binding.secondaryText.text = label
            binding.secondaryText.visibility = if (label == null) View.GONE else View.VISIBLE
            // A member who left stays listed, dimmed.
            binding.root.alpha = if (user.statusInChatroom == UserStatus.LEFT.value) 0.5f else 1f
            // The handler captures the item bound now; a later bind replaces it.
            binding.root.setOnSafeClickListener { listener?.onUserClicked(user) }
        }
    }

    private companion object {
        /**
         * The view types follow items: a null entry is the loading row, anything else a member.
         */
        const val VIEW_TYPE_USER = 0
        const val VIEW_TYPE_LOADING = 1
    }
}
