/*
 * Shows the members of a group chat room and keeps the list in step with member-action results
 * held by a ChatroomViewModel. onViewCreated sets up the toolbar, the recycler view and the view
 * model before it asks for the first page, so the adapter, the scroll listener, the dialog and
 * every observer exist when results arrive. Each page result sets the member count and then either
 * replaces or appends adapter rows. Role change, remove and block results show a loading dialog
 * while pending, then update the matching adapter row and show a toast.
 */
package com.solnobex.android.groupchat.ui.chat.groupinfo

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.ChatroomParticipants
import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.ChatRoomRootFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.ChatroomViewModel
import com.solnobex.android.groupchat.ui.dialog.LoadingDialog
import com.solnobex.android.groupchat.ui.dialog.ViewUserBottomSheetFragment
import databinding.GroupInfoMemberListBinding
import adapter.UserListAdapter
import adapter.UserActionListener
import com.solnobex.android.groupchat.utils.EndlessScrollListener
import utils.hasNextPage
import utils.setOnClick
import com.solnobex.android.groupchat.utils.showToast
import com.solnobex.android.groupchat.utils.viewModelFactory
import com.solnobex.android.groupchat.data.database.AppDatabase
import com.solnobex.android.groupchat.data.repository.DatabaseDataSource
import com.solnobex.android.groupchat.data.repository.ChatRepository
import core.CustomerChatroomType
import com.talterio.android.hktvmall.R
import com.solnobex.android.groupchat.data.models.chat.ChatroomRole
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.UserStatus

class GroupInfoMemberListFragment : BaseFragment() {
    private var _binding: GroupInfoMemberListBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView has set it.
     */
    private val binding get() = _binding!!

    private lateinit var loadMoreScrollListener: EndlessScrollListener
    /**
     * Cursor passed to loadMembers. It starts at 0, and finishLoadMore steps it back by one when a
     * forward load fails.
     */
    internal var loadCursor = 0
    private var chatroomInfo: ChatroomInfo? = null
    /**
     * Total taken from the last successful page result, then lowered by one in each block or
     * remove callback from the adapter.
     */
    private var memberCount = 0
    internal lateinit var groupInfoUserListAdapter: UserListAdapter

    internal lateinit var chatViewModel: ChatroomViewModel
    private lateinit var alertDialog: DialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key is only read when present, so a fragment built by newInstance(null) keeps
        // chatroomInfo null and loadChatroomMembers requests nothing.
        arguments?.takeIf { it.containsKey("chatRoomInfo") }?.apply {
            chatroomInfo = getParcelable("chatRoomInfo")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = GroupInfoMemberListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the observers in setupViewModel use alertDialog, the adapter and the
        // lateinit loadMoreScrollListener. The first load comes last so its result finds an
        // observer.
        setupToolbar()
        setupRecyclerView()
        setupViewModel()
        loadChatroomMembers()
    }

    private fun setupToolbar(){
        alertDialog = LoadingDialog()
        binding.appBarLayout.ivBack.setOnClick {
            CustomerChatroomType.instance.fragmentManagerRef?.get()?.popBackStack()
        }
    }

