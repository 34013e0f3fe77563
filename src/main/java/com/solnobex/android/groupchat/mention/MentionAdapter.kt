/*
 * Binds chatroom members as mention suggestion rows. The items list inherited from ChatroomAdapter
 * supplies each row's user, each view holder shows that user's avatar and name, and a tap hands
 * the user to the listener set through setListener.
 */
package com.solnobex.android.groupchat.mention

import android.view.LayoutInflater
import android.view.ViewGroup
import app.resources.DrawableIds
import app.ui.binding.ItemCardBinding
import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo
import com.solnobex.android.groupchat.ui.chat.chatroom.BaseViewHolder
import com.solnobex.android.groupchat.ui.chat.chatroom.ChatroomAdapter
import com.solnobex.android.groupchat.utils.ImageLoader
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.setOnSafeClickListener

/**
 * The members offered while typing a mention above the chat keyboard; a tapped row goes to the
 * [MentionListener].
 */
class MentionAdapter : ChatroomAdapter<ChatroomUserInfo>() {

    /**
     * Stays null until setListener is called; taps before that do nothing.
     */
    private var listener: MentionListener? = null

    fun setListener(listener: MentionListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        MentionViewHolder(ItemCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    private inner class MentionViewHolder(private val binding: ItemCardBinding) : BaseViewHolder(binding.root) {
        override fun bind(position: Int) {
            // A null entry returns early, so a recycled row keeps the avatar, name and click
            // handler it was last bound with.
            val user = items[position] ?: return
            ImageLoader.loadIcon(binding.iconView, user.avatarImageUrl, DrawableIds.defaultAvatar, dpToPx(32), dpToPx(32))
            binding.titleText.text = user.name
            binding.root.setOnSafeClickListener { listener?.onUserSelected(user) }
        }
    }
}
