/*
 * Builds the screen for cancelling a hotel booking and hosts its Compose content inside a
 * fragment. newInstance puts six strings into the arguments bundle, and the lazily created view
 * model reads them back, together with the hotel booking repository taken from the app module.
 * onCreateView renders from the view model's uiState, while onViewCreated collects its uiEvent
 * stream. Whichever of these touches the view model first creates it, so the arguments must be set
 * before the view is created.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelCancelOrderViewModel

class HotelBookingCancelOrderFragment : ComposeEdgeToEdgeFragment() {
    companion object {
        private const val ARG_ORDER_ID = "order_id"
        private const val ARG_CANCEL_FEE = "cancel_fee"
        private const val ARG_TOTAL_REFUND = "total_refund"
        private const val ARG_PAYMENT_TYPE = "payment_type"
        private const val ARG_CREDIT_CARD_NUMBER = "credit_card_number"
        private const val ARG_REFUND_MALL_DOLLAR = "refund_mall_dollar"

        /**
         * Each value is stored as a string under a private key that only the viewModel initializer
         * below reads. The card parameter holds the last four digits but is stored under
         * ARG_CREDIT_CARD_NUMBER.
         */
        fun newInstance(
            orderId: String,
            cancelFee: String,
            totalRefund: String,
            paymentType: String,
            last4CreditCardNumber: String,
            refundMallDollar: String
        ): HotelBookingCancelOrderFragment {
            return HotelBookingCancelOrderFragment().apply {
                arguments = bundleOf(
                    ARG_ORDER_ID to orderId,
                    ARG_CANCEL_FEE to cancelFee,
                    ARG_TOTAL_REFUND to totalRefund,
                    ARG_PAYMENT_TYPE to paymentType,
                    ARG_CREDIT_CARD_NUMBER to last4CreditCardNumber,
                    ARG_REFUND_MALL_DOLLAR to refundMallDollar
                )
            }
        }
    }

    override fun getGAScreenName(): String = "HotelBookingCancelOrder"

    /**
     * Back handling is handed to FragmentUtils for the content container, and its result is
     * returned unchanged.
     */
    override fun onBackPress(): Boolean =
        FragmentUtils.backPressed(fragmentActivity.fragmentManager, ContainerUtils.S_CONTENT_CONTAINER)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class's setup runs here, but any view it returns is discarded in favour of the
        // ComposeView below.
        super.onCreateView(inflater, container, savedInstanceState)

        // If the base class's fragmentActivity is null, view creation stops with an
        // IllegalArgumentException instead of building a view without a context.
        return ComposeView(fragmentActivity ?: throw IllegalArgumentException("Activity is null")).apply {
            // The composition is disposed with the view's lifecycle rather than the fragment's, so
            // a fragment kept on the back stack does not keep a stale composition alive.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collection pauses while the view lifecycle is below STARTED, and the state
                // recomposes the tree on each new value.
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()

                MaterialTheme {
                    // The status and navigation bar padding keeps the content clear of the system
                    // bars, which the edge-to-edge base class otherwise lets it draw under.
                    Surface(
                        modifier = Modifier.Companion
                            .fillMaxSize()
                            .background(Color.White)
                            .statusBarsPadding()
                            .navigationBarsPadding(),
                    ) {
                        Box(
                            modifier = Modifier.Companion.fillMaxSize(),
                            contentAlignment = Alignment.Companion.Center
                        ) {
                            Text("Cancel Order Screen - UI to be implemented")

                        }
                    }
                }
            }
        }
    }

    override fun onTopmost() {
        super.onTopmost()
        // The menu bar container is closed each time this fragment becomes the topmost one.
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Collection is tied to the view lifecycle, so it is cancelled when the view is destroyed
        // and suspended while the view is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.uiEvent.collect { event ->
                when (event) {
                    else -> { /* no-op */ }
                }
            }
        }
    }

    /**
     * Arguments are read on first use. A missing order id throws, while the other values are
     * passed on as null. ViewModelProvider keyed on this fragment returns the existing instance
     * after a configuration change, so the factory runs only when none is stored.
     */
    private val viewModel by lazy {
        val orderId = arguments?.getString(ARG_ORDER_ID) ?: throw IllegalArgumentException("orderId is required")
        val cancelFee = arguments?.getString(ARG_CANCEL_FEE)
        val totalRefund = arguments?.getString(ARG_TOTAL_REFUND)
        val paymentType = arguments?.getString(ARG_PAYMENT_TYPE)
        val creditCardNumber = arguments?.getString(ARG_CREDIT_CARD_NUMBER)
        val refundMallDollar = arguments?.getString(ARG_REFUND_MALL_DOLLAR)
        val hotelBookingRepository = HKTVmall.getInstance().module.hotelBookingRepository

        ViewModelProvider(this, object : ViewModelProvider.Factory {
            // The factory ignores modelClass and builds a HotelCancelOrderViewModel. The unchecked
            // cast holds because the lookup below asks for exactly that class.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return HotelCancelOrderViewModel(
                    hotelBookingRepository,
                    orderId,
                    cancelFee,
                    totalRefund,
                    paymentType,
                    creditCardNumber,
                    refundMallDollar
                ) as T
            }
        })[HotelCancelOrderViewModel::class.java]
    }
}
