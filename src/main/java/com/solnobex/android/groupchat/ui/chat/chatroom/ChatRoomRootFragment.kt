/*
 * Hosts a chat room screen: a toolbar with the group avatar, name, back button and overflow menu
 * sits above a tab layout that switches between a chat fragment and a group-event fragment sharing
 * one container. onCreate reads the arguments and builds the child fragments. onViewCreated then
 * sets up the toolbar, the tabs and the ViewModel observers, in that order, because the observers
 * use the loading dialog that the toolbar setup creates. LiveData from ChatroomViewModel fills the
 * header and turns role, removal, block and leave results into a loading dialog and toasts. Member
 * actions arrive through the ViewUserBottomSheetFragment.Listener callbacks and are forwarded to
 * the ViewModel with this room's id.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.listener.AnalyticsTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.solnobex.android.groupchat.listener.GroupInfoCallback
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.BlockUserModel
import com.solnobex.android.groupchat.data.models.chat.ChangedRoleModel
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.chat.groupinfo.GroupInfoFragment
import com.solnobex.android.groupchat.ui.chat.notification.NotificationFragment
import com.solnobex.android.groupchat.ui.dialog.CommonDialog
import com.solnobex.android.groupchat.ui.dialog.LoadingDialog
import com.solnobex.android.groupchat.ui.dialog.ViewUserBottomSheetFragment
import com.solnobex.android.groupchat.data.models.chat.ChatroomRole
import com.solnobex.android.groupchat.data.models.chat.UserStatus
import core.CustomerChatroomType
import com.talterio.android.hktvmall.R
import com.solnobex.android.groupchat.data.database.AppDatabase
import databinding.ChatroomBinding
import com.solnobex.android.groupchat.data.repository.DatabaseDataSource
import com.solnobex.android.groupchat.data.repository.ChatRepository
import utils.CommonUtils
import com.solnobex.android.groupchat.utils.DialogHelper
import com.solnobex.android.groupchat.utils.createFactory
import utils.dp
import utils.setOnClick
import utils.setOnMenuItemClick
import com.solnobex.android.groupchat.utils.showToast
import utils.update

class ChatRoomRootFragment : BaseFragment(), ViewUserBottomSheetFragment.Listener {
    private lateinit var chatroomViewModel: ChatroomViewModel
    /**
     * Lateinit and assigned in setupToolbar. Every result observer calls show or dismiss on it, so
     * setupToolbar must run before observeViewModel, or the first emission throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var alertDialog: DialogFragment
    /**
     * Non-null only between onCreateView and onDestroyView. requireBinding and the binding!! calls
     * throw a NullPointerException outside that window.
     */
    private var binding: ChatroomBinding? = null
    private var chatFragment: ChatRoomFragment? = null
    /**
     * Index equals tab position: 0 is the chat fragment and 1 is the group-event fragment.
     * readArguments fills it, and setupTabs and showTabFragment index into it.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Holds -1 only until readArguments runs in onCreate. After that it holds the argument, or 0
     * if the key was never put, since Bundle.getLong defaults to 0.
     */
    var chatroomId: Long = -1
        private set
    private var messageId: Long = -1
    private var autoJoin: Boolean = false
    private var chatroomInfo: ChatroomInfo? = null
    private var analytics: AnalyticsTracker? = null

    companion object {
        /**
         * The messageId and autoJoin keys are written only when non-null. Leaving them out makes
         * readArguments fall back to -1 and false.
         */
        fun newInstance(chatroomId: Long, messageId: Long? = null, autoJoin: Boolean? = null) = ChatRoomRootFragment().apply {
            arguments = Bundle().apply {
                putLong("chatroomId", chatroomId)
                messageId?.let { putLong("messageId", it) }
                autoJoin?.let { putBoolean("autoJoin", it) }
            }
        }
    }

    private fun observeViewModel() {
        // ViewModelProvider is scoped to this fragment. The factory is used only when no
        // ChatroomViewModel exists yet in its store, so on a later view the database, repository
        // and factory built here are discarded and the existing instance is returned.
        chatroomViewModel = AppDatabase.getInstance(requireContext())
            .let { DatabaseDataSource(it) }
            .let { ChatRepository(it) }
            .let { ChatroomViewModel(it).createFactory() }
            .let { ViewModelProvider(this, it) }
            .let { it[ChatroomViewModel::class.java] }

        // Null emissions are ignored. The latest non-null room is cached in chatroomInfo so the
        // overflow menu and group info screen can read it without going back to the LiveData.
        chatroomViewModel.chatroomInfo.observe(viewLifecycleOwner) {
            it?.let { chatroom ->
                chatroomInfo = chatroom
                requireBinding().tvGroupName.text = chatroom.name
                // The image URL is resized to a 32dp square to match the header icon. The result
                // is null when the room has no image.
                val icon = chatroom.imageUrl?.let { url ->
                    CommonUtils.resizeImageUrl(url, 32.dp, 32.dp)
                }
                Glide.with(binding!!.ivGroup)
                    .load(icon)
                    .placeholder(R.drawable.chat_ic_account_default)
                    .circleCrop()
                    .into(binding!!.ivGroup)
                // Runs on every emission. Users not JOINED lose the header click handlers. For
                // joined users the handlers are set again and the joined members are requested
                // again each time the room info changes.
                if (chatroom.userStatusInChatroom != UserStatus.JOINED.value) {
                    binding!!.ivGroup.setOnClick(null)
                    binding!!.tvGroupName.setOnClick(null)
                } else {
                    binding!!.ivGroup.setOnClick(FirstClickHandler(this))
                    binding!!.tvGroupName.setOnClick(SecondClickHandler(this))
                    chatroomViewModel.loadChatroomUsers(
                        chatroomId = chatroom.id,
                        userStatuses = listOf(UserStatus.JOINED.value)
                    )
                }
            }
        }

        // For idPairResult, idResult and deleteMessageResult only errors with a message produce a
        // toast here. Loading and success are ignored.
        chatroomViewModel.idPairResult.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Error -> {
                    it.error?.message?.let { errorMessage ->
                        showToast(errorMessage)
                    }
                }
                else -> Unit
            }
        }

        chatroomViewModel.idResult.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Error -> {
                    it.error?.message?.let { errorMessage ->
                        showToast(errorMessage)
                    }
                }
                else -> Unit
            }
        }

        chatroomViewModel.deleteMessageResult.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Error -> {
                    it.error?.message?.let { errorMessage ->
                        showToast(errorMessage)
                    }
                }
                else -> Unit
            }
        }

        // Loading shows the shared LoadingDialog under the tag "LoadingDialog". Any other state
        // dismisses it first and then reports the outcome.
        chatroomViewModel.changeRoleResult.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Loading -> {
                    alertDialog.show(childFragmentManager, "LoadingDialog")
                }
                else -> {
                    alertDialog.dismiss()
                    when (it) {
                        is NetworkResult.Success -> {
                            it.data?.let { data ->
                                when (data.first) {
                                    ChatroomRole.ADMIN.value -> {
                                        showToast(getString(R.string.toast_set_admin_done))
                                    }
                                    else -> {
                                        showToast(getString(R.string.toast_set_participant_done))
                                    }
                                }
                            }
                        }
                        is NetworkResult.Error -> {
                            it.error?.message?.let { errorMessage ->
                                showToast(errorMessage)
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }

        chatroomViewModel.removeUserResult.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Loading -> {
                    alertDialog.show(childFragmentManager, "LoadingDialog")
                }
                else -> {
                    alertDialog.dismiss()
                    when (it) {
                        is NetworkResult.Success -> {
                            showToast(getString(R.string.toast_remove_done))
                        }
                        is NetworkResult.Error -> {
                            it.error?.message?.let { errorMessage ->
                                showToast(errorMessage)
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }

        chatroomViewModel.blockUserResult.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Loading -> {
                    alertDialog.show(childFragmentManager, "LoadingDialog")
                }
                else -> {
                    alertDialog.dismiss()
                    when (it) {
                        is NetworkResult.Success -> {
                            showToast(getString(R.string.toast_block_done))
                        }
                        is NetworkResult.Error -> {
                            it.error?.message?.let { errorMessage ->
                                showToast(errorMessage)
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }

        // This observer has no Loading branch and dismisses the dialog on every emission. On
        // success the cached room info is marked LEFT before the toast and before this fragment is
        // popped by its class simple name.
        chatroomViewModel.leaveChatroomResult.observe(viewLifecycleOwner) {
            alertDialog.dismiss()
            when (it) {
                is NetworkResult.Success -> {
                    chatroomViewModel.chatroomInfo.update {
                        it.userStatusInChatroom = UserStatus.LEFT.value
                    }
                    showToast(getString(R.string.toast_left_chatroom))

                    DialogHelper.popFragment(parentFragmentManager, ChatRoomRootFragment::class.java.simpleName)
                }
                is NetworkResult.Error -> {
                    it.error?.message?.let { errorMessage ->
                        showToast(errorMessage)
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Passes the currently cached chatroomInfo, which is still null if the room has not loaded
     * yet. The callback keeps the header in step with edits made on the group info screen.
     */
    private fun openGroupInfo() {
        DialogHelper.addFragment(
            GroupInfoFragment.newInstance(chatroomInfo).apply {
                setCallback(object : GroupInfoCallback {
                    override fun onInfoChanged(chatroomName: String, chatroomDes: String, chatroomImageUrl: String?) {
                        // When name, description and image all equal the current LiveData value,
                        // only the header is redrawn. Otherwise ChatroomInfoUpdater writes the new
                        // values into the LiveData first, and then the header is redrawn the same
                        // way.
                        if (chatroomViewModel.chatroomInfo.value?.name == chatroomName &&
                            chatroomViewModel.chatroomInfo.value?.description == chatroomDes &&
                            chatroomViewModel.chatroomInfo.value?.imageUrl == chatroomImageUrl) {
                            requireBinding().tvGroupName.text = chatroomName
                            Glide.with(binding!!.ivGroup)
                                .load(chatroomImageUrl)
                                .placeholder(R.drawable.chat_ic_account_default)
                                .circleCrop()
                                .into(binding!!.ivGroup)
                        } else {
                            chatroomViewModel.chatroomInfo.update(
                                ChatroomInfoUpdater(chatroomName, chatroomDes, chatroomImageUrl)
                            )
                            requireBinding().tvGroupName.text = chatroomName
                            Glide.with(binding!!.ivGroup)
                                .load(chatroomImageUrl)
                                .placeholder(R.drawable.chat_ic_account_default)
                                .circleCrop()
                                .into(binding!!.ivGroup)
                        }
                    }
                })
            }
        )
    }

    /**
     * Builds the overflow menu every time it opens, so item visibility reflects the latest cached
     * room info.
     */
    private fun showMoreMenu(view: View) {
        PopupMenu(context, view).apply {
            inflate(R.menu.menu_group_details)

            val notificationMenuItem = menu.findItem(R.id.notification)
            val groupLeaveMenuItem = menu.findItem(R.id.group_leave)
            val groupInfoMenuItem = menu.findItem(R.id.group_info)
            // Tints the whole leave title red by spanning from 0 to the text length.
            val text = SpannableString(groupLeaveMenuItem.title).apply {
                setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.color_red, null)),
                    0,
                    length,
                    0
                )
            }
            groupLeaveMenuItem.title = text

            // A null chatroomInfo counts as not joined. Before the room loads, notification, leave
            // and group info are therefore hidden and copy_link stays visible.
            val isUserBelongToChatroom = chatroomInfo?.userStatusInChatroom == UserStatus.JOINED.value
            when {
                !isUserBelongToChatroom -> {
                    notificationMenuItem.isVisible = false
                    groupLeaveMenuItem.isVisible = false
                    groupInfoMenuItem.isVisible = false
                }
                // The owner keeps group info and notification but cannot see the leave item.
                // Admins and participants see all items.
                chatroomInfo?.userRoleInChatroom == ChatroomRole.OWNER.value -> {
                    groupLeaveMenuItem.isVisible = false
                }
            }

            setOnMenuItemClick { item ->
                when (item.itemId) {
                    R.id.group_info -> {
                        openGroupInfo()

                        true
                    }
                    R.id.copy_link -> {
                        // The shared link joins the app host from the chat settings with this
                        // room's id. The chatroomInfo name is replaced by an empty string when it
                        // is not loaded.
                        val webUrl = "${CustomerChatroomType.getInstance().chatsSettings?.appHost}/groupchat/chatroom/$chatroomId"
                        val linkContent = getString(R.string.chatroom_link_content, chatroomInfo?.name ?: "", webUrl)
                        CommonUtils.copyToClipboard(requireContext(), linkContent)
                        // analytics is null when the host activity does not implement
                        // AnalyticsTracker, and then no event is sent.
                        analytics?.pingGAEvent(
                            "Group Chat",
                            "group_tab_menu_copy_link",
                            CommonUtils.buildEventLabel(arrayOf(CustomerChatroomType.getInstance().userId, chatroomInfo?.id.toString())),
                            0L
                        )

                        true
                    }
                    R.id.notification -> {
                        DialogHelper.addFragment(NotificationFragment.newInstance(chatroomId, chatroomInfo?.userRoleInChatroom))
                        true
                    }
                    R.id.group_leave -> {
                        // Opens a CommonDialog with LeaveGroupCallback bound to this fragment as
                        // its listener. No leave request is sent from this branch itself.
                        CommonDialog.newInstance(1).apply {
                            setListener(LeaveGroupCallback(this@ChatRoomRootFragment))
                        }.show(childFragmentManager, CommonDialog::class.java.simpleName)

                        true
                    }
                    else -> false
                }
            }
            gravity = Gravity.TOP or Gravity.END
        }.show()
    }

    /**
     * position must be a valid index into fragments, otherwise IndexOutOfBoundsException. The
     * previously current fragment is hidden, the new one is recorded as current, and then it is
     * shown, each step in its own transaction.
     */
    private fun showTabFragment(position: Int) {
        val showFragment = fragments[position]
        getCurrentFragment()?.let {
            childFragmentManager.beginTransaction()
                .hide(it)
                .h()
        }
        setCurrentFragment(showFragment)
        childFragmentManager.beginTransaction()
            .show(showFragment)
            .h()
    }

    private fun requireBinding(): ChatroomBinding {
        return binding!!
    }

    /**
     * Called from onCreate. After recreation the child fragment manager may already hold restored
     * children under their class-simple-name tags. Looking them up first reuses those instances
     * instead of creating duplicates.
     */
    private fun readArguments() {
        arguments?.apply {
            chatroomId = getLong("chatroomId")
            // A missing messageId becomes -1 and a missing autoJoin becomes false.
            messageId = getLong("messageId", -1)
            autoJoin = getBoolean("autoJoin")
        }

        chatFragment = (childFragmentManager.findFragmentByTag(ChatRoomFragment::class.java.simpleName) as? ChatRoomFragment)
            ?: ChatRoomFragment.newInstance(
                chatroomId = chatroomId,
                messageId = messageId,
                autoJoin = autoJoin
            )
        // The initial message and auto-join flags only apply to the first chat fragment.
        messageId = -1
        autoJoin = false
        // The order of adding here fixes the tab mapping: chat first at 0, group events second at
        // 1.
        fragments.add(chatFragment!!)
        fragments.add(
            childFragmentManager.findFragmentByTag(GroupEventFragment::class.java.simpleName)
                ?: GroupEventFragment.newInstance(chatroomId)
        )
    }

    @SuppressLint("InflateParams")
    private fun setupTabs() {
        // Each title in R.array.chatroom_tab indexes fragments. An array with more than two titles
        // would throw IndexOutOfBoundsException here. The first tab hides its icon and the other
        // tabs show it.
        resources.getStringArray(R.array.chatroom_tab).forEachIndexed { index, s ->
            val tab = requireBinding().tabLayout.newTab()
            // Inflated without a parent because TabLayout attaches the custom view itself. That is
            // why the InflateParams lint warning is suppressed.
            val tabLayout = LayoutInflater.from(context).inflate(R.layout.tab_item, null)
            val tabIcon = tabLayout.findViewById<AppCompatImageView>(R.id.tab_icon)
            val tabTitle = tabLayout.findViewById<AppCompatTextView>(R.id.tab_title)

            if (index == 0) {
                tabIcon.visibility = View.GONE
            } else {
                tabIcon.visibility = View.VISIBLE
            }
            tabTitle.text = s

            tab.setCustomView(tabLayout)
            requireBinding().tabLayout.addTab(tab)
            // Every tab's fragment that is not already in the container is added right away. All
            // of them except index 0 start hidden, so switching tabs only toggles visibility and
            // keeps each fragment's state.
            childFragmentManager.beginTransaction()
                .apply {
                    // The isAdded check keeps restored fragments from being added twice. New ones
                    // get their class simple name as tag, which is what readArguments looks up.
                    if (!fragments[index].isAdded) {
                        add(R.id.container, fragments[index], fragments[index].javaClass.simpleName)
                    }
                    if (index != 0) {
                        hide(fragments[index])
                    }
                }.h()
        }
        requireBinding().tabLayout.c(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // Shows the tab's fragment and logs the tab analytics event. Position 0 logs
            // group_tab_chatroom and any other position logs group_tab_highlights.
            override fun onTabSelected(tab: TabLayout.Tab) {
                showTabFragment(tab.position)

                if (tab.position == 0) {
                    analytics?.pingGAEvent(
                        "Group Chat",
                        "group_tab_chatroom",
                        CommonUtils.buildEventLabel(arrayOf(CustomerChatroomType.getInstance().userId, chatroomInfo?.id.toString())),
                        0L
                    )
                } else {
                    analytics?.pingGAEvent(
                        "Group Chat",
                        "group_tab_highlights",
                        CommonUtils.buildEventLabel(arrayOf(CustomerChatroomType.getInstance().userId, chatroomInfo?.id.toString())),
                        0L
                    )
                }
            }

        })
        // TabLayout already selects the first tab when it is added, before this listener exists,
        // so no selection event fires. This call makes the chat fragment current and visible
        // explicitly.
        showTabFragment(0)
    }

    private fun setupToolbar() {
        // Creating the loading dialog here is what lets observeViewModel run after this method.
        alertDialog = LoadingDialog()
        requireBinding().ivBack.setOnClick {
            (it.context as? Activity)?.onBackPressed()
        }
        requireBinding().ivMore.setOnClick {
            showMoreMenu(it)
        }
    }

    /**
     * Selects only when the position differs from the current one, so reselecting never logs
     * analytics twice. An out-of-range position does nothing because getTabAt returns null.
     */
    fun selectTab(position: Int) {
        if (requireBinding().tabLayout.selectedTabPosition != position) {
            requireBinding().tabLayout.getTabAt(position)?.select()
        }
    }

    override fun onBlockUser(userInfo: ChatroomUserInfo) {
        // Every block request carries the same fixed reason text. Nothing is sent when the user id
        // is null.
        val block = BlockUserModel(
            reason = "block reason"
        )
        userInfo.id?.let {
            chatroomViewModel.blockUser(
                chatroomId = chatroomId,
                userId = it,
                block = block
            )
        }
    }

    override fun onChangeRole(userInfo: ChatroomUserInfo) {
        // Toggles the role: ADMIN becomes PARTICIPANT and PARTICIPANT becomes ADMIN. Any other
        // role, such as OWNER, yields null and no request is made.
        val roleModel = when (userInfo.roleInChatroom) {
            ChatroomRole.ADMIN.value -> {
                ChangedRoleModel(
                    changedRole = ChatroomRole.PARTICIPANT.value
                )
            }
            ChatroomRole.PARTICIPANT.value -> {
                ChangedRoleModel(
                    changedRole = ChatroomRole.ADMIN.value
                )
            }
            else -> {
                null
            }
        }
        // Both checks are needed. A missing id or an unchanged role skips the call, and the null
        // check also lets userInfo.id be passed as non-null.
        if (userInfo.id != null && roleModel != null) {
            chatroomViewModel.changeRole(
                chatroomId = chatroomId,
                userId = userInfo.id,
                roleModel = roleModel
            )
        }
    }

    override fun onRemoveUser(userInfo: ChatroomUserInfo) {
        // Nothing is sent when the user id is null. The outcome is reported through the
        // removeUserResult observer.
        userInfo.id?.let {
            chatroomViewModel.removeUser(
                chatroomId = chatroomId,
                userId = it
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host only provides analytics if it implements AnalyticsTracker. Otherwise every
        // analytics call in this fragment is skipped.
        if (context is AnalyticsTracker) {
            analytics = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the arguments here, before any view exists, ensures fragments is filled before
        // setupTabs indexes it.
        readArguments()
    }

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        binding = ChatroomBinding.inflate(layoutInflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view. Clearing the binding drops the view references until the
        // next onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters. The toolbar creates the loading dialog that the observers use, and the
        // tabs must exist before observers change header or tab state.
        setupToolbar()
        setupTabs()
        observeViewModel()
    }
}