    private fun setupViewModel() {
        val repo = ChatRepository(
            DatabaseDataSource(
                AppDatabase.getInstance(requireContext())
            )
        )
        // Share the view model with the chat room root fragment when it can be found
        val ownerFragment = CustomerChatroomType.instance.fragmentManagerRef?.get()?.let { manager ->
            Log.d("FragmentUtils", "find fragment => " + ChatRoomRootFragment::class.java.simpleName)
            // The nullable cast yields null when no fragment has this tag, and the elvis then
            // falls back to this fragment.
            manager.findFragmentByTag(ChatRoomRootFragment::class.java.simpleName) as ChatRoomRootFragment?
        } ?: this
        // When the root fragment is found, the view model is scoped to it, so its results are
        // shared with that screen. Otherwise it lives only as long as this fragment.
        chatViewModel = ViewModelProvider(ownerFragment,
            viewModelFactory(ChatroomViewModel(repo))
        )[ChatroomViewModel::class.java]

        // LiveData hands its current value to a new observer. The value held now is captured and
        // skipped by identity, so an old result does not replay its toast. A Loading value still
        // passes, so the dialog shows again for a request still pending.
        val shownRoleResult = chatViewModel.roleChangeResult.value
        chatViewModel.roleChangeResult.observe(viewLifecycleOwner) {
            if (it === shownRoleResult && it !is NetworkResult.Loading) return@observe
            val isLoading = (it is NetworkResult.Loading)
            if (isLoading) {
                alertDialog.show(childFragmentManager, "LoadingDialog")
            } else {
                alertDialog.dismiss()
                if (it is NetworkResult.Success) {
                    Log.d("GroupInfoMemberListFragment", "========== ROLE CHANGED SUCCESS ==========")
                    it.data?.let { result ->
                        groupInfoUserListAdapter.updateRole(result.second, result.first)
                        if (result.first == ChatroomRole.ADMIN.value)
                            showToast(getString(R.string.toast_set_admin_done))
                        else showToast(getString(R.string.toast_set_participant_done))
                    }
                } else if (it is NetworkResult.Error) {
                    Log.d("GroupInfoMemberListFragment", "========== ROLE CHANGED ERROR ==========\n" + it.error)
                    it.error?.message?.let { msg -> showToast(msg) }
                }
            }
        }

        val shownRemoveResult = chatViewModel.removeUserResult.value
        chatViewModel.removeUserResult.observe(viewLifecycleOwner) {
            if (it === shownRemoveResult && it !is NetworkResult.Loading) return@observe
            val isLoading = (it is NetworkResult.Loading)
            if (isLoading) {
                alertDialog.show(childFragmentManager, "LoadingDialog")
            } else {
                alertDialog.dismiss()

                if (it is NetworkResult.Success) {
                    Log.d("GroupInfoMemberListFragment", "========== USER REMOVED SUCCESS ==========")
                    // The returned id marks the row as LEFT through updateStatus rather than
                    // dropping it from the list.
                    it.data?.let { id ->
                        groupInfoUserListAdapter.updateStatus(id, UserStatus.LEFT.value)
                    }

                    showToast(getString(R.string.toast_remove_done))
                } else if (it is NetworkResult.Error) {
                    Log.d("GroupInfoMemberListFragment", "========== USER REMOVED ERROR ==========\n" + it.error)
                    it.error?.message?.let { msg -> showToast(msg) }
                }
            }
        }

        val shownBlockResult = chatViewModel.blockResult.value
        chatViewModel.blockResult.observe(viewLifecycleOwner) {
            if (it === shownBlockResult && it !is NetworkResult.Loading) return@observe
            val isLoading = (it is NetworkResult.Loading)
            if (isLoading) {
                alertDialog.show(childFragmentManager, "LoadingDialog")
            } else {
                alertDialog.dismiss()

                if (it is NetworkResult.Success) {
                    Log.d("GroupInfoMemberListFragment", "========== USER BLOCKED SUCCESS ==========\n" + it)
                    // Same pattern as removal, but the row status becomes BLOCKED.
                    it.data?.let { id ->
                        groupInfoUserListAdapter.updateStatus(id, UserStatus.BLOCKED.value)
                    }

                    showToast(getString(R.string.toast_block_done))
                } else if (it is NetworkResult.Error) {
                    Log.d("GroupInfoMemberListFragment", "========== USER BLOCKED ERROR ==========\n" + it.error)
                    it.error?.message?.let { msg -> showToast(msg) }
                }
            }
        }

        chatViewModel.loadParticipantsResult.observe(viewLifecycleOwner) {
            // Results whose third flag is true are ignored entirely, including the refresh layout
            // call at the end.
            if (it.third) return@observe

            when (it.second) {
                is NetworkResult.Success -> {
                    val data = (it.second as NetworkResult.Success<ChatroomParticipants>).data
                    // hasMore comes from hasNextPage given the returned list and a page size of
                    // 50.
                    loadMoreScrollListener.hasMore = hasNextPage(data?.dataList, 50)
                    // A null count is treated as 0, and the Long is narrowed to Int before the
                    // toolbar text is updated.
                    memberCount = (data?.count ?: 0L).toInt()
                    updateMemberCount()
                    data?.dataList?.let { list ->
                        when (it.first) {
                            LoadType.INIT -> {
                                // INIT replaces the current items
                                groupInfoUserListAdapter.updateItems(list)
                            }
                            LoadType.LOAD_FORWARD -> {
                                // The loading item is cleared before the new page is appended, so
                                // it does not sit between old and new rows.
                                finishLoadMore(false)
                                groupInfoUserListAdapter.appendItems(list)
                            }
                            else -> {}
                        }
                    }
                }

                is NetworkResult.Error -> {
                    // A failed forward load steps the cursor back. A failed INIT leaves the list
                    // untouched.
                    if (it.first == LoadType.LOAD_FORWARD)
                        finishLoadMore(true)
                }

                else -> {}
            }

            // hide refresh
            if (it.second !is NetworkResult.Loading)
                // Runs for every non-Loading result, whether Success or Error and whatever its
                // LoadType.
                binding.layoutRefresh.refreshLayout.e()
        }
    }

