/*
 * Shows a group chatroom's info screen: header, member preview, admin list, share and store
 * buttons, events/notes/links rows, and the edit, report, notification and leave actions. The
 * chatroom arrives through the fragment arguments in onCreate. onViewCreated then binds the static
 * views, builds both adapters, obtains the view model and subscribes to its LiveData, and finally
 * fires two requests keyed by the chatroom id. The chatroomInfo field is the shared state: every
 * click handler and request reads it, and it is replaced whenever the view model's chatroomInfo
 * emits. Three success observers re-run both requests to keep the screen current.
 */
package com.solnobex.android.groupchat.ui.chat.chatroominfo

import com.solnobex.android.groupchat.listener.AnalyticsListener
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.ChatroomParticipants
import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupChatroomFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupChatroomViewModel
import com.solnobex.android.groupchat.ui.chat.group.GroupMessageFragment
import com.solnobex.android.groupchat.ui.dialog.GroupChatroomLeaveBottomSheetFragment
import com.solnobex.android.groupchat.ui.dialog.LoadingDialog
import com.solnobex.android.groupchat.ui.dialog.ViewUserBottomSheetFragment
import com.solnobex.android.groupchat.ui.setting.SettingNotificationFragment
import com.solnobex.android.groupchat.utils.DeeplinkHandler
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.MessageUtils
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.utils.showToast
import app.resources.ChatsManager
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.ResourceIds
import com.solnobex.android.groupchat.data.models.chat.ChatroomRole
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.utils.DeeplinkEnum
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.QuickActionType
import com.solnobex.android.groupchat.data.models.chat.UserStatus
import com.solnobex.android.groupchat.utils.ImageLoader
import com.solnobex.android.groupchat.listener.ChatroomChangeListener
import app.database.NetworkManager
import app.customerchat.api.ChatApi
import app.ui.binding.DetailScreenBinding2

