/*
 * Shows a hotel order's details as a Compose screen hosted in a fragment, and turns the screen's
 * navigation requests into fragment transactions on the shared content container. The order id
 * travels from newInstance through the argument bundle into the lazily built view model. The view
 * model's state flow is collected while the view lifecycle is active and handed to
 * HotelOrderDetailsScreen. User actions go back to the view model through onAction. Navigation
 * actions are resolved here: each forward destination is pushed with the same flags and slide
 * animations, and back goes through FragmentUtils.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelOrderDetailsViewModel
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.details.HotelDetailsFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsSearchInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.editguest.EditContactInfoFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.editguest.EditGuestNameFragment
import androidx.compose.ui.graphics.Color

class HotelOrderDetailsFragment : ComposeEdgeToEdgeFragment() {

    companion object {
        private const val TAG = "HotelOrderDetailFragment"
        /**
         * This bundle key is shared by newInstance, which writes the order id, and the view model
         * initializer, which reads it back, so both must use this constant.
         */
        private const val ARG_ORDER_ID = "order_id"

        /**
         * Put the order id in the fragment arguments rather than a constructor parameter, because
         * the framework keeps arguments when it recreates the fragment.
         */
        fun newInstance(orderId: String): HotelOrderDetailsFragment {
            val fragment = HotelOrderDetailsFragment()
            fragment.arguments = bundleOf(ARG_ORDER_ID to orderId)
            return fragment
        }
    }

    /**
     * This fixed name is what the base class receives from getGAScreenName for this screen.
     */
    override fun getGAScreenName(): String {
        return "HotelOrderDetail"
    }

    /**
     * Hands back handling to FragmentUtils for the main content container. The screen's
     * NavigateBack action calls this same method, so the system back key and the in-screen back
     * button take one path.
     */
    override fun onBackPress(): Boolean {
        return FragmentUtils.backPressed(fragmentActivity.fragmentManager, ContainerUtils.S_CONTENT_CONTAINER)
    }

    /**
     * The view model is built on first access, which happens during the first composition.
     * ViewModelProvider scoped to this fragment reuses a stored instance across configuration
     * changes. The factory, and therefore the order id and repository read here, is only used when
     * no instance is stored yet.
     */
    private val hotelOrderDetailsViewModel: HotelOrderDetailsViewModel by lazy {
        // When arguments are absent or lack the key, the fixed literal on the right is used as the
        // order id.
        val orderId = arguments?.getString(ARG_ORDER_ID) ?: "ORDER12345_TEMP"

        ViewModelProvider(
            this,
            HotelOrderDetailsViewModel.Companion.Factory(
                orderId = orderId,
                repository = HKTVmall.getInstance().module.hotelBookingRepository
            )
        )[HotelOrderDetailsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base implementation is still called, but its returned view is discarded; the
        // ComposeView below becomes this fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)

        // Building a ComposeView needs a context, so a missing activity stops view creation with
        // IllegalArgumentException instead of returning a null view.
        val activity = fragmentActivity ?: throw IllegalArgumentException("Activity is null")

        return ComposeView(activity).apply {
            setContent {
                // Ties disposal of the composition to the view tree's lifecycle, so the
                // composition is torn down with the fragment's view and not with the fragment
                // itself.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )

                // collectAsStateWithLifecycle only collects while the lifecycle is at least
                // STARTED by default. Each new state value triggers recomposition of the screen
                // below.
                val uiState by hotelOrderDetailsViewModel.uiState.collectAsStateWithLifecycle()

                MaterialTheme {
                    // The surface fills the view with a white background. The status bar and
                    // navigation bar paddings keep content out from under the system bars in this
                    // edge-to-edge fragment.
                    Surface(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White)
                            .statusBarsPadding()
                            .navigationBarsPadding(),
                    ) {
                        // The screen gets the current state snapshot and the view model's event
                        // stream as is. Business actions go straight to the view model, while
                        // navigation is resolved in the lambda below.
                        HotelOrderDetailsScreen(
                            modifier = Modifier,
                            uiState = uiState,
                            uiEvent = hotelOrderDetailsViewModel.uiEvent,

                            onAction = { action ->
                                hotelOrderDetailsViewModel.onAction(action)
                            },

                            onNavigationAction = { navigationAction ->
                                when (navigationAction) {
                                    // Every branch that touches the fragment first checks isAdded.
                                    // A callback that arrives after the fragment is detached is
                                    // then ignored instead of calling into a missing activity.
                                    HotelOrderDetailsNavigationAction.NavigateBack -> {
                                        if (isAdded) {
                                            // run on the nullable activity acts only as a null
                                            // guard. Inside it, this is the activity, so
                                            // this@HotelOrderDetailsFragment is required to reach
                                            // the fragment's own onBackPress.
                                            fragmentActivity?.run {
                                                this@HotelOrderDetailsFragment.onBackPress()
                                            }
                                        }
                                    }

                                    is HotelOrderDetailsNavigationAction.NavigateToHotelDetails -> {
                                        if (isAdded) {
                                            fragmentActivity?.run {
                                                // Only the hotel code is put into
                                                // HotelDetailsSearchInfo; no dates or guest counts
                                                // from the order are passed on.
                                                val hotelDetailsFragment =
                                                    HotelDetailsFragment.newInstance(
                                                        HotelDetailsSearchInfo(navigationAction.hotelCode)
                                                    )
                                                // Every forward destination in this when is pushed
                                                // with the same shape of call: content container
                                                // name and id, two true flags, then slide in from
                                                // right and slide out to right. A new branch should
                                                // keep this order of arguments.
                                                FragmentUtils.transaction(
                                                    fragmentActivity.fragmentManager,
                                                    ContainerUtils.S_CONTENT_CONTAINER,
                                                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                                    hotelDetailsFragment,
                                                    true,
                                                    true,
                                                    R.anim.slide_in_from_right,
                                                    R.anim.slide_out_to_right,
                                                )
                                            }
                                        }
                                    }

                                    is HotelOrderDetailsNavigationAction.NavigateToBookAgain -> {
                                        // Book again opens the same HotelDetailsFragment for the
                                        // same hotel code as NavigateToHotelDetails. The two
                                        // actions only differ in what the screen emits.
                                        if (isAdded) {
                                            fragmentActivity?.run {
                                                val hotelDetailsFragment =
                                                    HotelDetailsFragment.newInstance(
                                                        HotelDetailsSearchInfo(navigationAction.hotelCode)
                                                    )
                                                FragmentUtils.transaction(
                                                    fragmentActivity.fragmentManager,
                                                    ContainerUtils.S_CONTENT_CONTAINER,
                                                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                                    hotelDetailsFragment,
                                                    true,
                                                    true,
                                                    R.anim.slide_in_from_right,
                                                    R.anim.slide_out_to_right,
                                                )
                                            }
                                        }
                                    }

                                    is HotelOrderDetailsNavigationAction.NavigateToEditGuestInfo -> {
                                        // Editing guest names only proceeds when both first and
                                        // last name are present. If either is null, the action is
                                        // dropped with no navigation and no message.
                                        if (navigationAction.lastName != null && navigationAction.firstName != null) {
                                            if (isAdded) {
                                                fragmentActivity?.run {
                                                    val editGuestNameFragment = EditGuestNameFragment.newInstance(
                                                        orderId = navigationAction.orderId,
                                                        firstName = navigationAction.firstName,
                                                        lastName = navigationAction.lastName
                                                    )
                                                    FragmentUtils.transaction(
                                                        fragmentActivity.fragmentManager,
                                                        ContainerUtils.S_CONTENT_CONTAINER,
                                                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                                        editGuestNameFragment,
                                                        true,
                                                        true,
                                                        R.anim.slide_in_from_right,
                                                        R.anim.slide_out_to_right,
                                                    )
                                                }
                                            }
                                        }
                                    }

                                    is HotelOrderDetailsNavigationAction.NavigateToEditContactInfo -> {
                                        if (isAdded) {
                                            fragmentActivity?.run {
                                                // Unlike the guest name branch, the contact values
                                                // are passed on without a null check, so the edit
                                                // screen receives whatever the action carries.
                                                val editGuestNameFragment = EditContactInfoFragment.newInstance(
                                                    orderId = navigationAction.orderId,
                                                    email = navigationAction.email,
                                                    countryCode = navigationAction.countryCode,
                                                    mobileNumber = navigationAction.mobileNumber
                                                )
                                                FragmentUtils.transaction(
                                                    fragmentActivity.fragmentManager,
                                                    ContainerUtils.S_CONTENT_CONTAINER,
                                                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                                    editGuestNameFragment,
                                                    true,
                                                    true,
                                                    R.anim.slide_in_from_right,
                                                    R.anim.slide_out_to_right,
                                                )
                                            }
                                        }
                                    }

                                    is HotelOrderDetailsNavigationAction.NavigateToCheckInVoucher -> {
                                        if (isAdded) {
                                            fragmentActivity?.run {
                                                // The check-in voucher is shown by the booking
                                                // confirmation fragment, opened for the order id
                                                // carried by the action.
                                                val bookingConfirmationFragment = HotelBookingConfirmationFragment.newInstance(navigationAction.orderId)
                                                FragmentUtils.transaction(
                                                    fragmentActivity.fragmentManager,
                                                    ContainerUtils.S_CONTENT_CONTAINER,
                                                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                                    bookingConfirmationFragment,
                                                    true,
                                                    true,
                                                    R.anim.slide_in_from_right,
                                                    R.anim.slide_out_to_right,
                                                )
                                            }
                                        }
                                    }

                                    is HotelOrderDetailsNavigationAction.NavigateToPaymentGateway -> {
                                        // Not handled by this screen
                                    }

                                    is HotelOrderDetailsNavigationAction.NavigateOrderCanceler -> {
                                        if (isAdded) {
                                            fragmentActivity?.run {
                                                // The order id comes from the view model's current
                                                // state value at click time, not from the action.
                                                // The refund figures below come from the action's
                                                // display model.
                                                val currentOrderId =
                                                    hotelOrderDetailsViewModel.uiState.value.orderId
                                                // The five refund fields are passed by position:
                                                // cancel fee, total refund, payment method, card
                                                // suffix, then mall dollar refund. Reordering them
                                                // in either place changes what the cancel screen
                                                // shows.
                                                val bookingConfirmationFragment =
                                                    HotelBookingCancelOrderFragment.newInstance(
                                                        currentOrderId,
                                                        navigationAction.refundDetailDisplayModel.cancelFeeText,
                                                        navigationAction.refundDetailDisplayModel.totalRefundText,
                                                        navigationAction.refundDetailDisplayModel.paymentMethod,
                                                        navigationAction.refundDetailDisplayModel.cardSuffix,
                                                        navigationAction.refundDetailDisplayModel.refundMallDollarText,
                                                    )
                                                FragmentUtils.transaction(
                                                    fragmentActivity.fragmentManager,
                                                    ContainerUtils.S_CONTENT_CONTAINER,
                                                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                                    bookingConfirmationFragment,
                                                    true,
                                                    true,
                                                    R.anim.slide_in_from_right,
                                                    R.anim.slide_out_to_right,
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * After the base class handling, the menu bar container is closed whenever this hook runs, so
     * that menu is not left open over the order details.
     */
    override fun onTopmost() {
        super.onTopmost()
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }
}
