/*
 * Shows a Compose screen for editing the guest surname and name on a hotel booking, backed by a
 * view model built from the fragment's arguments. The order id and pre-filled names go from
 * newInstance into the argument bundle, then into the view model factory on first access. The
 * screen renders the view model state, mapped into the shared edit-guest UI state, and turns each
 * screen action into the view model's own action type. One-off view model events are collected
 * while the view is started; they show toasts and pop this fragment from the content container.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.editguest.EditGuestNameScreen
import com.talterio.android.hktvmall.ui.fragments.hotel.editguest.data.EditGuestInfoAction
import com.talterio.android.hktvmall.ui.fragments.hotel.editguest.data.EditGuestInfoUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelBookingEditGuestAction
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelBookingEditGuestEvent
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelBookingEditGuestViewModel

/**
 * Hotel Booking Edit Guest Fragment
 *
 * Compose-based fragment for editing guest information in a hotel booking
 */
class HotelBookingEditGuestFragment : ComposeEdgeToEdgeFragment() {

    override fun getGAScreenName(): String = "HotelBookingEditGuest"

    /**
     * Lazy, so the arguments are read on first use in onCreateView, after newInstance has set
     * them; a missing argument becomes an empty string. ViewModelProvider hands back the instance
     * already stored for this fragment if there is one, so these factory arguments only take
     * effect when the view model is first created.
     */
    private val viewModel: HotelBookingEditGuestViewModel by lazy {
        val orderId = arguments?.getString(ARG_ORDER_ID) ?: ""
        val surname = arguments?.getString(ARG_SURNAME) ?: ""
        val name = arguments?.getString(ARG_NAME) ?: ""
        val repository = HKTVmall.getInstance().module.hotelBookingRepository

        ViewModelProvider(
            this,
            HotelBookingEditGuestViewModel.Companion.Factory(orderId, surname, name, repository)
        ).get(HotelBookingEditGuestViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Throws IllegalArgumentException when no activity is attached, because the ComposeView
        // needs it as its context.
        val context = fragmentActivity ?: throw IllegalArgumentException("Activity is null")

        return ComposeView(context).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed rather than
            // when the view detaches from its window, which matches a view that is recreated on
            // back-stack returns.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // Collection pauses while the view lifecycle is below STARTED, so the screen only
                // recomposes from state while visible.
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()

                MaterialTheme {
                    Surface(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = Color.White)
                            .statusBarsPadding()
                            .navigationBarsPadding()
                    ) {

                        // Field names differ between the two state types: surname becomes
                        // lastName, name becomes firstName and isSubmitEnabled becomes
                        // isSaveEnabled.
                        EditGuestNameScreen(
                            Modifier,
                            uiState = EditGuestInfoUiState(
                                orderId = uiState.orderId,
                                lastName = uiState.surname,
                                firstName = uiState.name,
                                isLoading = uiState.isLoading,
                                isSaving = uiState.isSaving,
                                errorMessage = uiState.errorMessage,
                                isSaveEnabled = uiState.isSubmitEnabled
                            ),
                            onAction = { action ->
                                when (action) {
                                    is EditGuestInfoAction.OnLastNameChanged -> {
                                        // Each of the four handled screen actions is forwarded as
                                        // the matching view model action, so all validation and
                                        // saving stay in the view model.
                                        viewModel.onAction(HotelBookingEditGuestAction.OnSurnameChanged(action.lastName))
                                    }
                                    is EditGuestInfoAction.OnFirstNameChanged -> {
                                        viewModel.onAction(HotelBookingEditGuestAction.OnNameChanged(action.firstName))
                                    }
                                    is EditGuestInfoAction.OnSaveClicked -> {
                                        viewModel.onAction(HotelBookingEditGuestAction.OnSubmitClicked)
                                    }
                                    is EditGuestInfoAction.OnBackPressed -> {
                                        viewModel.onAction(HotelBookingEditGuestAction.OnBackPressed)
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collect UI events
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // launchWhenStarted ties this collector to the view lifecycle, suspends it while the
            // view is below STARTED and cancels it when the view is destroyed.
            viewModel.uiEvent.collect { event ->
                when (event) {
                    HotelBookingEditGuestEvent.NavigateBack -> {
                        // Every event branch checks that the fragment is still added and has an
                        // activity before it shows a toast or navigates.
                        if (isAdded && fragmentActivity != null) {
                            onBackPress()
                        }
                    }
                    HotelBookingEditGuestEvent.SubmitSuccess -> {
                        if (isAdded && fragmentActivity != null) {
                            Toast.makeText(fragmentActivity, "Guest information updated successfully", Toast.LENGTH_SHORT).show()
                            // On success the toast appears first, then the fragment pops itself.
                            // The error branch below shows only the message and keeps the user on
                            // this screen.
                            onBackPress()
                        }
                    }
                    is HotelBookingEditGuestEvent.ShowError -> {
                        if (isAdded && fragmentActivity != null) {
                            Toast.makeText(fragmentActivity, event.message, Toast.LENGTH_SHORT).show()
                            // Stay on edit guest page on error
                        }
                    }
                }
            }
        }
    }

    override fun onBackPress(): Boolean {
        // Goes back through the content container's stack via FragmentUtils rather than the
        // default handling, and returns FragmentUtils' result.
        return FragmentUtils.backPressed(fragmentActivity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER)
    }

    override fun onTopmost() {
        super.onTopmost()
        // Closes the menu bar container each time this fragment becomes the topmost one.
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    companion object {
        /**
         * These keys are shared by newInstance and the lazy view model, so renaming one on only
         * one side would leave the view model with empty strings.
         */
        private const val ARG_ORDER_ID = "order_id"
        private const val ARG_SURNAME = "surname"
        private const val ARG_NAME = "name"

        /**
         * Create a new instance, optionally with pre-filled guest information
         */
        fun newInstance(orderId: String, surname: String = "", name: String = ""): HotelBookingEditGuestFragment {
            // With the defaults, newInstance("A1") stores order id "A1" with an empty surname and
            // name, so the screen starts with both fields blank.
            return HotelBookingEditGuestFragment().apply {
                arguments = bundleOf(
                    ARG_ORDER_ID to orderId,
                    ARG_SURNAME to surname,
                    ARG_NAME to name
                )
            }
        }
    }
}