class GroupChatroomInfoFragment : BaseFragment<DetailScreenBinding2>(),
    GroupChatroomLeaveBottomSheetFragment.LeaveListener {
    private lateinit var groupChatroomViewModel: GroupChatroomViewModel
    /**
     * Null when the fragment was created without a chatroom. Every use goes through ?. or let, so
     * a null value turns requests and navigation into no-ops rather than crashes.
     */
    internal var chatroomInfo: ChatroomInfo? = null
    private lateinit var groupChatroomInfoUserListAdapter: GroupChatroomInfoUserListAdapter
    private lateinit var groupInfoAdminsListAdapter: GroupChatroomInfoUserListAdapter
    internal var callback: ChatroomChangeListener? = null
    private var loadingDialog: DialogFragment? = null
    private var listener: AnalyticsListener? = null
    /**
     * Y position of the last ACTION_DOWN on the description. Move events compare against this down
     * point, not against the previous move.
     */
    private var lastTouchY = 0f

    companion object {
        /**
         * Caps the member preview list, and is the threshold above which the "see all" summary row
         * appears.
         */
        private const val MAX_PREVIEW_COUNT = 10

        /**
         * A null chatroomInfo leaves the bundle empty. onCreate's containsKey check then fails and
         * the field stays null.
         */
        fun newInstance(chatroomInfo: ChatroomInfo?): GroupChatroomInfoFragment =
            GroupChatroomInfoFragment().apply {
                arguments = Bundle().apply {
                    if (chatroomInfo != null) {
                        putParcelable("chatroomInfo", chatroomInfo)
                    }
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            if (bundle.containsKey("chatroomInfo")) {
                // API 33 and later use the typed getParcelable overload. Older versions fall back
                // to the untyped call.
                chatroomInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable("chatroomInfo", ChatroomInfo::class.java)
                } else {
                    bundle.getParcelable("chatroomInfo")
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Analytics is only wired when the host implements AnalyticsListener. Otherwise every
        // pingGA call below is skipped through listener?.
        if (context is AnalyticsListener) listener = context
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DetailScreenBinding2 {
        return DetailScreenBinding2.inflate(inflater, container, false)
    }

    fun setCallback(value: ChatroomChangeListener) { this.callback = value }
    override fun hasSystemBarsStyle(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters. groupChatroomViewModel is lateinit and assigned in observeViewModel, so
        // loadParticipants and reloadChatroom must run after it or they throw
        // UninitializedPropertyAccessException.
        bindChatroomInfo()
        setupRecyclerViews()
        observeViewModel()
        loadParticipants()
        reloadChatroom()
    }

    override fun onResume() {
        super.onResume()
        // The screen view is reported only when the chat UI is visible and this fragment is on
        // top, so resuming behind another fragment sends nothing.
        if (ChatsManager.getInstance().isVisible() && FragmentNavigator.isTopFragment(this)) {
            listener?.pingGAScreen("chicchat_chatroom_info")
        }
    }

    private fun bindChatroomInfo() {
        loadingDialog = LoadingDialog()

        bindInfoButtons()
        bindEventButtons()

        bindHeader(chatroomInfo?.name, chatroomInfo?.description, chatroomInfo?.imageUrl)
        // The caption uses the count from the arguments, with 0 when there is no chatroom.
        // updateMemberCount writes a different view, so this caption is not refreshed from the
        // participants result.
        binding.captionText.text = getString(
            ResourceIds.memberCountFormat,
            chatroomInfo?.memberCount ?: 0
        )

        chatroomInfo?.let { info ->
            val ownerRole = ChatroomRole.OWNER.value
            val adminRole = ChatroomRole.ADMIN.value
            val userRole = info.userRoleInChatroom

            // Owners and admins get the edit icon. Owners additionally lose sectionLayout. Any
            // other role leaves both views as the layout defines them.
            if (userRole == ownerRole || userRole == adminRole) {
                binding.actionIcon.visibility = View.VISIBLE
                if (userRole == ownerRole) {
                    binding.sectionLayout.visibility = View.GONE
                }
            }
        }

        binding.summaryText.setOnSafeClickListener {
            val fragment = SettingNotificationFragment.newInstance(isGlobal = false, chatroomInfo)
            FragmentNavigator.navigate(fragment)
        }

        binding.footerText.setOnSafeClickListener {
            // The leave sheet lives in childFragmentManager, and this fragment implements its
            // LeaveListener, so confirmation arrives in onLeaveConfirmed.
            val bottomSheet = GroupChatroomLeaveBottomSheetFragment.newInstance(chatroomInfo)
            bottomSheet.show(childFragmentManager, "GroupChatroomLeaveBottomSheetFragment")
        }

        binding.navigationIcon.setOnSafeClickListener {
            FragmentNavigator.popBackStack()
        }

        binding.summaryLayout.setOnSafeClickListener {
            // The full member list opens only when a chatroom is known. A tap with no chatroom
            // does nothing.
            chatroomInfo?.let {
                val fragment = GroupChatroomInfoUserListFragment.newInstance(it)
                FragmentNavigator.navigate(fragment)
            }
        }

        binding.actionIcon.setOnSafeClickListener {
            val fragment = GroupChatroomInfoEditFragment.newInstance(chatroomInfo)
            // The edit screen gets a ChatroomEditListener that wraps this fragment.
            fragment.setCallback(ChatroomEditListener(this))
            FragmentNavigator.navigate(fragment)
        }

        binding.bodyText.movementMethod = ScrollingMovementMethod.getInstance()
        // Let the description scroll inside the parent until it reaches either end
        binding.bodyText.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                lastTouchY = event.y
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action == MotionEvent.ACTION_MOVE) {
                // The finger moved up, so the text scrolls toward its end. Once it cannot scroll
                // further down, the parent may intercept and scroll the page instead.
                if (lastTouchY > event.y && !binding.bodyText.canScrollVertically(1)) {
                    binding.bodyText.parent.requestDisallowInterceptTouchEvent(false)
                } else if (event.y > lastTouchY && !binding.bodyText.canScrollVertically(-1)) {
                    binding.bodyText.parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    binding.bodyText.parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            if (event.action == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false lets the TextView still handle the event, so ScrollingMovementMethod
            // keeps scrolling the description.
            false
        }

        binding.subtitleText.setOnSafeClickListener {
            // The report sheet receives the GROUP type plus the chatroom name and id, both of
            // which may be null.
            MessageUtils.showReportSheet(
                childFragmentManager,
                ChatroomType.GROUP,
                chatroomInfo?.name,
                chatroomInfo?.id
            )
        }
    }

    private fun setupRecyclerViews() {
        // The preview adapter is built with MAX_PREVIEW_COUNT, while the admins adapter uses its
        // default.
        groupChatroomInfoUserListAdapter = GroupChatroomInfoUserListAdapter(MAX_PREVIEW_COUNT).apply {
            setListener(object : UserActionListener {
                override fun onUserClicked(userInfo: ChatroomUserInfo) {
                    // The user sheet needs the viewer's role. When the role is null, let yields
                    // null, ?.show is skipped, and nothing opens.
                    chatroomInfo?.userRoleInChatroom?.let { userRoleInChatroom ->
                        ViewUserBottomSheetFragment.newInstance(
                            userInfo,
                            userRoleInChatroom
                        )
                    }?.show(childFragmentManager, "ViewUserBottomSheetFragment")
                }
            })
        }
        groupInfoAdminsListAdapter = GroupChatroomInfoUserListAdapter()
        groupInfoAdminsListAdapter.setListener(object : UserActionListener {
            override fun onUserClicked(userInfo: ChatroomUserInfo) {
                chatroomInfo?.userRoleInChatroom?.let { userRoleInChatroom ->
                    ViewUserBottomSheetFragment.newInstance(userInfo, userRoleInChatroom)
                }?.show(childFragmentManager, "ViewUserBottomSheetFragment")
            }
        })
        binding.relatedListSection.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.relatedListSection.recyclerView.adapter = groupChatroomInfoUserListAdapter

        binding.listSection.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.listSection.recyclerView.adapter = groupInfoAdminsListAdapter
    }

    private fun observeViewModel() {
        // A fresh network manager, API and repository are built here. ViewModelProvider only uses
        // the factory when the owner has no GroupChatroomViewModel yet.
        val networkManager = NetworkManager.get(requireContext())
        val chatApi = ChatApi(networkManager)
        val repository = ChatRepository(chatApi)
        // Share the view model with the open chatroom screen when there is one
        val viewModelOwner: Fragment = ChatsManager.getInstance().fragmentManagerRef?.get()?.let { fragmentManager ->
            Log.d("FragmentUtils", "find fragment => " + GroupChatroomFragment::class.java.simpleName)
            // If there is no stored fragment manager, or no fragment with that tag, the elvis
            // falls back to this fragment, so the view model is scoped to this screen alone.
            fragmentManager.findFragmentByTag(GroupChatroomFragment::class.java.simpleName) as GroupChatroomFragment?
        } ?: this
        groupChatroomViewModel = ViewModelProvider(viewModelOwner, GroupChatroomViewModel(repository).createFactory())
            .get(GroupChatroomViewModel::class.java)

        // Admins
        groupChatroomViewModel.getInviteLiveData().observe(viewLifecycleOwner) { networkResult ->
            when (networkResult) {
                is NetworkResult.Success<*> -> {
                    // The payload is cast unchecked to a user list. Null data leaves the container
                    // and the adapter unchanged.
                    val adminsList = networkResult.data as List<ChatroomUserInfo>?
                    adminsList?.let {
                        binding.listSection.container.visibility = View.VISIBLE
                        groupInfoAdminsListAdapter.updateItems(it)
                    }
                }
                is NetworkResult.Error -> {
                    // On error the admins section is hidden, and a toast appears only when the
                    // error carries a message.
                    binding.listSection.container.visibility = View.GONE
                    networkResult.error?.message?.let {
                        showToast(it)
                    }
                }
                else -> {}
            }
        }

        // Group Chat Participants
        groupChatroomViewModel.getUrlPreviewLiveData().observe(viewLifecycleOwner) { event ->
            when (val networkResult = (event as Triple<*, *, *>).second) {
                is NetworkResult.Success<*> -> {
                    binding.relatedListSection.container.visibility = View.VISIBLE
                    val participants = networkResult.data as ChatroomParticipants?
                    updateMemberCount(participants?.count ?: 0L)
                    participants?.dataList?.let {
                        var dataList = it
                        // For example, 25 participants are trimmed to a subList view of the first
                        // 10. Lists of 10 or fewer pass through whole.
                        if (it.size > MAX_PREVIEW_COUNT) dataList = it.subList(0, MAX_PREVIEW_COUNT)
                        groupChatroomInfoUserListAdapter.updateItems(
                            dataList
                        )
                    }
                }
                is NetworkResult.Error -> {
                    binding.relatedListSection.container.visibility = View.GONE
                    networkResult.error?.message?.let {
                        showToast(it)
                    }
                }
                else -> {}
            }
        }

        groupChatroomViewModel.chatroomInfo.observe(viewLifecycleOwner) {
            it?.let {
                // Later clicks and requests use this newer chatroom instead of the one from the
                // arguments.
                chatroomInfo = it
                ImageLoader.loadImage(
                    binding.mainImage,
                    it.imageUrl,
                    DrawableIds.placeholderImage,
                    width = dpToPx(120),
                    height = dpToPx(120)
                )

                 binding.primaryImageRow.content.visibility = View.VISIBLE
                 binding.primaryImageRow.subtitleText.text =
                     if (it.userStatusInChatroom != UserStatus.BLOCKED.value) (it.pinnedInfo?.count ?: "").toString() else ""
                 val userStatusInChatroom = it.userStatusInChatroom
                 val status = UserStatus.JOINED.value
                 val userRoleInChatroom = it.userRoleInChatroom
                 val ownerRole = ChatroomRole.OWNER.value
                 val adminRole = ChatroomRole.ADMIN.value
                 // The notes row is hidden only for a joined owner or admin. A null status, or any
                 // other role or status, shows it.
                 if (userStatusInChatroom != null && userStatusInChatroom == status && (userRoleInChatroom == ownerRole || userRoleInChatroom == adminRole)) {
                     hideJoinPrompt()
                 } else {
                     showJoinPrompt()
                 }
            }
        }

        // This observer and the next two ignore loading and error states. Each success re-runs
        // both requests so the lists and chatroom reload.
        groupChatroomViewModel.getChangedRoleLiveData().observe(viewLifecycleOwner) {
            if (it is NetworkResult.Success<*>) {
                loadParticipants()
                reloadChatroom()
            }
        }
        groupChatroomViewModel.getDeleteMessageLiveData().observe(viewLifecycleOwner) {
            if (it is NetworkResult.Success<*>) {
                loadParticipants()
                reloadChatroom()
            }
        }
        groupChatroomViewModel.getPinMessageLiveData().observe(viewLifecycleOwner) {
            if (it is NetworkResult.Success<*>) {
                loadParticipants()
                reloadChatroom()
            }
        }
    }

    internal fun bindHeader(name: String?, description: String?, img: String?) {
        ImageLoader.loadImage(
            binding.mainImage,
            img,
            DrawableIds.placeholderImage,
            width = dpToPx(120),
            height = dpToPx(120)
        )
        binding.headlineText.text = name
        binding.bodyText.text = description
        binding.listSection.titleView.text = getString(ResourceIds.membersTitle)

        // Hide primaryText if description is null/empty
        if (description.isNullOrEmpty()) {
            binding.bodyText.visibility = View.GONE
        } else {
            binding.bodyText.visibility = View.VISIBLE
            binding.bodyText.text = description
        }
    }

    private fun updateMemberCount(count: Long) {
        binding.relatedListSection.titleView.text = getString(ResourceIds.memberCountLabel, count)
        // For example, 11 members show the summary row and the expanded background, while exactly
        // 10 hide the row and use the collapsed background.
        if (count > MAX_PREVIEW_COUNT) {
            binding.summaryLayout.visibility = View.VISIBLE
            binding.relatedListSection.recyclerView.setBackgroundResource(DrawableIds.bgExpanded)
        } else {
            binding.summaryLayout.visibility = View.GONE
            binding.relatedListSection.recyclerView.setBackgroundResource(DrawableIds.bgCollapsed)
        }
    }

    private fun loadParticipants()  {
        // This passes the chatroom id and a JOINED-only status filter to deleteMessages. Without a
        // chatroom nothing is sent.
        chatroomInfo?.let {
            groupChatroomViewModel.deleteMessages(it.id, listOf(UserStatus.JOINED.value))
        }

    }

    private fun reloadChatroom() {
        chatroomInfo?.let {
            // Requests the INIT load for joined users with a limit of 10, the same figure as
            // MAX_PREVIEW_COUNT.
            groupChatroomViewModel.callApiAction(LoadType.INIT, it.id, listOf(UserStatus.JOINED.value), limit = 10)
        }
    }

    override fun statusBarColor(): Int {
        return ContextCompat.getColor(requireContext(), ColorRes.pageBackground)
    }

    private fun openGroupMessage(type: Int) {
        // Without a chatroom the id falls back to -1 and the role and status are null. The type
        // value comes from the row tapped in bindEventButtons.
        val chatroomId = chatroomInfo?.id ?: -1L
        val chatroomRole = chatroomInfo?.userRoleInChatroom
        val userStatus = chatroomInfo?.userStatusInChatroom
        GroupMessageFragment.newInstance(chatroomId, type, chatroomRole, userStatus).apply {
            FragmentNavigator.navigate(this)
        }
    }

    private fun bindInfoButtons() {
        binding.spaceRow.apply {
            // Share
            leftLabel.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.shareIcon, 0, 0)
            leftLabel.text = getString(ResourceIds.shareLabel)
            leftLabel.setOnSafeClickListener {
                // The share text combines the headline as currently displayed with a URL of the
                // form host/groupchat/chatroom/id, for example ".../groupchat/chatroom/42" for id
                // 42.
                var shareText = getString(
                    ResourceIds.shareMessageFormat,
                    this@GroupChatroomInfoFragment.binding.headlineText.text,
                    "${ChatsManager.getInstance().settings?.appHost}/groupchat/chatroom/${chatroomInfo?.id}"
                )

                Util.shareText(requireContext(), shareText)
                listener?.pingGAEvent(
                    "chicchat_chatroom_chatroom_info", "share_group",
                    Util.joinLabels(chatroomInfo?.id.toString()), 0L
                )
            }

            // Store
            rightLabel.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.storeIcon, 0, 0)
            rightLabel.text = getString(ResourceIds.storeLabel)
            rightLabel.setOnSafeClickListener {
                // Opens the store via linkId, with a back URL that deeplinks to this chatroom's
                // path.
                DeeplinkHandler.handleActionUrl(
                    actionEnum = QuickActionType.STORE,
                    customUrl = chatroomInfo?.linkId,
                    backUrl = DeeplinkHandler.buildDeeplinkUrl("${DeeplinkEnum.Chatroom.path}/${chatroomInfo?.id}")
                )
                listener?.pingGAEvent(
                    "chicchat_chatroom_chatroom_info", "go_to_store",
                    Util.joinLabels(chatroomInfo?.id.toString(), chatroomInfo?.linkId.toString()), 0L
                )
            }

            // Hide the store button and the button row if there is no linkId
            if (chatroomInfo?.linkId.isNullOrEmpty()) {
                rightLabel.visibility = View.GONE
                root.visibility = View.GONE
            }
        }
    }

    private fun hideJoinPrompt() {
        binding.extraImageRow.content.visibility = View.GONE
        // The links row stays visible in both states. Only the notes row toggles.
        binding.secondaryImageRow.content.visibility =View.VISIBLE
    }

    private fun showJoinPrompt() {
        binding.extraImageRow.content.visibility = View.VISIBLE
        binding.secondaryImageRow.content.visibility =View.VISIBLE
    }

    private fun bindEventButtons() {
        //Events
        binding.primaryImageRow.iconStart.setImageResource(DrawableIds.eventsIcon)
        binding.primaryImageRow.titleText.text = getString(ResourceIds.eventsLabel)
        binding.primaryImageRow.subtitleText.visibility = View.VISIBLE
        binding.primaryImageRow.iconEnd.visibility = View.VISIBLE
        binding.primaryImageRow.content.setOnSafeClickListener {
            // The rows map to openGroupMessage types as follows: events to 1, links to 2, notes to
            // 3.
            openGroupMessage(1)
        }

        // Notes
        binding.extraImageRow.iconStart.setImageResource(DrawableIds.notesIcon)
        binding.extraImageRow.titleText.text = getString(ResourceIds.notesLabel)
        binding.extraImageRow.content.setOnSafeClickListener {
            openGroupMessage(3)
        }

        // Links
        binding.secondaryImageRow.iconStart.setImageResource(DrawableIds.linksIcon)
        binding.secondaryImageRow.divider.visibility = View.GONE
        binding.secondaryImageRow.titleText.text = getString(ResourceIds.linksLabel)
        binding.secondaryImageRow.content.setOnSafeClickListener {
            openGroupMessage(2)
        }
    }

    override fun onLeaveConfirmed() {
        // Calls loadPinnedMessages with the chatroom id when one is known. The analytics event is
        // sent either way.
        chatroomInfo?.let { groupChatroomViewModel.loadPinnedMessages(it.id) }
        listener?.pingGAEvent(
            "chicchat_chatroom_chatroom_info", "leave_group",
            Util.joinLabels(chatroomInfo?.id.toString()), 0L
        )
    }
}
