/*
 * Shows the message list of one chatroom, picked by a message type code, and pages older and newer
 * messages in as the user scrolls. onViewCreated builds the header, then the RecyclerView and its
 * adapter, then the view models and their observers, and finally asks for the chatroom info. The
 * adapter must exist before the observers are registered, because every observer writes into it.
 * The scroll listener and the messages observer share the loadingBackward and loadingForward
 * flags: a flag is set when a page is requested and cleared when the matching page arrives, so
 * only one request per direction is in flight.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.ui.chat.chatroom.ChatMessageAdapter
import app.audio.ChatroomListener
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.customerchat.api.ChatroomRepository
import repository.CustomerChatApi
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.repository.ConfigRepository
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.data.repository.UserRepository2
import com.solnobex.android.groupchat.ui.base.BaseFragment
import com.solnobex.android.groupchat.ui.dialog.CommonDialog
import com.solnobex.android.groupchat.ui.dialog.LoadingDialog
import com.solnobex.android.groupchat.ui.main.MainFragment
import com.solnobex.android.groupchat.ui.main.MainViewModel
import com.solnobex.android.groupchat.utils.DataStorePreferences
import com.solnobex.android.groupchat.utils.DeeplinkHandler
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import app.resources.ChatsManager
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.ui.binding.DualListScreenBinding
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.utils.DeeplinkEnum
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.QuickActionType
import com.solnobex.android.groupchat.utils.ImageLoader
import com.solnobex.android.groupchat.listener.AnalyticsListener
import app.chat.mapper.ChatroomMessageMapper
import app.database.NetworkManager

class HssChatroomFragment : BaseFragment<DualListScreenBinding>() {

    internal lateinit var hssChatroomViewModel: HssChatroomViewModel
    /**
     * Read from the arguments in onCreate. It keys every view model request and also forms part of
     * the analytics screen name and the deeplink path.
     */
    var messageTypeCode: String? = null
        private set

    internal lateinit var messageListAdapter: ChatMessageAdapter
    internal lateinit var alertDialog: DialogFragment
    /**
     * Set by loadBackward and cleared when a LOAD_BACKWARD result arrives, which stops the scroll
     * listener from requesting the same older page twice.
     */
    internal var loadingBackward: Boolean = false
    /**
     * Set by loadForward and cleared by an INIT or LOAD_FORWARD result.
     */
    internal var loadingForward: Boolean = false
    /**
     * Makes the messages observer call mainViewModel.loadMessagesByType once, on the first
     * emission only.
     */
    internal var firstLoad: Boolean = true
    /**
     * Recomputed on every scroll event as "the list cannot scroll further down".
     */
    internal var atBottom: Boolean = true

    private var screenListener: AnalyticsListener? = null
    /**
     * Stays null when no MainFragment can be found; every use goes through ?., so those calls are
     * then skipped.
     */
    internal var mainViewModel: MainViewModel? = null

    companion object {
        /**
         * Forward paging margin: with 50 items and the last visible position at 42, 50 <= 42 + 8
         * holds, so loadForward runs.
         */
        private const val PRELOAD_COUNT = 8
        /**
         * The code is stored under "messageTypeCode", the same key onCreate reads back.
         */
        fun newInstance(messageTypeCode: String?): HssChatroomFragment {
            return HssChatroomFragment().apply {
                arguments = Bundle().apply {
                    putString("messageTypeCode", messageTypeCode)
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DualListScreenBinding {
        return DualListScreenBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Analytics pings happen only when the host context implements AnalyticsListener.
        if (context is AnalyticsListener) {
            screenListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            messageTypeCode = args.getString("messageTypeCode")
        }
    }

    override fun onResume() {
        super.onResume()
        // Pings only when ChatsManager reports the chat as visible and this fragment is on top.
        // For code "A1" the screen name is "hss_A1", and a null code gives "hss_null" through
        // Kotlin string templating.
        if (ChatsManager.getInstance().isVisible() && FragmentNavigator.isTopFragment(this)) {
            screenListener?.pingGAScreen("hss_${messageTypeCode}")
        }
    }

    override fun hasSystemBarsStyle(): Boolean = true

    override fun statusBarColor(): Int {
        return ContextCompat.getColor(requireContext(), ColorRes.screenColor)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupRecyclerView()
        setupViewModels()
        fetchChatroomInfo()
    }

    private fun fetchChatroomInfo() {
        hssChatroomViewModel.getHSSChatroomInfo(messageTypeCode)
    }

    private fun setupRecyclerView() {
        messageListAdapter = ChatMessageAdapter(
            requireContext(),
            binding.messageRecycleView,
            ChatroomType.HSS,
        )
        messageListAdapter.setCallback(object : ChatroomListener {
            override fun onSystemAction(actionEnum: QuickActionType, actionUrl: String?) {
                // Builds a deeplink that points back to this chatroom, which DeeplinkHandler
                // receives along with the action.
                val routePath = "${DeeplinkEnum.HssChatroom.path}/$messageTypeCode"
                val deeplinkUrl = DeeplinkHandler.buildDeeplinkUrl(routePath)
                DeeplinkHandler.handleActionUrl(actionEnum, actionUrl, deeplinkUrl)
            }

            override fun onMessageResend(message: ChatroomMessage) {
                // A message without an id gets no resend prompt. The dialog's listener receives
                // both the fragment and the message.
                if (message.id != null) {
                    val dialog = CommonDialog.newInstance(3)
                    dialog.setActionListener(ResendMessageListener(this@HssChatroomFragment, message))
                    dialog.show(childFragmentManager, CommonDialog::class.java.simpleName)
                }
            }

            override fun onMessageFailed(message: ChatroomMessage) {
                // A failed message is handed to the shared MainViewModel together with this room's
                // code; nothing happens if mainViewModel is null.
                mainViewModel?.postChatMessage(message, messageTypeCode)
            }

        })

        binding.messageRecycleView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.messageRecycleView.adapter = messageListAdapter

        // Setup scroll listener for pagination
        binding.messageRecycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                if (layoutManager != null) {
                    val totalItemCount = layoutManager.itemCount
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                    // canScrollVertically(1) is false once the list's end is fully shown.
                    atBottom = !recyclerView.canScrollVertically(1)
                    Util.updateScrollButtonVisibility(recyclerView, binding.ivToLast)

                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                    if (hssChatroomViewModel.hasBackwardMessages && !loadingBackward) {
                        // Older messages load once the first visible position is 5 or less (for
                        // example, 4 gives -1 <= 0). NO_POSITION (-1) also passes this test.
                        if ((firstVisibleItem - 5) <= 0) {
                            loadBackward()
                        }
                    }

                    // Unlike the backward check, forward paging requires at least one visible
                    // item.
                    if (lastVisibleItem != RecyclerView.NO_POSITION && hssChatroomViewModel.hasForwardMessages && !loadingForward) {
                        if (totalItemCount <= (lastVisibleItem + PRELOAD_COUNT)) {
                            loadForward()
                        }
                    }
                }
                // The adapter is told the scroll delta on every event, whether or not a page was
                // requested.
                messageListAdapter.onListScrolled(dy)
            }

        })
        // Disable item animations
        binding.messageRecycleView.itemAnimator = null
    }

    private fun setupToolbar() {
        // Created here so the lateinit field is set before the deleteResult observer dismisses it.
        alertDialog = LoadingDialog()
        binding.headerBinding.ivChatroomIcon.visibility = View.VISIBLE

        // Change title text constraints for HSS
        val constraints = binding.headerBinding.tvTitle.layoutParams as ConstraintLayout.LayoutParams

        // Anchor title to start
        constraints.startToEnd = ResourceIds.titleAnchor
        // -1 is ConstraintLayout's UNSET value, which clears the parent start and end anchors so
        // that the title hangs only off titleAnchor.
        constraints.startToStart = -1
        constraints.endToEnd = -1
        constraints.marginStart = dpToPx(8)
        constraints.marginEnd = 0

        // Apply changes
        binding.headerBinding.tvTitle.layoutParams = constraints

        // Set increased text size
        binding.headerBinding.tvTitle.textSize = 18f

        // Setup back button
        binding.headerBinding.ivBack.setOnSafeClickListener { }

        // Setup scroll to bottom button
        binding.ivToLast.setOnSafeClickListener {
            // Scrolls to the last message and passes the button to Util along with the list.
            Util.scrollToBottom(binding.messageRecycleView, binding.ivToLast)
        }

        binding.sectionBinding.divider.visibility = View.GONE
    }

    private fun setupViewModels() {
        val factory = HssChatroomViewModel().createFactory()
        // Scoped to this fragment, so the same HssChatroomViewModel survives configuration
        // changes.
        hssChatroomViewModel = ViewModelProvider(this, factory)[HssChatroomViewModel::class.java]

        val networkManager = NetworkManager.get(requireContext())
        // MainViewModel is looked up only when ChatsManager holds a fragment manager and a
        // MainFragment exists in it.
        ChatsManager.getInstance().getValidFragmentManagerRef()?.get()?.let { fragmentManager ->
            FragmentNavigator.findFragment(fragmentManager, MainFragment::class.java)?.let { mainFragment ->
                val mainRepository = UserRepository2(app.customerchat.api.UserRepository2(networkManager))
                val customerChatRepository = CustomerChatRepository(CustomerChatApi(networkManager))
                val configRepository = ConfigRepository(ChatroomRepository(networkManager))
                val mainFactory = MainViewModel(
                    mainRepository,
                    customerChatRepository,
                    configRepository,
                    DataStorePreferences(requireContext())
                ).createFactory()
                // Scoped to MainFragment, so this fragment shares that fragment's instance. The
                // factory built above is used only if no MainViewModel is stored there yet.
                mainViewModel = ViewModelProvider(mainFragment, mainFactory)[MainViewModel::class.java]
            }
        }

        // Observers are registered after hssChatroomViewModel is assigned, because each one reads
        // from it.
        this.observeChatroomInfo()
        this.observeMessages()
        this.observeSendResult()
    }

    internal fun loadBackward() {
        loadingBackward = true
        // Older messages are requested relative to the id of the first adapter item; with an empty
        // list or no id, null is passed.
        hssChatroomViewModel.getBackwardMessages(messageTypeCode, messageListAdapter.getItem(0)?.id)
    }

    internal fun loadForward() {
        loadingForward = true
        // Forward paging passes the adapter's whole current message list to the view model.
        hssChatroomViewModel.getForwardMessages(messageTypeCode, messageListAdapter.messages)
    }

    private fun observeChatroomInfo() {
        hssChatroomViewModel.chatroomInfo.observe(
            viewLifecycleOwner,
            FunctionObserver { state ->
                if (state is NetworkResult.Success) {
                    // Only a Success state updates the header; other states leave the title and
                    // icon unchanged.
                    binding.headerBinding.tvTitle.text = state.data?.name
                    ImageLoader.loadIcon(
                        binding.headerBinding.ivChatroomIcon,
                        state.data?.iconUrl,
                        DrawableIds.chatroomIconPlaceholder,
                        width = dpToPx(32),
                        height = dpToPx(32),
                    )
                }
            },
        )
    }

    private fun observeSendResult() {
        hssChatroomViewModel.deleteResult.observe(
            viewLifecycleOwner,
            FunctionObserver { state ->
                alertDialog.dismiss()
                if (state is NetworkResult.Success) {
                    messageListAdapter.removeMessage(state.data)
                }
            },
        )
    }

    private fun observeMessages() {
        hssChatroomViewModel.messages.observe(
            viewLifecycleOwner,
            FunctionObserver { messages ->
                binding.actionsBinding.progressBar.hide()
                Log.d("GroupMessageFragment", "========== Hss Message SUCCESS ==========")
                if (firstLoad) {
                    mainViewModel?.loadMessagesByType(messageTypeCode)

                    firstLoad = false
                }

                // messages pairs a LoadType with a nullable list. The backward loading row is
                // removed only while a backward load is pending, even if the list is null.
                if (messages.first == LoadType.LOAD_BACKWARD && loadingBackward) {
                    loadingBackward = false
                    messageListAdapter.removeLoadingItem()
                }

                messages.second?.let {
                    // Raw results are mapped to HSS chatroom messages and made mutable so that a
                    // marker can be inserted.
                    val incoming = ChatroomMessageMapper.toHssChatroomMessages(it).toMutableList()
                    if (messages.first == LoadType.INIT) {
                        loadingForward = false
                        // When the view model holds a scrollIndex, a ChatroomMessage(3) marker is
                        // inserted at that position. The index must lie within 0..incoming.size,
                        // or add throws.
                        hssChatroomViewModel.scrollIndex?.let { index ->
                            // Insert a marker message at the scroll index
                            incoming.add(index, ChatroomMessage(3))
                        }

                        // An INIT result replaces the whole list instead of merging into it.
                        messageListAdapter.replaceAll(incoming)
                        hssChatroomViewModel.scrollIndex?.let { index ->
                            Util.scrollToItemCentered(binding.messageRecycleView, index)
                            // The index is cleared after one use, so a later INIT scrolls to the
                            // bottom instead.
                            hssChatroomViewModel.scrollIndex = null
                        } ?: run {
                            Util.scrollToBottom(binding.messageRecycleView, binding.ivToLast)
                        }
                    } else if (messages.first == LoadType.LOAD_BACKWARD) {
                        // Older messages go in front of the current ones.
                        messageListAdapter.prependMessages(incoming)
                    } else if (messages.first == LoadType.LOAD_FORWARD) {
                        loadingForward = false
                        // Newer messages go after the current ones, once loadingForward has been
                        // cleared.
                        messageListAdapter.appendMessages(incoming)
                    }
                }
            },
        )
    }

}
