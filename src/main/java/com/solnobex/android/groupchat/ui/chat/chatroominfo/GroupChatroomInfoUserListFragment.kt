/*
 * Shows a paged list of a chatroom's joined members and keeps that list and a member-count title
 * in step with role changes, removals and blocks. Data comes from a GroupChatroomViewModel, shared
 * with the chatroom screen when that screen can be found. Page results arrive on
 * getUrlPreviewLiveData as a Triple of load type, result and a skip flag. INIT replaces the
 * adapter items and LOAD_FORWARD appends them. pageOffset and memberCount are shared by the scroll
 * listener, the LiveData observers and the adapter callbacks.
 */
package com.solnobex.android.groupchat.ui.chat.chatroominfo

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.customerchat.api.ChatApi

import com.solnobex.android.groupchat.listener.AnalyticsListener

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.ChatroomParticipants
import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupChatroomFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupChatroomViewModel
import com.solnobex.android.groupchat.ui.dialog.LoadingDialog
import com.solnobex.android.groupchat.ui.dialog.ViewUserBottomSheetFragment
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.hasEnoughItems
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.utils.showToast

import app.resources.ChatsManager
import app.resources.ColorRes
import app.resources.ResourceIds

import app.ui.binding.RecyclerScreenBinding

import com.solnobex.android.groupchat.data.models.chat.ChatroomRole
import com.solnobex.android.groupchat.data.models.chat.UserStatus as ChatroomUserState
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.UserStatus

import app.database.NetworkManager

