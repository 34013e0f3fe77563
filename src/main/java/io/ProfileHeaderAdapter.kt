package io

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solnobex.android.groupchat.listener.AnalyticsListener
import com.solnobex.android.groupchat.ui.chat.chatroom.ChatroomAdapter
import com.solnobex.android.groupchat.ui.chat.chatroom.BaseViewHolder as ChatroomViewHolder
import com.solnobex.android.groupchat.data.models.user.UserProfile
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import app.resources.ChatsManager
import app.resources.DrawableIds
import app.ui.binding.DetailPanelBinding
import com.solnobex.android.groupchat.utils.DeeplinkEnum
import com.solnobex.android.groupchat.utils.ImageLoader

/**
 * Single-row header adapter; the one item always sits at position zero.
 */
class ProfileHeaderAdapter(val context: Context) : ChatroomAdapter<UserProfile>() {
    var userProfile: UserProfile? = null
        set(value) {
            // A null assignment or an equal profile is ignored, so the header never clears and
            // skips redundant redraws.
            if (field != value && value != null) {
                field = value
                notifyItemChanged(0)
            }
        }

    /**
     * Opens the page only when a fragment manager and settings are both available; otherwise the
     * click does nothing.
     */
    private fun launchPage(href: String) {
        val fragmentManager = ChatsManager.instance.validFragmentManagerRef?.get()
        val chatSettings = ChatsManager.instance.settings
        if (fragmentManager != null && chatSettings != null) {
            ChatsManager.instance.openChats(context, fragmentManager, ChatsManager.instance.containerId, chatSettings,
                    ChatsManager.instance.user, href)
        }
    }

    inner class ProfileViewHolder(private val binding: DetailPanelBinding) : ChatroomViewHolder(binding.root) {
        init {
            // Clears the name label until the first bind with a profile.
            binding.labelFour.text = ""
            binding.llEditUserInfo.setOnSafeClickListener {
                // If settings are null, the host part of the link becomes the text "null".
                launchPage("${ChatsManager.instance.settings?.appHost}/${DeeplinkEnum.EditAccount.path}?isUserCreated=true")
                (context as? AnalyticsListener)?.pingGAEvent("message_center", "ChicChat_edit_profile", "", 0L)
            }

            binding.llExploreGroup.setOnSafeClickListener {
                launchPage("${ChatsManager.instance.settings?.appHost}/${DeeplinkEnum.Explore.path}?isUserCreated=true")
                (context as? AnalyticsListener)?.pingGAEvent("message_center", "ChicChat_explore_groups", "", 0L)
            }
        }

        override fun bind(position: Int) {
            // With no profile yet, the row keeps its previous content.
            val profile = userProfile ?: return
            ImageLoader.loadImage(binding.ivAvatar, profile.avatarImageUrl, placeholderResId = DrawableIds.avatarPlaceholder, width = dpToPx(40), height = dpToPx(40))
            binding.labelFour.text = profile.name
            binding.labelThree.text = profile.description
            // An empty or null description hides its label instead of leaving a blank line.
            binding.labelThree.visibility = if (profile.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatroomViewHolder {
        val view = DetailPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProfileViewHolder(view)
    }

    override fun getItemCount(): Int = 1
}
