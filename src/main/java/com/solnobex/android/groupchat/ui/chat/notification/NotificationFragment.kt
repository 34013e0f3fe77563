/*
 * Shows and edits a chatroom's three notification switches: app-closed, about and pin. The
 * fragment reads the chatroom id and an optional role from its arguments, builds a
 * NotificationViewModel, and fetches the current settings. Until that fetch succeeds, switch
 * clicks send no update. After that, each click sends the states of all three switches, and a
 * failed update flips that one switch back. For owners and admins the pin row is hidden.
 */
package com.solnobex.android.groupchat.ui.chat.notification

import com.solnobex.android.groupchat.listener.AnalyticsTracker

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.DialogHelper
import com.solnobex.android.groupchat.utils.DialogueListHelper

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.NotificationSettings
import com.solnobex.android.groupchat.ui.base.BaseFragment

import com.solnobex.android.groupchat.data.database.AppDatabase

import com.solnobex.android.groupchat.data.repository.DatabaseDataSource

import com.solnobex.android.groupchat.data.repository.ChatRepository

import ih.FragmentNotificationBinding

import uh.NotificationViewModel

import yg.CustomerChatroomType
import yg.StringResources

import com.solnobex.android.groupchat.data.models.chat.ChatroomRole

class NotificationFragment : BaseFragment() {

    private var _binding: FragmentNotificationBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws,
     * because _binding is null then.
     */
    private val binding get() = _binding!!

    // group data
    private lateinit var viewModel: NotificationViewModel
    /**
     * Stays -1 only when the fragment has no arguments; when arguments exist but lack the key,
     * getLong yields 0.
     */
    private var chatroomId: Long = -1L

    /**
     * True until the first successful settings fetch; while it is true, switch clicks skip the
     * update request, so toggles made before the real values arrive are never sent.
     */
    private var pendingLoad = true
    private var settings: NotificationSettings? = null

