/*
 * Collects a report reason and optional free text, then files the report for one message or a
 * whole chatroom through either the group or the customer chatroom view model. newInstance packs
 * the mode, close flag and ids into arguments, and onCreate reads them back. Tapping a row makes
 * it the single selected reason, and submit reads that row's tag to build a ReportInfo. Each
 * observed NetworkResult drives a shared loading dialog and an error toast. On success it either
 * leaves the report screen or returns toward the main fragment.
 */
package com.solnobex.android.groupchat.ui.chat.report

import com.solnobex.android.groupchat.listener.AnalyticsListener
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.customerchat.api.ChatApi
import repository.CustomerChatApi
import app.ui.binding.ComposeFormBinding2
import app.ui.binding.ViewTextRowBinding
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ReportInfo
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.CustomerChatroomViewModel
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupChatroomViewModel
import com.solnobex.android.groupchat.ui.dialog.LoadingDialog
import com.solnobex.android.groupchat.ui.main.MainFragment
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.utils.showToast
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import app.database.NetworkManager
import app.resources.ChatsManager
import app.resources.ColorRes
import app.resources.ResourceIds

class ReportDetailFragment : BaseFragment<ComposeFormBinding2>() {

    // Add a variable to store the currently selected report reason view
    private var selectedReasonView: View? = null

    /**
     * GROUP sends the report through the group view model. Any other value, null included, takes
     * the customer path. Only CUSTOMER mode adds the two extra reason rows.
     */
    private var chatMode: ChatroomType? = null
    /**
     * When true, a successful report reloads chatroom data instead of popping back; see
     * leaveChatroom.
     */
    private var closeChatroom: Boolean = false
    /**
     * Stays null when the argument was omitted. A null id makes the submit button do nothing and
     * skips the reload in leaveChatroom.
     */
    private var chatroomId: Long? = null
    /**
     * A non-null id reports that single message; null reports the chatroom (or, in GROUP mode, the
     * user) instead.
     */
    private var messageId: Long? = null

    private lateinit var groupChatroomViewModel: GroupChatroomViewModel
    private lateinit var customerChatroomViewModel: CustomerChatroomViewModel
    /**
     * Created in setupViews and shared by every observer: it is shown on Loading and dismissed on
     * Success or Error.
     */
    private lateinit var alertDialog: DialogFragment

