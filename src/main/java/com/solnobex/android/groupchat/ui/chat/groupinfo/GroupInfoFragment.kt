/*
 * Shows a group chat's info screen: name, description, avatar, admin and member lists, and actions
 * to copy a link, open the store, edit, report, leave or open notification settings. The
 * ChatroomInfo comes in through the arguments in onCreate. onViewCreated then runs view setup,
 * adapter setup, ViewModel setup and the two fetches, in that order. The fetches need
 * chatroomViewModel, and the observers need the adapters and uploadImagePicker. The ViewModel is
 * scoped to the ChatRoomRootFragment when that fragment can be found, so the chat screen and this
 * screen share its state. Successful role, admin or member action results trigger both fetches
 * again.
 */
package com.solnobex.android.groupchat.ui.chat.groupinfo

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.DeeplinkUtils
import com.solnobex.android.groupchat.utils.FragmentUtils
import com.solnobex.android.groupchat.utils.createViewModelFactory
import helpers.onClick
import com.solnobex.android.groupchat.utils.showToast
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.ChatRoomRootFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.ChatroomViewModel
import com.solnobex.android.groupchat.ui.chat.notification.NotificationFragment
import com.solnobex.android.groupchat.ui.components.UploadImagePicker
import com.solnobex.android.groupchat.ui.dialog.CommonDialog
import com.solnobex.android.groupchat.ui.dialog.LoadingDialog
import com.solnobex.android.groupchat.ui.dialog.ViewUserBottomSheetFragment
import com.solnobex.android.groupchat.utils.ReportUtils
import com.solnobex.android.groupchat.listener.AnalyticsTracker
import com.solnobex.android.groupchat.data.database.AppDatabase
import com.solnobex.android.groupchat.data.repository.DatabaseDataSource
import com.solnobex.android.groupchat.data.repository.ChatRepository
import databinding.GroupInfoBinding
import com.solnobex.android.groupchat.listener.GroupInfoCallback
import adapters.GroupInfoUserListAdapter
import adapters.UserListAdapterListener
import groupchat.CustomerChatroomType
import com.talterio.android.hktvmall.R
import com.solnobex.android.groupchat.data.models.chat.ChatroomRole
import enums.DeeplinkPath
import enums.DeeplinkType
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.UserStatus
import com.solnobex.android.groupchat.data.models.chat.ReportType

class GroupInfoFragment : BaseFragment() {
    private var _binding: GroupInfoBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only use it while the view
     * exists.
     */
    private val binding get() = _binding!!
    private var listener: AnalyticsTracker? = null
    private var chatroomInfo: ChatroomInfo? = null
    private var callback: GroupInfoCallback? = null
    /**
     * Y position of the last ACTION_DOWN on the description. It is not updated on moves, so scroll
     * direction is always judged against the point where the finger first landed.
     */
    private var lastTouchY: Float = 0f

    private lateinit var chatroomViewModel: ChatroomViewModel

    private lateinit var userListAdapter: GroupInfoUserListAdapter
    private lateinit var adminsListAdapter: GroupInfoUserListAdapter

