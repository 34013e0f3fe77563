/*
 * Hosts the hotel booking confirmation screen in a fragment, drawn with Compose and backed by a
 * view model that is built lazily through a custom factory. The order id goes into the fragment
 * arguments through newInstance. The composition collects the view model's UI state and sends user
 * actions to its onAction. In onViewCreated, one-off events from the view model's event flow
 * become back navigation or sharing or downloading of a PDF, whose path is read from the current
 * state's document model.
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
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component.LanguageTab
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.utils.downloadPdf
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.utils.sharePdf
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelBookingConfirmationEvent
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelBookingConfirmationUiState
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelBookingConfirmationViewModel
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Fragment for displaying hotel booking confirmation
 */
class HotelBookingConfirmationFragment : ComposeEdgeToEdgeFragment() {

    companion object {
        /**
         * Bundle key under which newInstance stores the order id and the view model factory reads
         * it back.
         */
        private const val ARG_ORDER_ID = "order_id"

        /**
         * Create a new instance of HotelBookingConfirmationFragment
         *
         * @param orderId The order ID
         * @return A new instance of HotelBookingConfirmationFragment
         */
        fun newInstance(orderId: String): HotelBookingConfirmationFragment {
            // Passing the id through arguments, not a constructor, lets the framework restore it
            // when it recreates the fragment.
            return HotelBookingConfirmationFragment().apply {
                arguments = bundleOf(ARG_ORDER_ID to orderId)
            }
        }
    }

    /**
     * Built on first access, which happens in setContent or in onViewCreated. The provider is
     * keyed to this fragment, so later accesses get the stored instance, and the factory and
     * initial state are used only when none exists yet.
     */
    private val viewModel: HotelBookingConfirmationViewModel by lazy {
        val orderId = arguments?.getString(ARG_ORDER_ID)

        // The repository comes from the application-wide module singleton, not from injection.
        val repository =
            HKTVmall.getInstance().module.hotelBookingRepository
        val initialState = HotelBookingConfirmationUiState(
            null,
            LanguageTab.Cantonese
        )

        ViewModelProvider(this, object : ViewModelProvider.Factory {
            // The factory ignores modelClass and always builds HotelBookingConfirmationViewModel,
            // so the cast holds only when that class is requested, as it is below.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // One state flow, starting with no document and the Cantonese tab selected, is
                // both the one the view model writes and the one the screen reads.
                val uiState = MutableStateFlow(initialState)
                return HotelBookingConfirmationViewModel(
                    repository = repository,
                    _uiState = uiState,
                    uiState = uiState
                ) as T
            }
        })[HotelBookingConfirmationViewModel::class.java]
    }

    /**
     * Screen name reported for analytics.
     */
    override fun getGAScreenName(): String = "HotelBookingConfirmation"

    /**
     * Back handling pops the main content container through the shared fragment helper instead of
     * the default fragment manager behaviour.
     */
    override fun onBackPress(): Boolean =
        FragmentUtils.backPressed(fragmentActivity.fragmentManager, ContainerUtils.S_CONTENT_CONTAINER)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // ComposeView needs a context, so a missing activity fails here with an exception rather
        // than building an unattached view.
        return ComposeView(
            fragmentActivity ?: throw IllegalArgumentException("Activity is null")
        ).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it survives
            // detach and reattach but ends when the view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collection pauses while the lifecycle is below STARTED and resumes with the
                // latest state.
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()

                MaterialTheme {
                    Surface(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White)
                            .statusBarsPadding()
                            .navigationBarsPadding()
                    ) {
                        // Every user interaction is routed through the single onAction entry
                        // point. The screen has no other callbacks.
                        HotelBookingConfirmationScreen(
                            Modifier,
                            uiState = uiState,
                            onAction = viewModel::onAction,
                        )
                    }
                }
            }
        }
    }

    override fun onTopmost() {
        super.onTopmost()

        // Each time this fragment becomes the top of the stack, the menu bar container is closed.
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collect UI events
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view lifecycle scope, so collection is cancelled when the view is
            // destroyed and restarts with a new view.
            viewModel.uiEvent.collect { event ->
                when (event) {
                    HotelBookingConfirmationEvent.NavigateBack.INSTANCE -> {
                        // An event can arrive while the fragment is being removed, so back
                        // navigation runs only while it is still added and has an activity.
                        if(isAdded && fragmentActivity != null)
                            onBackPress()
                    }
                    HotelBookingConfirmationEvent.SharePdf.INSTANCE -> {
                        // The state is read at the moment of the event. A null document model, or
                        // a path that does not exist on disk, makes the event a silent no-op.
                        viewModel.uiState.value.documentDisplayModel?.let {
                            val file = File(it.documentData)
                            if (file.exists()) {
                                sharePdf(fragmentActivity, file)
                            }
                        }
                    }
                    // Same guard as sharing: download happens only for an existing file at the
                    // document path.
                    HotelBookingConfirmationEvent.DownloadPdf.INSTANCE -> {
                        viewModel.uiState.value.documentDisplayModel?.let {
                            val file = File(it.documentData)
                            if (file.exists()) {
                                downloadPdf(fragmentActivity, file)
                            }
                        }
                    }
                }
            }
        }
    }
}
