/*
 * Shows a bottom sheet with another chatroom member's avatar, name and description, and offers a
 * role change, removal or blocking depending on the viewer's role and the member's. onCreate reads
 * the arguments that newInstance packed, then onViewCreated wires the click handlers and calls
 * updateViews to choose which buttons appear. Pressing remove or block switches the same sheet
 * into a confirmation state through configureActionButton, and cancel calls updateViews again to
 * return to the menu. Confirming an action or changing the role reports to the chatroom screen's
 * listener and dismisses the sheet.
 */
package com.solnobex.android.groupchat.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupChatroomFragment
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.data.models.chat.ChatroomRole
import com.solnobex.android.groupchat.data.models.chat.UserStatus as ChatroomStatus
import databinding.ViewUserBottomSheetBinding
import com.solnobex.android.groupchat.utils.ImageLoader
import app.resources.AltResourceIds
import app.resources.ChatsManager
import app.resources.DrawableIds
import app.resources.ResourceIds

class ViewUserBottomSheetFragment : BottomSheetDialogFragment() {
    companion object {
        /**
         * Stores both values in the arguments bundle so they are restored when the system
         * recreates the fragment; onCreate reads them back under the same keys.
         */
        fun newInstance(clickedUserInfo: ChatroomUserInfo, roleInChatroom: Int) = ViewUserBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putParcelable(CLICKED_USER_INFO_KEY, clickedUserInfo)
                putInt(ROLE_IN_CHATROOM_KEY, roleInChatroom)
            }
        }
        private const val CLICKED_USER_INFO_KEY = "clickedUserInfo"
        private const val ROLE_IN_CHATROOM_KEY = "roleInChatroom"
    }
    /**
     * Each callback receives the clicked member just before the sheet dismisses, and none is
     * called when that member is null.
     */
    interface ViewUserListener {
        fun onBlockUser(userInfo: ChatroomUserInfo)
        fun onChangeRole(userInfo: ChatroomUserInfo)
        // Removes the user from the chatroom
        fun onUnblockUser(userInfo: ChatroomUserInfo)
    }
    private var listener: ViewUserListener? = null
    /**
     * Set in onCreateView and cleared in onDestroyView, so the sheet holds no views after they are
     * torn down.
     */
    private var _binding: ViewUserBottomSheetBinding? = null
    /**
     * Throws if read outside that window, so click handlers and updateViews must only run while
     * the view exists.
     */
    private val binding get() = _binding!!
    private var clickedUserInfo: ChatroomUserInfo? = null
    /**
     * Compared against ChatroomRole values in updateViews; a value matching none of the three
     * roles leaves all three menu buttons visible.
     */
    private var roleInChatroom: Int? = null
    /**
     * Selects which confirmation text, button label and listener callback configureActionButton
     * installs.
     */
    enum class Action {
        REMOVE,
        BLOCK
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the theme is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, AltResourceIds.bottomSheetDialogTheme)
        // The chatroom screen receives the actions chosen in this sheet
        listener = FragmentNavigator.findFragment<GroupChatroomFragment>(this)

        // Without arguments both fields stay null and the sheet shows only defaults.
        arguments?.let {
            clickedUserInfo = it.getParcelable(CLICKED_USER_INFO_KEY)
            roleInChatroom = it.getInt(ROLE_IN_CHATROOM_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ViewUserBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        updateViews()
    }

    /**
     * Puts the sheet into menu state, the inverse of configureActionButton: the name is shown and
     * the message is hidden, so calling this from cancel fully restores the menu.
     */
    private fun updateViews() {
        binding.tvMessage.visibility = View.GONE
        binding.tvName.visibility = View.VISIBLE
        // Only null hides the description; an empty string keeps the view visible but blank.
        binding.tvDescription.visibility = if (clickedUserInfo?.description == null) View.GONE else View.VISIBLE
        val clickedUserAvatar = binding.ivShot
        ImageLoader.load(
            clickedUserAvatar,
            clickedUserInfo?.avatarImageUrl,
            DrawableIds.defaultAvatar,
            width = dpToPx(100),
            height = dpToPx(100)
        )
        binding.tvDescription.text = clickedUserInfo?.description
        // A null status, or any status other than joined, hides all three menu buttons.
        clickedUserInfo?.statusInChatroom?.let {
            if (it ==  ChatroomStatus.JOINED.value) {
                // All three buttons start out visible and the role checks below hide some of them.
                // For example, an owner viewing an admin keeps all three, with the role button
                // reading remove admin.
                binding.btnSetRole.visibility = View.VISIBLE
                binding.btnRemove.visibility = View.VISIBLE
                binding.btnBlock.visibility = View.VISIBLE
                val myRole = roleInChatroom
                when (myRole) {
                    ChatroomRole.OWNER.value -> {
                        // Clicked roles other than owner, admin or participant keep the three
                        // buttons with the role button's text unchanged.
                        when (clickedUserInfo?.roleInChatroom) {
                            ChatroomRole.OWNER.value -> {
                                hideActionButtons()
                            }
                            ChatroomRole.ADMIN.value -> {
                                binding.btnSetRole.text = getString(ResourceIds.removeAdmin)
                            }
                            ChatroomRole.PARTICIPANT.value -> {
                                binding.btnSetRole.text = getString(ResourceIds.setAsAdmin)
                            }
                        }
                    }
                    ChatroomRole.ADMIN.value -> {
                        when (clickedUserInfo?.roleInChatroom) {
                            // Because this branch returns early and skips the method's final two
                            // lines, it hides the confirm and cancel buttons itself.
                            ChatroomRole.OWNER.value -> {
                                hideActionButtons()
                                binding.btnAction.visibility = View.GONE
                                binding.btnCancel.visibility = View.GONE
                                return
                            }
                            ChatroomRole.PARTICIPANT.value -> {
                                // An admin viewing another member can remove or block but not
                                // change roles; an admin viewing their own entry gets no buttons.
                                if (clickedUserInfo?.id != ChatsManager.getInstance().userId) {
                                    binding.btnSetRole.visibility = View.GONE
                                } else {
                                    hideActionButtons()
                                }
                            }
                            else -> {
                                if (clickedUserInfo?.id != ChatsManager.getInstance().userId) {
                                    binding.btnSetRole.visibility = View.GONE
                                } else {
                                    hideActionButtons()
                                }
                            }
                        }
                    }
                    ChatroomRole.PARTICIPANT.value -> {
                        hideActionButtons()
                    }
                }
            } else {
                hideActionButtons()
            }
        } ?: hideActionButtons()
        // In every path that reaches this point, the confirm and cancel buttons are hidden because
        // they belong only to the confirmation state.
        binding.btnAction.visibility = View.GONE
        binding.btnCancel.visibility = View.GONE
    }

    private fun setupListeners() {
        // Set once here rather than in updateViews; cancel only toggles the name's visibility, so
        // the text survives.
        binding.tvName.text = clickedUserInfo?.name
        binding.ivClose.setOnSafeClickListener {
            dismiss()
        }
        // Dismisses even when the clicked member is null, without calling the listener.
        binding.btnSetRole.setOnSafeClickListener {
            clickedUserInfo?.let {
                listener?.onChangeRole(it)
            }
            dismiss()
        }
        binding.btnRemove.setOnSafeClickListener {
            configureActionButton(Action.REMOVE)
        }
        binding.btnBlock.setOnSafeClickListener {
            configureActionButton(Action.BLOCK)
        }
        binding.btnCancel.setOnSafeClickListener {
            // Goes back from confirmation to the menu without dismissing.
            updateViews()
        }
    }

    /**
     * Hides the name and the menu buttons and shows the message with confirm and cancel. The
     * confirm handler is replaced on every call, so after remove, cancel, then block, only the
     * block callback stays attached.
     */
    private fun configureActionButton(action: Action) {
        binding.tvMessage.visibility =  View.VISIBLE
        binding.tvName.visibility =  View.GONE
        binding.btnAction.visibility = View.VISIBLE
        binding.btnCancel.visibility = View.VISIBLE
        hideActionButtons()
        when (action) {
            Action.REMOVE -> {
                binding.tvMessage.text = getString(ResourceIds.removeUserConfirm, clickedUserInfo?.name)
                binding.btnAction.text = getString(ResourceIds.remove)
                // Confirming removal calls onUnblockUser with the clicked member, then dismisses.
                binding.btnAction.setOnSafeClickListener {
                    clickedUserInfo?.let {
                        listener?.onUnblockUser(it)
                    }
                    dismiss()
                }
            }
            Action.BLOCK -> {
                binding.tvMessage.text = getString(ResourceIds.blockUserConfirm, clickedUserInfo?.name)
                binding.btnAction.text = getString(ResourceIds.block)
                binding.btnAction.setOnSafeClickListener {
                    clickedUserInfo?.let {
                        listener?.onBlockUser(it)
                    }
                    dismiss()
                }
            }
        }
    }

    /**
     * Hides only the three menu buttons; callers set the visibility of confirm and cancel
     * separately.
     */
    private fun hideActionButtons() {
        binding.btnSetRole.visibility = View.GONE
        binding.btnRemove.visibility = View.GONE
        binding.btnBlock.visibility = View.GONE
    }
}