    private var loadingDialog: DialogFragment? = null
    private lateinit var uploadImagePicker: UploadImagePicker

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host context does not implement AnalyticsTracker.
        if (context is AnalyticsTracker) listener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey(EXTRA_CHATROOM_INFO)) {
                // API 33+ uses the typed getParcelable overload and older versions use the untyped
                // one. If the key is absent, chatroomInfo stays null and every action guarded by
                // chatroomInfo?.let becomes a no-op.
                chatroomInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(EXTRA_CHATROOM_INFO, ChatroomInfo::class.java)
                } else {
                    it.getParcelable(EXTRA_CHATROOM_INFO)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = GroupInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view on the back stack, so the binding is dropped here to
        // release the old view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupRecyclerViews()
        setupViewModel()
        // Setup must finish before these fetches, because they use chatroomViewModel and their
        // results arrive through observers registered in setupViewModel.
        loadJoinedUsers()
        reloadParticipants()
    }

    private fun loadJoinedUsers() {
        // Does nothing when chatroomInfo or its id is null. Only users with JOINED status are
        // requested.
        chatroomInfo?.id?.let { chatroomId ->
            chatroomViewModel.fetchChatroomUsers(chatroomId, statusList = listOf(UserStatus.JOINED.value))
        }
    }

    private fun reloadParticipants() {
        // Requests only the first page of 10 joined participants. The participants observer also
        // caps the list at 10, and the full list is reached through the show-all button.
        chatroomInfo?.id?.let { chatroomId ->
            chatroomViewModel.fetchChatroomParticipants(
                direction = LoadType.INIT,
                chatroomId = chatroomId,
                statusList = listOf(UserStatus.JOINED.value),
                pageSize = 10
            )
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        loadingDialog = LoadingDialog()
        uploadImagePicker = binding.layoutUploadImage

        setupButtons()

        bindChatroomInfo(chatroomInfo?.name, chatroomInfo?.description, chatroomInfo?.imageUrl)

        // Both flags are false when chatroomInfo is null. isAdmin excludes owners, so at most one
        // of them is true.
        val isOwner =
            chatroomInfo != null && chatroomInfo?.userRoleInChatroom == ChatroomRole.OWNER.value
        val isAdmin = !isOwner && chatroomInfo != null && chatroomInfo?.userRoleInChatroom == ChatroomRole.ADMIN.value

        if (isOwner || isAdmin) {
            binding.btnGroupInfoEdit.visibility = View.VISIBLE
            // Owners get the edit button but cannot leave or report their own group. Admins keep
            // the edit, leave and report options.
            if (chatroomInfo?.userRoleInChatroom == ChatroomRole.OWNER.value) {
                binding.tvGroupInfoLeaveGroup.visibility = View.GONE
                binding.tvGroupInfoReport.visibility = View.GONE
            }
        }
        // The notification screen receives the chatroom id and the viewer's role.
        binding.tvGroupInfoNotification.onClick {
            chatroomInfo?.let {
                val fragment =
                    NotificationFragment.newInstance(it.id, it.userRoleInChatroom)
                FragmentUtils.addFragment(fragment)
            }
        }

        binding.tvGroupInfoLeaveGroup.onClick {
            // Leaving happens only when the user confirms in the dialog. Cancelling leaves the
            // group untouched.
            val dialog = CommonDialog.newInstance(
                type = 1,
            ).apply {
                dialogListener = object : CommonDialog.CommonDialogListener {
                    override fun onConfirm() {
                        chatroomInfo?.id?.let { chatroomViewModel.leaveChatroom(it) }
                    }
                }
            }
            // Shown through childFragmentManager, so the dialog is tied to this fragment's
            // lifecycle.
            dialog.show(childFragmentManager, CommonDialog::class.java.simpleName)
        }

        binding.btnBack.onClick { FragmentUtils.popBackStack() }

        binding.tvMemberShowAll.onClick {
            chatroomInfo?.let {
                val fragment = GroupInfoMemberListFragment.newInstance(it)
                FragmentUtils.addFragment(fragment)
            }
        }

        binding.btnGroupInfoEdit.onClick {
            // The result listener rebinds only the visible name, description and image. It does
            // not replace chatroomInfo itself.
            val fragment = GroupInfoEditFragment.newInstance(chatroomInfo)
            fragment.setResultListener { name, description, imageUrl ->
                bindChatroomInfo(name, description, imageUrl)
            }
            FragmentUtils.addFragment(fragment)
        }

        binding.tvGroupInfoReport.onClick {
            ReportUtils.showReportReasonBottomSheet(
                childFragmentManager,
                reportType = ReportType.GROUP,
                chatroomName = chatroomInfo?.name,
                chatroomId = chatroomInfo?.id
            )
        }

        // Lets the description scroll inside its own bounds when the text is taller than the view.
        binding.tvGroupInfoDescription.movementMethod = ScrollingMovementMethod.getInstance()
        // Keep the parent from intercepting the touch while the description can still scroll
        binding.tvGroupInfoDescription.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                lastTouchY = event.y
                // Claims the gesture for the description as soon as the finger lands, so the
                // parent cannot start scrolling first.
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action == MotionEvent.ACTION_MOVE) {
                // Example: the finger lands at y=300 and moves to y=250, an upward drag. If no
                // more text lies below, the parent may take over and scroll the outer screen.
                // Otherwise the description keeps the gesture.
                if (lastTouchY > event.y && !binding.tvGroupInfoDescription.canScrollVertically(1)) {
                    binding.tvGroupInfoDescription.parent.requestDisallowInterceptTouchEvent(false)
                } else if (event.y > lastTouchY && !binding.tvGroupInfoDescription.canScrollVertically(-1)) {
                    binding.tvGroupInfoDescription.parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    binding.tvGroupInfoDescription.parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            if (event.action == MotionEvent.ACTION_UP) {
                // Hands touch control back to the parent once the gesture ends.
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the event unconsumed, so the TextView still scrolls through
            // its movement method.
            false
        }

    }

    private fun setupButtons() {
        binding.clGroupInfoButtons.run {
            // The icon goes on the start side, which is left in LTR and right in RTL; the zeros
            // mean no drawable on the other sides.
            llGroupChatCopyLink.tvButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_copy_link, 0, 0, 0
            )
            llGroupChatCopyLink.tvButton.text = resources.getString(R.string.copy_link)

            llGroupChatGoToStore.tvButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_go_to_store, 0, 0, 0
            )
            llGroupChatGoToStore.tvButton.text = resources.getString(R.string.go_to_store)

            val copyLinkButton = llGroupChatCopyLink.root
            val storeButton = llGroupChatGoToStore.root
            setupLinkButtons(copyLinkButton, storeButton)
        }
    }

    private fun setupLinkButtons(copyLinkButton: View, storeButton: View) {
        // The store deeplink needs linkId, so the store button is hidden when it is null or empty.
        // The copy-link button is always kept.
        if (chatroomInfo?.linkId.isNullOrEmpty()) {
            storeButton.visibility = View.GONE
        }

        copyLinkButton.onClick {
            // Uses the name currently shown on screen, so a name just changed through the edit
            // screen is copied. The URL combines the configured app host with the chatroom id.
            val url = getString(
                R.string.share_chatroom_link,
                binding.tvGroupInfoName.text,
                "${CustomerChatroomType.getCurrentInstance().config?.appHost}/groupchat/chatroom/${chatroomInfo?.id}"
            )
            Util.copyToClipboard(requireContext(), url)
        }

        storeButton.onClick {
            // The chatroom path is URL-encoded before being passed as the deeplink target.
            DeeplinkUtils.openDeeplink(
                DeeplinkType.STORE,
                chatroomInfo?.linkId,
                DeeplinkUtils.encodeUrl("${DeeplinkPath.Chatroom.deeplink}/${chatroomInfo?.id}")
            )
        }
    }

    private fun setupRecyclerViews() {
        // Initialize adapters
        userListAdapter = GroupInfoUserListAdapter().apply {
            setListener(object : UserListAdapterListener {
                override fun onUserClick(userInfo: ChatroomUserInfo) {
                    // The bottom sheet opens only when the viewer's role is known, and that role
                    // is passed along with the tapped user.
                    val viewUserBottomSheetFragment = chatroomInfo?.userRoleInChatroom?.let {
                        ViewUserBottomSheetFragment.newInstance(userInfo, it)
                    }
                    viewUserBottomSheetFragment?.show(
                        childFragmentManager,
                        "ViewUserBottomSheetFragment"
                    )

                }
            })
        }
        // Behaves the same as the members adapter but backs the admins section.
        adminsListAdapter = GroupInfoUserListAdapter().apply {
            setListener(object : UserListAdapterListener {
                override fun onUserClick(userInfo: ChatroomUserInfo) {
                    val viewUserBottomSheetFragment = chatroomInfo?.userRoleInChatroom?.let {
                        ViewUserBottomSheetFragment.newInstance(
                            userInfo,
                            it
                        )
                    }
                    viewUserBottomSheetFragment?.show(
                        childFragmentManager,
                        "ViewUserBottomSheetFragment"
                    )
                }
            })
        }

        // Set up RecyclerViews
        binding.layoutMembers.rvUserList.run {
            // Each RecyclerView needs its own LinearLayoutManager, because a layout manager cannot
            // be attached to two lists.
            layoutManager = LinearLayoutManager(this@GroupInfoFragment.context)
            adapter = userListAdapter
        }
        binding.layoutAdmins.rvUserList.run {
            layoutManager = LinearLayoutManager(this@GroupInfoFragment.context)
            adapter = adminsListAdapter
        }
    }

    private fun setupViewModel() {
        val database = AppDatabase.getInstance(requireContext())
        val dataSource = DatabaseDataSource(database)
        val repository = ChatRepository(dataSource)

        // If the root fragment manager is set and holds a fragment tagged with
        // ChatRoomRootFragment's simple name, that fragment owns the ViewModel. Otherwise the cast
        // yields null and this fragment becomes the owner.
        val fragmentManager = CustomerChatroomType.getCurrentInstance().rootFragmentReference?.get()
        val targetFragment = fragmentManager?.let {
            Log.d("FragmentUtils", "find fragment => " + ChatRoomRootFragment::class.java.simpleName)
            it.findFragmentByTag(ChatRoomRootFragment::class.java.simpleName) as ChatRoomRootFragment?
        } ?: this
        // ViewModelProvider asks the factory only when the owner has no ChatroomViewModel yet.
        // Once the shared instance exists, it is returned instead.
        val factory = createViewModelFactory(ChatroomViewModel(repository))
        chatroomViewModel =
            ViewModelProvider(targetFragment, factory)[ChatroomViewModel::class.java]

        // Set up observer for admins
        chatroomViewModel.getChatroomUsersResult().observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    // Null data leaves the admins section as it was. The title count is the size
                    // of the returned list.
                    result.data?.let {
                        binding.layoutAdmins.clUserList.visibility = View.VISIBLE
                        updateAdminCount(it.size)
                        adminsListAdapter.updateItems(it)
                    }
                }

                is NetworkResult.Error -> {
                    binding.layoutAdmins.clUserList.visibility = View.GONE
                    // On error the section is hidden, and a toast appears only when the error
                    // carries a message.
                    result.error?.message?.let { it1 -> showToast(it1) }
                }

                else -> {}
            }
        }

        // Set up observer for users
        chatroomViewModel.getChatroomParticipantsResult().observe(viewLifecycleOwner) { (_, result) ->
            when (result) {
                is NetworkResult.Success -> {
                    binding.layoutMembers.clUserList.visibility = View.VISIBLE
                    // The title uses the total count from the response rather than the list size.
                    // For example, a count of 25 with 10 items shows 25 and reveals show-all.
                    setMemberCount(result.data?.count ?: 0)
                    result.data?.dataList?.let {
                        // Defensive cap so at most 10 rows are shown even if the page holds more.
                        userListAdapter.updateItems(
                            if (it.size > 10) it.subList(
                                0, 10
                            ) else it
                        )
                    }
                }

                is NetworkResult.Error -> {
                    binding.layoutMembers.clUserList.visibility = View.GONE
                    result.error?.message?.let { it1 -> showToast(it1) }
                }

                else -> {}
            }
        }

        chatroomViewModel.getChatroomInfoLiveData()
            .observe(viewLifecycleOwner) {
                // Keeps chatroomInfo current, so later clicks use the latest id, role and linkId.
                // This path uses the placeholder avatar, while bindChatroomInfo uses the default
                // avatar.
                chatroomInfo = it
                uploadImagePicker.setImage(it?.imageUrl, R.drawable.ic_group_avatar_placeholder)
            }

        chatroomViewModel.getMemberRoleResult().observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    // A role change can move users between sections, so both lists are reloaded.
                    loadJoinedUsers()
                    reloadParticipants()
                }

                else -> {}
            }
        }

        chatroomViewModel.getAdminActionResult().observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    // Reloads both lists after a successful admin action; other states are
                    // ignored.
                    loadJoinedUsers()
                    reloadParticipants()
                }

                else -> {}
            }
        }

        chatroomViewModel.getMemberActionResult().observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    // Reloads both lists after a successful member action; other states are
                    // ignored.
                    loadJoinedUsers()
                    reloadParticipants()
                }

                else -> {}
            }
        }
    }

    private fun updateAdminCount(size: Int) {
        // Fills the admins title from a format string with the given count.
        binding.layoutAdmins.tvUserListTitle.text = getString(R.string.group_info_admins_count, size)
    }

    private fun bindChatroomInfo(
        name: String?,
        description: String?,
        imageUrl: String?
    ) {
        uploadImagePicker.setImage(imageUrl, R.drawable.ic_group_avatar_default)
        binding.tvGroupInfoName.text = name
        binding.tvGroupInfoDescription.text = description

        // A null or empty description hides the view entirely instead of leaving an empty scroll
        // area.
        if (description.isNullOrEmpty()) {
            binding.tvGroupInfoDescription.visibility = View.GONE
        } else {
            binding.tvGroupInfoDescription.visibility = View.VISIBLE
            binding.tvGroupInfoDescription.text = description
        }
    }

    private fun setMemberCount(count: Long) {
        binding.layoutMembers.tvUserListTitle.text = getString(R.string.group_info_members_count, count)
        // Matches the page size of 10: a count of 10 hides show-all, and 11 shows it.
        if (count > 10) {
            binding.layoutMemberShowAll.visibility = View.VISIBLE
        } else {
            binding.layoutMemberShowAll.visibility = View.GONE
        }
    }

    fun setCallback(callback: GroupInfoCallback) {
        // Replaces any previously set callback.
        this.callback = callback
    }

    companion object {
        private const val EXTRA_CHATROOM_INFO = "chatRoomInfo"
        fun newInstance(chatroomInfo: ChatroomInfo?): GroupInfoFragment {
            val fragment = GroupInfoFragment()
            val args = Bundle()
            // A null chatroomInfo leaves the arguments empty, so onCreate finds no key and
            // chatroomInfo stays null.
            chatroomInfo?.let { args.putParcelable(EXTRA_CHATROOM_INFO, it) }
            fragment.arguments = args
            return fragment
        }
    }
}
