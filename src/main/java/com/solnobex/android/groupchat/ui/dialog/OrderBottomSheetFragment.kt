/*
 * Shows a bottom sheet that lists a customer's recent orders at one store, lets the user pick one,
 * and sends it to a chatroom as an order message. create stores the arguments and onCreate reads
 * them back. onViewCreated then wires the buttons, the sheet behaviour, the view model and the
 * list, and only after that asks the view model for orders. The orderEvent observer fills the
 * adapter. If the fetch fails it falls back to the order passed in the arguments. Tapping an item
 * enables send, and messageEventLiveData drives a loading dialog, then closes the sheet on success
 * or shows a toast on error.
 */
package com.solnobex.android.groupchat.ui.dialog

import com.solnobex.android.groupchat.listener.AnalyticsListener
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import repository.CustomerChatApi
import app.ui.binding.ListScreenBinding2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.RecentStoreUserOrder
import com.solnobex.android.groupchat.data.models.chat.UserOrderItem
import com.solnobex.android.groupchat.data.models.customerchat.SendMessageModel
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.ui.chat.chatroom.CustomerChatroomViewModel
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.solnobex.android.groupchat.utils.showToast
import components.OrderItemAdapter
import components.OrderItemListener
import com.solnobex.android.groupchat.data.models.chat.MessageType
import app.database.NetworkManager
import com.talterio.android.hktvmall.R

class OrderBottomSheetFragment : BottomSheetDialogFragment() {

    private var _binding: ListScreenBinding2? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!
    private lateinit var customerChatroomViewModel: CustomerChatroomViewModel
    private var loadingDialog: LoadingDialog? = null

    private var recentOrder: RecentStoreUserOrder? = null
    private var storeCode: String? = null
    private var chatroomId: Long? = null
    private var adapter: OrderItemAdapter? = null
    /**
     * Stays null until the adapter reports a tap, so the send handler does nothing before the user
     * picks an order.
     */
    private var selectedItem: UserOrderItem? = null
    /**
     * Set only when the hosting context implements AnalyticsListener; otherwise the analytics call
     * in the send handler is skipped.
     */
    private var listener: AnalyticsListener? = null