    // Companion object for the fragment
    companion object {
        /**
         * Null ids are left out of the bundle rather than stored, so onCreate's containsKey checks
         * keep the matching fields null. chatMode is stored even when it is null.
         */
        fun newInstance(
            chatMode: ChatroomType?,
            closeChatroom: Boolean,
            chatroomId: Long?,
            messageId: Long?,
        ): ReportDetailFragment {
            return ReportDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("chatMode", chatMode)
                    putBoolean("closeChatroom", closeChatroom)
                    if (chatroomId != null) {
                        putLong("chatroomId", chatroomId)
                    }
                    if (messageId != null) {
                        putLong("messageId", messageId)
                    }
                }
            }
        }
    }

    private var analyticsListener: AnalyticsListener? = null

    /**
     * analyticsListener is set only when the host context implements AnalyticsListener; otherwise
     * it stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AnalyticsListener) {
            analyticsListener = context
        }
    }

    // Retrieve chat mode, close flag and ids from arguments
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The typed getSerializable overload exists from API 33. Older releases use the
            // deprecated untyped overload and cast, which yields null when no mode was stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                chatMode = it.getSerializable("chatMode", ChatroomType::class.java)
            } else {
                @Suppress("DEPRECATION")
                chatMode = it.getSerializable("chatMode") as ChatroomType?
            }
            // A missing key falls back to false, so by default a successful report pops back to
            // the previous page.
            closeChatroom = it.getBoolean("closeChatroom", false)
            if (it.containsKey("chatroomId")) {
                chatroomId = it.getLong("chatroomId")
            }
            if (it.containsKey("messageId")) {
                messageId = it.getLong("messageId")
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ComposeFormBinding2 {
        return ComposeFormBinding2.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews must run before setupViewModels because it creates alertDialog, which the
        // observers registered there use as soon as a result arrives.
        setupViews()
        setupViewModels()
    }

    override fun statusBarColor(): Int {
        return ContextCompat.getColor(requireContext(), ColorRes.reportPageColor)
    }

    override fun hasSystemBarsStyle(): Boolean {
        return true
    }

    // Setup the views and their logic
    private fun setupViews() {
        Util.attachTouchListeners(activity, binding.root)

        // One dialog instance per view is reused, so every observed call shows and dismisses the
        // same dialog.
        alertDialog = LoadingDialog()

        // The character counter starts at zero and is refreshed by the TextWatcher below on every
        // edit.
        binding.textFour.text = getString(ResourceIds.reportCharCount, 0)
        binding.itemTwo.valueText.text = getString(ResourceIds.reportReasonFalseInformation)
        binding.itemFive.valueText.text = getString(ResourceIds.reportReasonHarassment)
        binding.itemThree.valueText.text = getString(ResourceIds.reportReasonFraud)
        binding.itemSix.valueText.text = getString(ResourceIds.reportReasonOther)
        binding.itemFour.valueText.text = getString(ResourceIds.reportReasonTransactOutside)
        binding.itemOne.valueText.text = getString(ResourceIds.reportReasonPersonalInformation)
        // Each row's tag carries its ReportReason. Both the submit handler and onReasonSelected
        // read the reason from this tag, not from which row was tapped.
        binding.itemTwo.valueText.tag = ReportReason.FALSE_INFORMATION
        binding.itemFive.valueText.tag = ReportReason.HARASSMENT_CONTENT
        binding.itemThree.valueText.tag = ReportReason.FRAUD_AND_SCAM
        binding.itemSix.valueText.tag = ReportReason.OTHER
        binding.itemFour.valueText.tag = ReportReason.GUIDANCE_CUSTOMERS_TRANSACT_OUTSIDE
        binding.itemOne.valueText.tag = ReportReason.DISCLOSURE_OF_PERSONAL_INFORMATION

        // These four reasons are offered in every mode. The two rows added below are made visible
        // and clickable only in CUSTOMER mode.
        val views = mutableListOf(
            binding.itemTwo,
            binding.itemFive,
            binding.itemThree,
            binding.itemSix,
        )
        if (chatMode == ChatroomType.CUSTOMER) {
            views.add(binding.itemFour)
            views.add(binding.itemOne)
            binding.itemFour.root.visibility = View.VISIBLE
            binding.itemOne.root.visibility = View.VISIBLE
        }
        bindReasonClicks(views)

        binding.ivReportBack.setOnSafeClickListener {
            FragmentNavigator.popBackStack()
        }

        // Runs only when chatroomId is set, taking the reason from the tag of the currently
        // selected row.
        binding.tvReportDetailSubmit.setOnSafeClickListener { view1 ->
            chatroomId?.let { it ->
                val reportReason = (selectedReasonView?.tag as ReportReason)
                // The enum constant's name is sent as the reason string, so renaming a
                // ReportReason constant changes what is submitted.
                val reason = reportReason.name
                // Typed text is sent only with the OTHER reason. Every other reason sends null,
                // even if text is still left in the field.
                val other = if (reportReason == ReportReason.OTHER) {
                    binding.inputField.text.toString()
                } else {
                    null
                }
                val reportInfo = ReportInfo(
                    other,
                    reason,
                )
                // Example: GROUP mode, messageId 42 and OTHER with "spam link" typed calls
                // groupChatroomViewModel.reportMessage(chatroomId, 42, ReportInfo("spam link",
                // "OTHER")). Without a messageId, the same info goes to reportUser.
                if (chatMode == ChatroomType.GROUP) {
                    if (this@ReportDetailFragment.messageId != null) {
                        groupChatroomViewModel.reportMessage(
                            it,
                            this@ReportDetailFragment.messageId!!,
                            reportInfo,
                        )
                    } else {
                        // Report chatroom
                        groupChatroomViewModel.reportUser(
                            it,
                            reportInfo,
                        )
                    }
                } else {
                    // Every mode other than GROUP reports through the customer view model: the
                    // message when an id is present, the chatroom otherwise.
                    if (this@ReportDetailFragment.messageId != null) {
                        customerChatroomViewModel.reportMessage(
                            it,
                            this@ReportDetailFragment.messageId!!,
                            reportInfo,
                        )
                    } else {
                        // Report chatroom
                        customerChatroomViewModel.reportChatroom(
                            it,
                            reportInfo,
                        )
                    }
                }
            }
        }

        // Attach a TextWatcher to the inputField
        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Reads the field's full current length, so pasting or deleting updates the count
                // as well as typing. Three characters, for example, show reportCharCount formatted
                // with 3.
                binding.textFour.text = getString(ResourceIds.reportCharCount, binding.inputField.text?.length)
            }
        })
    }

    /**
     * Builds each view model from its own API and repository through createFactory.
     * ViewModelProvider scopes both view models to this fragment, so they are reused across
     * configuration changes.
     */
    private fun setupViewModels() {
        // api
        val chatApi = ChatApi(NetworkManager.get(requireContext()))
        // repository
        val chatRepository = ChatRepository(chatApi)
        // viewModel
        val chatroomViewModelFactory =
            GroupChatroomViewModel(chatRepository).createFactory()
        groupChatroomViewModel =
            ViewModelProvider(this, chatroomViewModelFactory)[GroupChatroomViewModel::class.java]

        // api
        val customerChatApi = CustomerChatApi(NetworkManager.get(requireContext()))
        // repository
        val customerChatRepository = CustomerChatRepository(customerChatApi)
        // viewModel
        val customerChatroomViewModelFactory =
            CustomerChatroomViewModel(customerChatRepository).createFactory()
        customerChatroomViewModel =
            ViewModelProvider(
                this,
                customerChatroomViewModelFactory,
            )[CustomerChatroomViewModel::class.java]

        // observers
        observeNetworkResult(groupChatroomViewModel.getUserStatusLiveDataFlow())
        // The user status and message count results, like the two customer report results below,
        // keep the default returnToMain of false. On success, each of them ends in leaveChatroom.
        observeNetworkResult(groupChatroomViewModel.getMessageCountLiveDataFlow())

        observeNetworkResult(customerChatroomViewModel.reportChatroomLiveData)
        observeNetworkResult(customerChatroomViewModel.reportMessageLiveData)
        // Success from the toast source and the store event source instead goes to
        // navigateToMainFragment.
        observeNetworkResult(groupChatroomViewModel.getToastLiveDataFlow(), true)
        observeNetworkResult(customerChatroomViewModel.storeEventLiveData, true)
    }

    /**
     * The sources carry different result types, so each is cast to LiveData<Any?> and its values
     * are matched at runtime. Observing with viewLifecycleOwner removes the observer when the view
     * is destroyed.
     */
    private fun observeNetworkResult(
        liveData: LiveData<*>,
        returnToMain: Boolean = false,
    ) {
        @Suppress("UNCHECKED_CAST")
        (liveData as LiveData<Any?>).observe(viewLifecycleOwner) {
            Log.d("NetworkObserver", "Result: $it")

            // Values that are not Loading, Success or Error fall through this when and are only
            // logged.
            when (it) {
                is NetworkResult.Loading -> {
                    alertDialog.show(childFragmentManager, "LoadingDialog")
                }

                is NetworkResult.Success<*> -> {
                    alertDialog.dismiss()
                    if (returnToMain) {
                        navigateToMainFragment()
                    } else {
                        leaveChatroom()
                    }
                }

                is NetworkResult.Error -> {
                    alertDialog.dismiss()
                    // An error without a message only closes the dialog and shows no toast.
                    it.error?.message?.let { message ->
                        showToast(message = message)
                    }
                }
            }
        }
    }

    /**
     * The submitted toast is always shown. With closeChatroom set, the screen stays open and only
     * a reload of the current chatroom is requested; a null chatroomId skips that reload.
     */
    private fun leaveChatroom() {
        // Logic for leaving the chatroom
        showToast(message = getString(ResourceIds.reportSubmitted))
        if (closeChatroom) {
            // GROUP reloads pinned messages; any other mode refetches the chatroom detail.
            if (chatMode == ChatroomType.GROUP) {
                chatroomId?.let {
                    groupChatroomViewModel.loadPinnedMessages(it)
                }
            } else {
                chatroomId?.let {
                    customerChatroomViewModel.fetchChatroomDetail(
                        it,
                    )
                }
            }
        } else {
            // return to the page before entering
            FragmentNavigator.popBackStack()
        }
    }

    private fun navigateToMainFragment() {
        val validFragmentManagerRef = ChatsManager.getInstance().getValidFragmentManagerRef()
        // Does nothing when the stored reference, or the fragment manager it holds, is null.
        validFragmentManagerRef?.let {
            val fragmentManager = it.get()
            fragmentManager?.let { fManager ->
                if (!ChatsManager.getInstance().isOverlayShown) {
                    // With no overlay shown, every fragment is popped and then ChatsManager.hide
                    // runs.
                    FragmentNavigator.popAllThen(fManager) {
                        ChatsManager.getInstance().hide()
                    }
                } else {
                    if (ChatsManager.getInstance().isOverlayShown) {
                        Log.d("FragmentUtils", "find fragment => ${MainFragment::class.java.simpleName}")
                        // With the overlay shown, the stack is popped back to MainFragment by its
                        // simple class name tag. This happens only if a fragment with that tag
                        // exists; otherwise nothing changes.
                        val mainFragment = fManager.findFragmentByTag(MainFragment::class.java.simpleName) as MainFragment?
                        if (mainFragment != null) {
                            FragmentNavigator.popTo(
                                fManager,
                                MainFragment::class.java.simpleName,
                            )
                        }
                    }
                }
            }
        }
    }

    // Function to update the selected report reason and enable the submit button
    private fun onReasonSelected(selectedView: AppCompatTextView, clickedView: View) {
        // Tapping the current row again returns early, so the input field is not hidden and shown
        // again.
        if (selectedReasonView != null && selectedReasonView == selectedView) {
            return  // If the same view is clicked again, no action needed
        }

        // Only one row stays selected: the previous one is cleared, and if it was OTHER the text
        // input and counter are hidden. Hiding them does not clear the typed text.
        selectedReasonView?.let { previouslySelected ->
            previouslySelected.isSelected = false
            if (previouslySelected.tag == ReportReason.OTHER) {
                binding.inputField.visibility = View.GONE
                binding.textFour.visibility = View.GONE
            }
        }

        selectedReasonView = selectedView  // Store the newly selected view
        selectedView.isSelected = true

        // Once any reason has been chosen, the submit button stays enabled, since nothing here
        // disables it again.
        binding.tvReportDetailSubmit.isEnabled = true

        if (selectedView.tag == ReportReason.OTHER) {
            binding.inputField.visibility = View.VISIBLE
            binding.textFour.visibility = View.VISIBLE
            // Display the count or some other text when the Other option is selected
        }
    }

    // Attach click listeners to each reason view
    private fun bindReasonClicks(views: MutableList<ViewTextRowBinding>) =
        views.forEach { views ->
            views.valueText.setOnClickListener {
                // The tapped row's valueText becomes the selection, which is the view whose tag
                // the submit handler reads.
                onReasonSelected(views.valueText, it)
            }
        }
}