    private fun finishLoadMore(isDecrementCursor: Boolean) {
        // Does nothing unless the scroll listener reports a load in progress. This stops a stray
        // result from decrementing the cursor or removing a loading item twice. For example, with
        // a cursor of 2 and a failed load, the cursor becomes 1 and the loading flag is cleared.
        if (loadMoreScrollListener.isLoading()) {
            if (isDecrementCursor) loadCursor--
            groupInfoUserListAdapter.removeLoadingItem()
            loadMoreScrollListener.isLoading = false
        }
    }

    private fun updateMemberCount() {
        // Local decrements can push memberCount below zero. For example, a count of 1 with two
        // remove callbacks gives -1, which is shown as 0.
        if (memberCount < 0) binding.appBarLayout.tvMemberCount.text =
            getString(R.string.member_count, 0)
        else binding.appBarLayout.tvMemberCount.text = getString(
            R.string.member_count, memberCount
        )
    }

    private fun loadChatroomMembers() {
        // Requests only JOINED users, as an INIT load from the current loadCursor, which is 0 on
        // first entry.
        chatroomInfo?.let {
            chatViewModel.loadMembers(
                LoadType.INIT,
                it.id,
                listOf(UserStatus.JOINED.value),
                loadCursor
            )
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        // The listener gets this fragment, so it can reach the internal loadCursor, adapter and
        // view model.
        loadMoreScrollListener = MemberScrollListener(layoutManager, this)

        groupInfoUserListAdapter = UserListAdapter().apply {
            setListener(object : UserActionListener {
                override fun onUserBlocked(userId: String, viewHolderHashCode: Int) {
                    memberCount--
                    updateMemberCount()
                }

                override fun onUserClick(userInfo: ChatroomUserInfo) {
                    // The bottom sheet opens only when the caller's role in the room is known.
                    // Otherwise the click is ignored.
                    chatroomInfo?.userRoleInChatroom?.let {
                        ViewUserBottomSheetFragment.newInstance(userInfo, it)
                            .show(
                                childFragmentManager,
                                "ViewUserBottomSheetFragment"
                            )
                    }
                }

                override fun onUserRemoved(userId: String, viewHolderHashCode: Int) {
                    memberCount--
                    updateMemberCount()
                }
            })
        }

        binding.rvMembers.layoutManager = layoutManager

        binding.rvMembers.addOnScrollListener(loadMoreScrollListener)

        binding.rvMembers.adapter = groupInfoUserListAdapter
    }

    companion object {
        fun newInstance(chatRoomInfo: ChatroomInfo?) = GroupInfoMemberListFragment().apply {
            // A null chatRoomInfo leaves the bundle empty, which onCreate's containsKey check
            // handles.
            this.arguments = Bundle().apply { chatRoomInfo?.let { putParcelable("chatRoomInfo", it) } }
        }
    }
}