    /**
     * Null when the arguments carried no role; in that case the pinned-message row stays visible.
     */
    private var userRole: Int? = null
    private var listener: AnalyticsTracker? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Analytics events are only sent when the host context implements AnalyticsTracker;
        // otherwise listener stays null and every pingGAEvent call is skipped.
        if (context is AnalyticsTracker) {
            listener = context
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            chatroomId = it.getLong("chatroomId")
            // The key is checked first because getInt returns 0 for a missing key, and that 0
            // could be mistaken for a real role value.
            if (it.containsKey("userRole")) {
                userRole = it.getInt("userRole")
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentNotificationBinding.inflate(inflater, container, /*attachToParent*/false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindSwitches can run before viewModel is assigned, because its handlers only read the
        // lateinit field when a switch is clicked; the fetch must come after observeViewModel,
        // which assigns viewModel and attaches the result observer.
        bindSwitches()
        observeViewModel()
        viewModel.fetchNotificationSettings(chatroomId)
    }

    private fun bindSwitches() {
        binding.appBarLayout.tvTitle.text = resources.getString(StringResources.notificationTitle)
        DialogueListHelper.setOnClick(binding.appBarLayout.ivBack) {
            DialogHelper.navigateBack()
        }
        DialogueListHelper.setOnClick(binding.swAppClosed) {
            // Apply changes based on the new switch state
            if (!pendingLoad) {
                // Each update sends all three current switch states in the order about,
                // app-closed, pin, the same constructor order used when fetched settings are
                // stored.
                viewModel.updateAppClosedNotification(
                    chatroomId,
                    NotificationSettings(
                        binding.swAbout.isChecked,
                        binding.swAppClosed.isChecked,
                        binding.swPin.isChecked
                    )
                )
            }
        }
        DialogueListHelper.setOnClick(binding.swAbout) {
            // Apply changes based on the new switch state
            if (!pendingLoad) {
                viewModel.updateAboutNotification(
                    chatroomId,
                    NotificationSettings(
                        binding.swAbout.isChecked,
                        binding.swAppClosed.isChecked,
                        binding.swPin.isChecked
                    )
                )
            }
            // This analytics event fires on every click, even while pendingLoad is true and before
            // the update result is known; its label joins the user id and the chatroom id.
            if(binding.swAbout.isChecked) {
                listener?.pingGAEvent(
                    "Group Chat",
                    "group_notification_setting_tab_on_related_to_me",
                    Util.joinLabels(CustomerChatroomType.getInstance().getUserId(), chatroomId.toString()),
                    0L
                )
            } else {
                listener?.pingGAEvent(
                    "Group Chat",
                    "group_notification_setting_tab_off_related_to_me",
                    Util.joinLabels(CustomerChatroomType.getInstance().getUserId(), chatroomId.toString()),
                    0L
                )
            }
        }
        DialogueListHelper.setOnClick(binding.swPin) {
            // Apply changes based on the new switch state
            if (!pendingLoad) {
                viewModel.updatePinnedNotification(
                    chatroomId,
                    NotificationSettings(
                        binding.swAbout.isChecked,
                        binding.swAppClosed.isChecked,
                        binding.swPin.isChecked
                    )
                )
            }
            if (binding.swPin.isChecked) {
                listener?.pingGAEvent(
                    "Group Chat",
                    "group_notification_setting_tab_on_pinned_message",
                    Util.joinLabels(CustomerChatroomType.getInstance().getUserId(), chatroomId.toString()),
                    0L
                )
            } else {
                listener?.pingGAEvent(
                    "Group Chat",
                    "group_notification_setting_tab_off_pinned_message",
                    Util.joinLabels(CustomerChatroomType.getInstance().getUserId(), chatroomId.toString()),
                    0L
                )
            }
        }
        // An owner or admin role hides the pinned title, description, switch and divider, leaving
        // only the other two switches editable; a null role leaves the row shown.
        if(userRole == ChatroomRole.OWNER.value || userRole == ChatroomRole.ADMIN.value) {
            binding.tvPinTitle.visibility = View.GONE
            binding.tvPinDescription.visibility = View.GONE
            binding.swPin.visibility = View.GONE
            binding.pinDivider.visibility = View.GONE
        }
    }

    private fun observeViewModel() {
        // A new repository chain is built on each call, but ViewModelProvider returns the instance
        // already held in this fragment's store when one exists.
        val database = AppDatabase.getInstance(requireContext())
        val dataSource = DatabaseDataSource(database)
        val repository = ChatRepository(dataSource)
        val factory = DialogueListHelper.viewModelFactory(NotificationViewModel(repository))
        viewModel = ViewModelProvider(this, factory).get(
            NotificationViewModel::class.java
        )
        // Observers are bound to viewLifecycleOwner, so they stop receiving results once
        // onDestroyView has cleared the binding.
        viewModel.notificationSettingState().observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    Log.d("NotificationFragment", "========== GetNotificationSetting SUCCESS ==========")
                    // With null data the switches keep their layout defaults, yet the content is
                    // still shown and updates become enabled.
                    result.data?.let {
                        binding.swAppClosed.isChecked = it.alertWhileAppClosed
                        binding.swAbout.isChecked = it.alertAboutMessage
                        binding.swPin.isChecked = it.alertPinnedMessage
                        settings = NotificationSettings(it.alertAboutMessage, it.alertWhileAppClosed, it.alertPinnedMessage)
                    }
                    binding.contentLayout.visibility = View.VISIBLE
                    binding.loadingLayout.visibility = View.GONE
                    // From here on, switch clicks send update requests.
                    pendingLoad = false
                }
                is NetworkResult.Error -> {
                    Log.d("NotificationFragment", "========== ERROR ==========\n${result.error}")
                    // On a failed fetch both layouts are hidden, the error message is shown when
                    // there is one, and the screen closes, so no switch can be edited without
                    // loaded values.
                    binding.contentLayout.visibility = View.GONE
                    binding.loadingLayout.visibility = View.GONE
                    result.error?.message?.let {
                        DialogueListHelper.showMessage(this, it)
                    }
                    DialogHelper.navigateBack()
                }
            }
        }
        viewModel.pinnedUpdateState().observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    Log.d("NotificationFragment", "========== UpdatePinnedNotification SUCCESS ==========")
                }
                is NetworkResult.Error -> {
                    Log.d("NotificationFragment", "========== UpdatePinnedNotification ERROR ==========\n${result.error}")
                    // Revert the switch state if the update failed
                    binding.swPin.isChecked = !binding.swPin.isChecked
                    result.error?.message?.let { DialogueListHelper.showMessage(this, it) }
                }
            }
        }
        viewModel.aboutUpdateState().observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    Log.d("NotificationFragment", "========== UpdateAboutNotification SUCCESS ==========")
                }
                is NetworkResult.Error -> {
                    Log.d("NotificationFragment", "========== UpdateAboutNotification ERROR ==========\n${result.error}")
                    // Revert the switch state if the update failed
                    binding.swAbout.isChecked = !binding.swAbout.isChecked
                    result.error?.message?.let { DialogueListHelper.showMessage(this, it) }
                }
            }
        }
        viewModel.appClosedUpdateState().observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    Log.d("NotificationFragment", "========== UpdateAppClosedNotification SUCCESS ==========")
                }
                is NetworkResult.Error -> {
                    Log.d("NotificationFragment", "========== UpdateAboutNotification ERROR ==========\n${result.error}")
                    // Revert the switch state if the update failed
                    binding.swAppClosed.isChecked = !binding.swAppClosed.isChecked
                    result.error?.message?.let { DialogueListHelper.showMessage(this, it) }
                }
            }
        }
    }

    companion object {
        /**
         * A null role leaves the userRole key out entirely, so onCreate keeps userRole null
         * instead of reading a default.
         */
        fun newInstance(chatroomId: Long, role: Int?): NotificationFragment {
            val fragment = NotificationFragment()
            val bundle = Bundle().apply {
                putLong("chatroomId", chatroomId)
                role?.let { putInt("userRole", it) }
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