import com.solnobex.android.groupchat.utils.EndlessScrollListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GroupChatroomInfoUserListFragment : BaseFragment<RecyclerScreenBinding>() {
    /**
     * Stays null when no argument was supplied; loadUsers and onLoadMore then send no request.
     */
    private var chatroomInfo: ChatroomInfo? = null

    /**
     * One LoadingDialog instance, created in setupBackButton, is shown and dismissed by all three
     * action observers.
     */
    private lateinit var alertDialog: DialogFragment

    /**
     * Set only when the host context implements AnalyticsListener; otherwise screen pings are
     * skipped.
     */
    private var listener: AnalyticsListener? = null
    private lateinit var chatViewModel: GroupChatroomViewModel

    private lateinit var groupChatroomInfoUserListAdapter: GroupChatroomInfoUserListAdapter

    private lateinit var loadMoreScrollListener: EndlessScrollListener

    /**
     * Starts from the server's count and drops by one on each remove or block callback; it can go
     * below zero, which refreshTitle shows as 0.
     */
    private var memberCount = 0
    /**
     * Page index passed to callApiAction. It rises before each load-more request and falls back
     * after a failed one, so the same page is requested again.
     */
    private var pageOffset = 0

    override fun statusBarColor(): Int =
        ContextCompat.getColor(requireContext(), ColorRes.screenColor)

    override fun hasSystemBarsStyle(): Boolean =
        true

    companion object {
        fun newInstance(chatroomInfo: ChatroomInfo?): GroupChatroomInfoUserListFragment {
            return GroupChatroomInfoUserListFragment().apply {
                arguments = Bundle().apply {
                    // The key is written only for a non-null value, so onCreate's containsKey
                    // check leaves chatroomInfo null otherwise.
                    chatroomInfo?.let { putParcelable("chatroomInfo", it) }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AnalyticsListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = arguments
        if (extras != null && extras.containsKey("chatroomInfo")) {
            chatroomInfo = extras.getParcelable("chatroomInfo")
        }
    }

    override fun onResume() {
        super.onResume()
        // Pings only when ChatsManager reports the chat UI visible and the navigator marks this
        // fragment trackable.
        if (ChatsManager.getInstance().isVisible() && FragmentNavigator.isTrackable(this)) {
            listener?.pingGAScreen("chicchat_chatroom_info_see_all")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: loadUsers needs the lateinit chatViewModel from observeViewModel, and the
        // observers use the adapter from setupRecyclerView.
        setupBackButton()
        setupRecyclerView()
        observeViewModel()
        loadUsers()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerScreenBinding {
        return RecyclerScreenBinding.inflate(inflater, container, false)
    }

    private fun setupBackButton() {
        alertDialog = LoadingDialog()
        binding.includedHeader.ivBack.setOnSafeClickListener {
            // Pops the host fragment manager held by ChatsManager, not this fragment's own
            // manager; nothing happens if that reference is gone.
            ChatsManager.getInstance().fragmentManagerRef?.get()?.popBackStack()
        }
    }

    private fun observeViewModel() {
        val networkManager = NetworkManager.get(requireContext())
        val repository = ChatRepository(ChatApi(networkManager))

        // Share the view model with the chatroom screen when it is still in the host's fragment manager
        val parentFragment = ChatsManager.getInstance().fragmentManagerRef?.get()?.let { fragmentManager ->
            Log.d("FragmentUtils", "find fragment => ${GroupChatroomFragment::class.java.simpleName}")
            fragmentManager.findFragmentByTag(GroupChatroomFragment::class.java.simpleName) as GroupChatroomFragment?
        }

        // ViewModelProvider uses the factory only when the owner holds no GroupChatroomViewModel
        // yet; otherwise it returns the existing instance and its LiveData.
        val factory = GroupChatroomViewModel(repository).createFactory()
        // With the chatroom fragment found under its simple class name tag, results are shared
        // with it; otherwise the view model is scoped to this fragment alone.
        chatViewModel = if (parentFragment != null) {
            ViewModelProvider(parentFragment, factory)
        } else {
            ViewModelProvider(this, factory)
        }.get(GroupChatroomViewModel::class.java)

        chatViewModel.getChangedRoleLiveData().observe(
            viewLifecycleOwner,
            Observer { result ->
                val isLoading = result is NetworkResult.Loading
                // Loading shows the dialog; every other result dismisses it before the outcome is
                // handled.
                if (isLoading) {
                    alertDialog.show(
                        childFragmentManager,
                        "LoadingDialog"
                    )
                } else {
                    alertDialog.dismiss()
                    when (result) {
                        is NetworkResult.Success<*> -> {
                            Log.d("GroupChatroomInfoUserListFragment", "========== ROLE CHANGED SUCCESS ==========")
                            (result.data as Pair<Int, String>?)?.let { changedRoleInfo ->
                                groupChatroomInfoUserListAdapter.updateUserRole(changedRoleInfo.second, changedRoleInfo.first)
                                // first is compared with ChatroomRole.ADMIN.value, so it carries
                                // the new role. For example, Pair(ADMIN.value, "u1") shows the
                                // admin toast, and any other role shows the member toast.
                                if (changedRoleInfo.first == ChatroomRole.ADMIN.value) {
                                    showToast(this, getString(ResourceIds.roleChangedToAdmin))
                                } else {
                                    showToast(this, getString(ResourceIds.roleChangedToMember))
                                }
                            }
                        }

                        is NetworkResult.Error -> {
                            Log.d(
                                "GroupChatroomInfoUserListFragment",
                                "========== ROLE CHANGED ERROR ==========\n${result.error}"
                            )
                            // Errors without a message give no toast, only the log line.
                            result.error?.message?.let {
                                showToast(this, it)
                            }
                        }

                        else -> Unit
                    }
                }
            }
        )

        chatViewModel.getDeleteMessageLiveData().observe(
            viewLifecycleOwner,
            Observer { result ->
                val isLoading = result is NetworkResult.Loading
                if (isLoading) {
                    alertDialog.show(
                        childFragmentManager,
                        "LoadingDialog"
                    )
                } else {
                    alertDialog.dismiss()
                    when (result) {
                        is NetworkResult.Success<*> -> {
                            Log.d("GroupChatroomInfoUserListFragment", "========== USER REMOVED SUCCESS ==========")
                            (result.data as? String)?.let { userId ->
                                groupChatroomInfoUserListAdapter.updateUserStatus(userId, ChatroomUserState.LEFT.value)
                            }
                            showToast(this, getString(ResourceIds.userRemoved))
                        }

                        is NetworkResult.Error -> {
                            Log.d(
                                "GroupChatroomInfoUserListFragment",
                                "========== USER REMOVED ERROR ==========\n${result.error}"
                            )
                            result.error?.message?.let {
                                showToast(this, it)
                            }
                        }

                        else -> Unit
                    }
                }
            }
        )

        chatViewModel.getBlockUserLiveData().observe(
            viewLifecycleOwner,
            Observer { result ->
                val isLoading = result is NetworkResult.Loading
                if (isLoading) {
                    alertDialog.show(
                        childFragmentManager,
                        "LoadingDialog"
                    )
                } else {
                    alertDialog.dismiss()
                    when (result) {
                        is NetworkResult.Success<*> -> {
                            Log.d("GroupChatroomInfoUserListFragment", "========== USER BLOCKED SUCCESS ==========\n$result")
                            (result.data as String?)?.let { userId ->
                                groupChatroomInfoUserListAdapter.updateUserStatus(userId, ChatroomUserState.BLOCKED.value)
                            }
                            showToast(this, getString(ResourceIds.userBlocked))
                        }

                        is NetworkResult.Error -> {
                            Log.d(
                                "GroupChatroomInfoUserListFragment",
                                "========== USER BLOCKED ERROR ==========\n${result.error}"
                            )
                            result.error?.message?.let {
                                showToast(this, it)
                            }
                        }

                        else -> Unit
                    }
                }
            }
        )

        chatViewModel.getUrlPreviewLiveData().observe(
            viewLifecycleOwner,
            Observer { event ->
                val pair = event as Triple<LoadType, NetworkResult<*>, Boolean>
                // When the third flag is true, the whole event is ignored, including hiding the
                // footer progress bar.
                if (pair.third) return@Observer

                val result = pair.second
                when (result) {
                    is NetworkResult.Success<*> -> {
                        val participants = result.data as ChatroomParticipants?
                        loadMoreScrollListener.hasMore = hasEnoughItems(participants?.dataList, 50)
                        // A missing count gives 0. For example, a count of 120 shows 120 in the
                        // title until remove or block callbacks lower it.
                        memberCount = participants?.count?.toInt() ?: 0
                        refreshTitle()

                        participants?.dataList?.let { users ->
                            if (pair.first == LoadType.INIT) {
                                groupChatroomInfoUserListAdapter.updateItems(users)
                            } else if (pair.first == LoadType.LOAD_FORWARD) {
                                // Load-more state is cleared before the rows are appended, so the
                                // footer is hidden first.
                                onLoadMoreFinished(false)
                                groupChatroomInfoUserListAdapter.appendItems(users)
                            }
                        }
                    }

                    is NetworkResult.Error -> {
                        // A failed INIT leaves the list as it was; a failed LOAD_FORWARD rolls the
                        // page back.
                        if (pair.first == LoadType.LOAD_FORWARD) {
                            onLoadMoreFinished(true)
                        }
                    }

                    else -> Unit
                }

                if (result !is NetworkResult.Loading) {
                    // Any settled result hides the footer spinner; Loading leaves it showing.
                    binding.includedFooter.progressBar.hide()
                }
            }
        )
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        loadMoreScrollListener = object : EndlessScrollListener(layoutManager) {
            // Requests the next page of joined members
            override fun onLoadMore() {
                // Without chatroomInfo, neither the offset nor a request changes.
                chatroomInfo?.let { chatroomInfo ->
                    pageOffset += 1
                    chatViewModel.callApiAction(
                        LoadType.LOAD_FORWARD, chatroomInfo.id, mutableListOf(
                            ChatroomUserState.JOINED.value
                        ), pageOffset
                    )
                }
            }
        }
        // Block actions are shown on each row; the listener below only adjusts the title or opens
        // a sheet.
        groupChatroomInfoUserListAdapter = GroupChatroomInfoUserListAdapter(showBlockButton = true).apply {
            setListener(object : UserActionListener {
                override fun onUserRemoved(userId: String, position: Int) {
                    // Each callback lowers the title by one. Repeated callbacks can push
                    // memberCount below zero, which refreshTitle clamps.
                    memberCount -= 1
                    refreshTitle()
                }

                override fun onUserClicked(userInfo: ChatroomUserInfo) {
                    // The user sheet opens only when the current user's role in the chatroom is
                    // known.
                    chatroomInfo?.userRoleInChatroom?.let { currentUserRole ->
                        ViewUserBottomSheetFragment
                            .newInstance(userInfo, currentUserRole)
                            .show(childFragmentManager, "ViewUserBottomSheetFragment")
                    }
                }

                override fun onUserBlocked(userId: String, position: Int) {
                    memberCount -= 1
                    refreshTitle()
                }
            })
        }
        binding.recyclerView.apply {
            // The same layoutManager instance given to the scroll listener is attached here, so
            // both refer to one list.
            this.layoutManager = layoutManager
            addOnScrollListener(loadMoreScrollListener)
            adapter = this@GroupChatroomInfoUserListFragment.groupChatroomInfoUserListAdapter
        }
    }

    private fun loadUsers() {
        // Uses the current pageOffset. That is 0 on a fresh instance, but a view recreated on the
        // same instance keeps the earlier value.
        chatroomInfo?.let { chatroomInfo ->
            chatViewModel.callApiAction(
                LoadType.INIT, chatroomInfo.id, mutableListOf(
                    ChatroomUserState.JOINED.value
                ), pageOffset
            )
        }
    }

    private fun onLoadMoreFinished(isError: Boolean) {
        // Acts only while a load-more is in flight. For example, page 3 fails: the offset goes
        // back to 2, and the next scroll asks for page 3 again.
        if (loadMoreScrollListener.isLoading) {
            if (isError) {
                pageOffset -= 1
            }
            groupChatroomInfoUserListAdapter.hideFooter()
            loadMoreScrollListener.isLoading = false
        }
    }

    private fun refreshTitle() {
        // Negative counts from over-decrementing are shown as 0.
        if (memberCount < 0) {
            binding.includedHeader.tvTitle.text = getString(ResourceIds.memberCountTitle, 0)
        } else {
            binding.includedHeader.tvTitle.text = getString(ResourceIds.memberCountTitle, memberCount)
        }
    }

    private inner class ScrollListener(
        layoutManager: LinearLayoutManager,
        private val fragment: GroupChatroomInfoUserListFragment
    ) : EndlessScrollListener(layoutManager) {
        // Refreshes the list and requests the next page of joined members
        override fun onLoadMore() {

            // The adapter refresh is queued on the main dispatcher, so it runs after this method
            // has already issued the request.
            CoroutineScope(Dispatchers.Main).launch {
                fragment.groupChatroomInfoUserListAdapter.refresh()
            }
            // Unlike the anonymous listener in setupRecyclerView, the offset rises even when
            // chatroomInfo is null.
            ++pageOffset
            chatroomInfo?.let { info ->
                fragment.chatViewModel.callApiAction(
                    LoadType.LOAD_FORWARD,
                    info.id,
                    listOf(UserStatus.JOINED.value),
                    pageOffset
                )
            }
        }
    }
}
