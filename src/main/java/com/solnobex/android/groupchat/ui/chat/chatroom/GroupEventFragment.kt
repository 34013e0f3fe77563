/*
 * Shows a chatroom's group highlights screen with three entries: pinned messages, prompt and group
 * events. Each entry opens GroupMessageFragment with its own tab type. The chatroom id comes from
 * the arguments in onCreate. The view is inflated in onCreateView, and onViewCreated first labels
 * the entries and then observes a ChatroomViewModel shared through the parent fragment. Its
 * chatroomInfo sets the pinned count and whether the prompt entry shows, and a screen view is
 * tracked on resume and on each hidden change.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.listener.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.ui.chat.group.GroupMessageFragment
import com.solnobex.android.groupchat.data.database.AppDatabase
import databinding.GroupEventBinding
import com.solnobex.android.groupchat.data.repository.DatabaseDataSource
import groupchat.CustomerChatroomType
import com.talterio.android.hktvmall.R
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.data.models.chat.ChatroomRole
import com.solnobex.android.groupchat.data.models.chat.UserStatus
import utils.NavigationHelper
import utils.setSafeClickListener
import com.solnobex.android.groupchat.utils.viewModelFactory

class GroupEventFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through ?. and does
     * nothing while no view exists.
     */
    private var binding: GroupEventBinding? = null
    private lateinit var chatroomViewModel: ChatroomViewModel
    /**
     * Passed as-is to GroupMessageFragment, including the -1L fallback.
     */
    private var chatroomId: Long = -1L
    /**
     * Holds the latest non-null info from the observer; until the first one arrives,
     * openGroupMessage passes null role and status.
     */
    private var chatroomInfo: ChatroomInfo? = null
    /**
     * Stays null unless the host context implements AnalyticsTracker, in which case screen pings
     * are skipped.
     */
    private var analyticsListener: AnalyticsTracker? = null

    companion object {
        fun newInstance(chatroomId: Long) = GroupEventFragment().apply {
            arguments = Bundle().apply {
                // The key must match the one read in onCreate.
                putLong("chatroomId", chatroomId)
            }
        }
    }

    /**
     * Used for joined owners and admins, who do not get the prompt entry.
     */
    private fun showEventsHidePrompt() {
        binding?.promptEntry?.container?.visibility = View.GONE
        binding?.eventsEntry?.container?.visibility = View.VISIBLE
    }

    private fun showEventsAndPrompt() {
        binding?.promptEntry?.container?.visibility = View.VISIBLE
        binding?.eventsEntry?.container?.visibility = View.VISIBLE
    }

    /**
     * Tab types passed to openGroupMessage: pinned 1, events 2, prompt 3.
     */
    private fun setupActionButtons() {
        // Action A
        binding?.pinnedEntry?.titleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_pinned_message,
            0,
            0,
            0
        )
        binding?.pinnedEntry?.titleText?.text = getString(R.string.pinned_message)
        binding?.pinnedEntry?.container?.setSafeClickListener { openGroupMessage(1) }

        // Action B
        binding?.promptEntry?.titleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_prompt,
            0,
            0,
            0
        )
        binding?.promptEntry?.titleText?.text = getString(R.string.prompt)
        binding?.promptEntry?.container?.setSafeClickListener { openGroupMessage(3) }

        // Action C
        binding?.eventsEntry?.titleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_group_event,
            0,
            0,
            0
        )
        binding?.eventsEntry?.titleText?.text = getString(R.string.group_event)
        binding?.eventsEntry?.container?.setSafeClickListener { openGroupMessage(2) }
    }

    private fun observeViewModel() {
        // The new instance only feeds viewModelFactory; the provider is scoped to
        // requireParentFragment (which throws without a parent fragment), so it returns the
        // parent's stored ChatroomViewModel if one exists, shared with sibling fragments.
        chatroomViewModel = ChatroomViewModel(
            ChatRepository(
                DatabaseDataSource(
                    AppDatabase.getDatabase(requireContext())
                )
            )
        ).let { factory ->
            ViewModelProvider(
                this.requireParentFragment(),
                viewModelFactory(factory)
            )[ChatroomViewModel::class.java]
        }

        // A null emission skips the entry updates but still hides the loading view below.
        chatroomViewModel.chatroomInfo.observe(viewLifecycleOwner) { data ->
            data?.let { info ->
                chatroomInfo = info
                binding?.pinnedEntry?.container?.visibility = View.VISIBLE

                // Blocked users get an empty count; otherwise the pinned count is shown, or ""
                // when pinnedInfo is null, e.g. count 5 gives "5".
                binding?.pinnedEntry?.countText?.text = if (info.userStatusInChatroom == UserStatus.BLOCKED.value) {
                    ""
                } else {
                    (info.pinnedInfo?.count ?: "").toString()
                }
                // Only a joined owner or admin hides the prompt; joined members with other roles
                // and every non-joined status show both entries.
                if (info.userStatusInChatroom == UserStatus.JOINED.value) {
                    if (info.userRoleInChatroom == ChatroomRole.OWNER.value
                        || info.userRoleInChatroom == ChatroomRole.ADMIN.value
                    ) {
                        showEventsHidePrompt()
                    } else {
                        showEventsAndPrompt()
                    }
                } else {
                    showEventsAndPrompt()
                }
            }
            binding?.loadingView?.visibility = View.GONE
        }

        // Any Success shows both the prompt and the events entries whatever the role; other
        // results leave visibility unchanged.
        chatroomViewModel.actionResult.observe(viewLifecycleOwner) { result ->
            if (result is NetworkResult.Success) {
                showEventsAndPrompt()
            }
        }
    }

    private fun trackScreenView() {
        // Pings only when group highlights are enabled for the current chatroom type and
        // NavigationHelper reports this fragment active, since this runs on every resume and every
        // hide or show.
        if (CustomerChatroomType.instance.current().isGroupHighlightsEnabled() &&
            NavigationHelper.isFragmentActive(this)
        ) {
            analyticsListener?.pingGAScreen("gc_group_highlights")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AnalyticsTracker) {
            analyticsListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getLong gives 0 for a missing key, so -1L results only when there are no
        // arguments at all.
        chatroomId = arguments?.getLong("chatroomId") ?: -1L
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GroupEventBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls touch the binding, so they must run after onCreateView has set it.
        setupActionButtons()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        trackScreenView()
    }

    override fun onResume() {
        super.onResume()
        trackScreenView()
    }

    /**
     * Role and status come from the last observed chatroomInfo and are null if none has arrived
     * yet.
     */
    private fun openGroupMessage(messageTabType: Int) {
        val fragment = GroupMessageFragment.newInstance(
            chatroomId = chatroomId,
            messageTabType = messageTabType,
            chatroomRole = chatroomInfo?.userRoleInChatroom,
            memberStatus = chatroomInfo?.userStatusInChatroom
        )
        NavigationHelper.showFragment(fragment)
    }
}
