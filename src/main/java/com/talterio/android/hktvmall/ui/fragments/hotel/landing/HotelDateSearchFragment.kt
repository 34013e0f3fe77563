/*
 * Hosts a Compose hotel date-range picker inside a fragment and hands the chosen start and end
 * dates to a callback supplied by the caller. The view is a ComposeView that renders
 * HotelDateSearchScreen from the view model's UI state and forwards user actions to the view
 * model's onAction. A coroutine started in onViewCreated collects one-off events from the view
 * model. A confirmed search invokes onDateSelected and then pops the fragment, while a close event
 * only pops it.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelDatePickerAction
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelDatePickerEvent
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelDatePickerViewModel
import java.time.LocalDate
import kotlinx.coroutines.launch

class HotelDateSearchFragment : ComposeEdgeToEdgeFragment() {

    /**
     * Created on first access, from either setContent or onViewCreated, and scoped to this
     * fragment through the companion Factory.
     */
    private val hotelDatePickerViewModel: HotelDatePickerViewModel by lazy {
        ViewModelProvider(
            this,
            HotelDatePickerViewModel.Companion.Factory()
        )[HotelDatePickerViewModel::class.java]
    }

    /**
     * Because this is a plain property, it is not part of the saved instance state and stays null
     * after the system recreates the fragment. In that case SearchConfirmed only pops the screen.
     */
    var onDateSelected: ((LocalDate, LocalDate) -> Unit)? = null

    companion object {
        private const val TAG = "HotelDateSearchFragment"

        /**
         * The way to build the fragment with its callback already attached.
         */
        fun newInstance(
            onDateSelected: (LocalDate, LocalDate) -> Unit
        ): HotelDateSearchFragment {
            return HotelDateSearchFragment().apply {
                this.onDateSelected = onDateSelected
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Throws when the fragment has no activity, so the view is never built without one.
        val activity = fragmentActivity ?: throw IllegalArgumentException("Activity is null")

        return ComposeView(activity).apply {
            // Disposes the composition once the view leaves the window, instead of keeping it
            // until the fragment is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                // Collects state only while the lifecycle is at least STARTED, and recomposes on
                // each new state.
                val uiState by hotelDatePickerViewModel.uiState.collectAsStateWithLifecycle()
                MaterialTheme {
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .statusBarsPadding()
                            .navigationBarsPadding(),
                    ) {
                        HotelDateSearchScreen(
                            modifier = Modifier,
                            uiState = uiState,
                            onUIAction = { action ->
                                when {
                                    action == HotelDatePickerAction.OnCloseClicked -> {
                                        hotelDatePickerViewModel.onAction(action)
                                    }

                                    action is HotelDatePickerAction.OnSearchClicked -> {
                                        hotelDatePickerViewModel.onAction(action)
                                    }

                                    action is HotelDatePickerAction.OnSelectionChanged -> {
                                        hotelDatePickerViewModel.onAction(action)
                                    }

                                    action == HotelDatePickerAction.OnErrorShown || action == HotelDatePickerAction.OnErrorDismissed -> {
                                        hotelDatePickerViewModel.onAction(action)
                                    }

                                    else -> {}
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    override fun getGAScreenName(): String {
        // An empty name is reported for analytics screen tracking.
        return ""
    }

    override fun onBackPress(): Boolean {
        // Delegates to FragmentUtils for the content container and returns its result as the
        // back-press outcome.
        return FragmentUtils.backPressed(fragmentActivity.fragmentManager, ContainerUtils.S_CONTENT_CONTAINER)
    }

    override fun onTopmost() {
        super.onTopmost()
        // Closes the menu bar each time this fragment becomes topmost.
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in the view lifecycle scope, so collection stops when the view is destroyed and
        // restarts with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            hotelDatePickerViewModel.uiEvent.collect { event ->
                when (event) {
                    is HotelDatePickerEvent.SearchConfirmed -> {
                        // The caller receives the dates before the screen is popped.
                        onDateSelected?.invoke(event.startDate, event.endDate)
                        this@HotelDateSearchFragment.onBackPress()
                    }

                    HotelDatePickerEvent.CloseScreen -> {
                        onBackPress()
                    }

                    else -> {}
                }
            }
        }
    }
}