    companion object {
        /**
         * The order may be null; it is only used as a fallback list when the network fetch returns
         * an error.
         */
        fun create(order: RecentStoreUserOrder?, storeCode: String?, chatroomId: Long): OrderBottomSheetFragment {
            return OrderBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("user_order", order)
                    putString("store_code", storeCode)
                    putLong("chatroom_id", chatroomId)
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
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        arguments?.let {
            // From API 33 the typed getParcelable overload is used; older versions need the
            // deprecated untyped one.
            recentOrder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("user_order", RecentStoreUserOrder::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable("user_order")
            }
            storeCode = it.getString("store_code")
            // getLong gives 0 for a missing key, but create always stores this value.
            chatroomId = it.getLong("chatroom_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ListScreenBinding2.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()

        // 確保背景可以跟隨內容高度
        val sheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // The sheet view exists only once the dialog is built; without it the sheet keeps its
        // default behaviour.
        if (sheet != null) {
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.isFitToContents = true
            behavior.addBottomSheetCallback(SheetCallback(sheet, this))
        }
        // The lateinit view model must exist before the fetch below, and the observers attached
        // here must exist before results arrive, so this order matters.
        setupViewModel()
        setupRecycler()
        customerChatroomViewModel.getRecentStoreUserOrder(storeCode)
    }

    /**
     * Switches the sheet to full screen while it is dragged, and back to wrap-content with a fixed
     * list height when it collapses.
     */
    private class SheetCallback(
        private val sheet: View,
        private val fragment: OrderBottomSheetFragment,
    ) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_DRAGGING -> {
                    // 強制展開時，直接全螢幕
                    sheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    // 取消列表高度限制
                    fragment.binding.rvOrderList.layoutParams.height = 0
                    fragment.binding.rvOrderList.requestLayout()
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    // 收回時恢復列表高度
                    sheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // Restores the fixed list height so the collapsed sheet wraps a short list
                    // again.
                    fragment.binding.rvOrderList.layoutParams.height =
                        fragment.resources.getDimensionPixelSize(R.dimen.order_list_height)
                    fragment.binding.rvOrderList.requestLayout()
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) { /* no-op */
        }
    }

    private fun setupRecycler() {
        adapter = OrderItemAdapter().apply {
            setListener(object : OrderItemListener {
                override fun onItemSelected(item: UserOrderItem) {
                    // The last tapped item wins; each new tap replaces the previous selection.
                    selectedItem = item
                    binding.tvSend.isEnabled = true
                }
            })
        }
        binding.rvOrderList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvOrderList.adapter = adapter
    }

    private fun setupButtons() {
        // Reuses a LoadingDialog already registered under this tag, for example after re-creation,
        // so a second one is not stacked; the tag matches the show call in the send observer.
        loadingDialog = childFragmentManager.findFragmentByTag("LoadingDialog") as? LoadingDialog ?: LoadingDialog()

        binding.ivOrderClose.setOnSafeClickListener {
            dismiss()
        }

        binding.tvSend.setOnSafeClickListener {
            if (selectedItem != null && binding.tvSend.isEnabled) {
                selectedItem?.let { item ->
                    // Convert a seconds timestamp to milliseconds
                    if (item.createDate != null && item.createDate.toString().length <= 10) {
                        item.createDate = item.createDate!! * 1000
                    }
                    item.version = 2
                    val message = requireContext().getString(
                        R.string.chatroom_confirm_order_default_text
                    )
                    val sendMessageModel = SendMessageModel(
                        dialogueType = MessageType.ORDER.code,
                        content = message,
                        orderDetail = item,
                    )
                    // Falls back to -1 when no chatroom id was read, although create always
                    // supplies one.
                    customerChatroomViewModel.sendMessageModel(chatroomId ?: -1L, sendMessageModel)
                }
                // Fires on every valid tap, before the send result is known; the label joins the
                // chatroom id, store code and order id.
                listener?.pingGAEvent(
                    "chicchat_chatroom",
                    "select_order_confirm",
                    Util.joinLabels(chatroomId.toString(), storeCode, selectedItem?.orderId),
                    0L
                )
            }
        }

        // Stays visible until orderEvent delivers a result that is not Loading.
        binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * Builds the API, repository and view model chain by hand, and scopes the view model to this
     * fragment, so it lives only as long as the sheet.
     */
    private fun setupViewModel() {
        val apiService = NetworkManager.getInstance(requireContext())
        val customerChatApi = CustomerChatApi(apiService)
        val customerChatRepository = CustomerChatRepository(customerChatApi)
        customerChatroomViewModel = ViewModelProvider(
            this,
            CustomerChatroomViewModel(customerChatRepository).createFactory()
        )[CustomerChatroomViewModel::class.java]

        customerChatroomViewModel.orderEvent.observe(viewLifecycleOwner) { networkResult ->
            val items = when (networkResult) {
                is NetworkResult.Success<*> -> {
                    // A success with null data or null orders gives null items, which leads to the
                    // empty-state layout below.
                    val dataObj = networkResult.data as RecentStoreUserOrder?
                    dataObj?.orders?.also {
                        adapter?.updateItems(it)
                    }
                }

                is NetworkResult.Error -> {
                    // On error, shows the orders passed in the arguments, if any.
                    recentOrder?.orders?.also {
                        adapter?.updateItems(it)
                    }
                }

                else -> null
            }
            if (networkResult !is NetworkResult.Loading) {
                binding.progressBar.visibility = View.GONE

                // Both a null and an empty list move the hint text onto emptyStateAnchor, pin the
                // list bottom to orderListAnchor and swap in the empty-state text.
                if (items.isNullOrEmpty()) {
                    // No orders: reposition the hint text and the list
                    val titleParams =
                        binding.tvOnlyShowThreeMonth.layoutParams as ConstraintLayout.LayoutParams
                    titleParams.topToTop = R.id.emptyStateAnchor
                    titleParams.bottomToBottom = R.id.emptyStateAnchor
                    binding.tvOnlyShowThreeMonth.layoutParams = titleParams
                    val listParams =
                        binding.rvOrderList.layoutParams as ConstraintLayout.LayoutParams
                    listParams.bottomToTop = R.id.orderListAnchor
                    binding.rvOrderList.layoutParams = listParams
                    binding.tvOnlyShowThreeMonth.text = context?.getString(R.string.chicchat_no_seats_subtitle)
                }
            }
        }

        customerChatroomViewModel.messageEventLiveData.observe(viewLifecycleOwner) { networkResult ->
            when (networkResult) {
                is NetworkResult.Loading -> {
                    // Send progress goes through messageEventLiveData and opens a separate dialog,
                    // while the order fetch uses orderEvent and the inline progress bar.
                    loadingDialog?.show(childFragmentManager, "LoadingDialog")
                }

                else -> {
                    // isAdded skips a dialog that was never shown; dismissAllowingStateLoss still
                    // works if the state has already been saved.
                    loadingDialog?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
                    when (networkResult) {
                        is NetworkResult.Success<*> -> {
                            // Handle success
                            val apply = networkResult.data as Any?
                            Log.d("OrderBottomSheetFragment", "chatroomSend: $apply")
                            // A successful send closes the whole sheet.
                            this.dismiss()
                        }

                        is NetworkResult.Error -> {
                            Log.d("OrderBottomSheetFragment", "chatroomSend error: ${networkResult.error}")
                            // The toast appears only when the error carries a message.
                            networkResult.error?.message?.let {
                                showToast(it)
                            }
                        }

                        else -> {}
                    }
                }

            }
        }
    }

}
