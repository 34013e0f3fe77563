package com.solnobex.android.groupchat.ui.chat.chatroominfo

import adapters.GroupChatroomInfoUserAdapter
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnobex.android.groupchat.R
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.databinding.FragmentGroupChatroomInfoUserListBinding
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupChatroomViewModel
import com.solnobex.android.groupchat.utils.FragmentNavigator
import constants.LoadType
import constants.MemberStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.EndlessScrollListener

class GroupChatroomInfoUserListFragment :
    BaseFragment<FragmentGroupChatroomInfoUserListBinding, GroupChatroomViewModel>() {
    override val layoutId: Int = R.layout.fragment_group_chatroom_info_user_list

    /**
     * The view model is scoped to the activity, so this screen shares its state with the chatroom
     * screen.
     */
    override val viewModel: GroupChatroomViewModel by activityViewModels()
    private lateinit var chatViewModel: GroupChatroomViewModel
    private lateinit var groupChatroomInfoUserListAdapter: GroupChatroomInfoUserAdapter
    private var chatroomInfo: ChatroomInfo? = null
    private var pageOffset: Int = 0


    override fun initialize() {
        chatViewModel = viewModel
        groupChatroomInfoUserListAdapter = GroupChatroomInfoUserAdapter()
        binding.viewModel = viewModel

        binding.btnBack.setOnClickListener {
            FragmentNavigator.navigateBack()
        }

        viewModel.liveChatroom.observe(viewLifecycleOwner) {
            it.peekContent().let { chatroom ->
                chatroomInfo = chatroom?.info ?: return@observe
                binding.tvGroupChatBtn.text = "群組資料"
            }
        }

        // Any false value closes this screen, including one already held when observation starts.
        viewModel.isCheckingUserPosition.observe(viewLifecycleOwner) {
            if (!it)
                FragmentNavigator.navigateBack()
        }

        binding.recyclerView.run {
            val linearLayoutManager = LinearLayoutManager(requireContext())
            layoutManager = linearLayoutManager

            val scrollListener = ScrollListener(linearLayoutManager, this@GroupChatroomInfoUserListFragment)
            addOnScrollListener(scrollListener)

            adapter = groupChatroomInfoUserListAdapter

            // This first page is requested only if chatroomInfo is already non-null here;
            // otherwise no initial member list is requested at this point.
            chatroomInfo?.let { info ->
                viewModel.getGroupMemberList(info.id, listOf(MemberStatus.JOINED.value))
            }
        }
    }
    private inner class ScrollListener(
        layoutManager: LinearLayoutManager,
        private val fragment: GroupChatroomInfoUserListFragment
    ) : EndlessScrollListener(layoutManager) {
        // Refreshes the list and requests the next page of joined members
        override fun onLoadMore() {

            // The refresh is posted to the main thread and is not awaited, so the next-page
            // request below may be issued before it runs.
            CoroutineScope(Dispatchers.Main).launch {
                fragment.groupChatroomInfoUserListAdapter.refresh()
            }
            // The offset is incremented before the request, so the first load-more asks for
            // position 1, with 0 being the initial page.
            ++pageOffset
            chatroomInfo?.let { info ->
                fragment.chatViewModel.loadMessages(
                    loadType = LoadType.LOAD_FORWARD,
                    chatroomId = info.id,
                    status = listOf(MemberStatus.JOINED.value),
                    position = pageOffset
                )
            }
        }
    }
}
