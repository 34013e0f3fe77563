/*
 * Hosts a Compose screen for choosing hotel room, adult and child counts, then hands the choice
 * back and closes itself. newInstance stores the starting pax data in the arguments as JSON and
 * keeps the result callback as a plain property. The lazily built view model decodes that JSON,
 * feeds the screen through uiState and takes the screen's actions. The view model's one-off events
 * are collected in onViewCreated, and both NavigateBack and ApplyPaxData end in onBackPress.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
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
import com.talterio.android.hktvmall.main.JsonCreator
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxEvent
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.logic.HotelPaxLogic
import com.talterio.android.hktvmall.ui.fragments.hotel.search.HotelSearchCallback
import com.talterio.android.hktvmall.ui.theme.AppTheme
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelPaxViewModel
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class HotelPaxSearchFragment : ComposeEdgeToEdgeFragment() {

    companion object {
        private const val TAG = "HotelPaxSearchFragment"

        private const val ARG_INITIAL_PAX_DATA = "initial_pax_data"

        /**
         * The pax data goes into the arguments bundle as a JSON string, which the framework
         * restores on recreation; the lambda is only set on this instance.
         */
        fun newInstance(
            initialPaxData: HotelPaxData,
            onPaxSelected: (HotelPaxData, List<Int>) -> Unit
        ): HotelPaxSearchFragment {
            val json = JsonCreator.defaultJson()
            return HotelPaxSearchFragment().apply {
                arguments = bundleOf(
                    ARG_INITIAL_PAX_DATA to json.encodeToString(initialPaxData)
                )
                this.onPaxSelected = onPaxSelected
            }
        }
    }

    /**
     * Arguments are read on first access, from setContent or onViewCreated, after newInstance has
     * set them. A missing argument falls back to 1 room, 2 adults and 0 children, while a string
     * that is not valid JSON for HotelPaxData makes decodeFromString throw.
     */
    private val hotelPaxViewModel: HotelPaxViewModel by lazy {
        val json = JsonCreator.defaultJson()
        val initialPaxData = arguments?.getString(ARG_INITIAL_PAX_DATA)?.let {
            json.decodeFromString<HotelPaxData>(it)
        } ?: HotelPaxData(
            roomQuantity = 1,
            adultQuantity = 2,
            childQuantity = 0
        )

        // The view model is stored with this fragment as owner, so the factory only runs when no
        // instance exists yet, and the initial pax data matters only on that first creation.
        ViewModelProvider(
            this,
            HotelPaxViewModel.Companion.Factory(HotelPaxLogic(), initialPaxData)
        )[HotelPaxViewModel::class.java]
    }

    /**
     * Null when the system recreates the fragment without newInstance, which is why it is invoked
     * with a safe call.
     */
    var onPaxSelected: ((HotelPaxData, List<Int>) -> Unit)? = null

    override fun getGAScreenName(): String = ""

    /**
     * Pops through FragmentUtils on the content container; both closing events below use it as
     * well as system back.
     */
    override fun onBackPress(): Boolean {
        return FragmentUtils.backPressed(fragmentActivity.fragmentManager, ContainerUtils.S_CONTENT_CONTAINER)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Fails fast with IllegalArgumentException if there is no activity to give the ComposeView
        // a context.
        return ComposeView(fragmentActivity ?: throw IllegalArgumentException("Activity is null")).apply {
            setContent {
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                // Collection pauses while the lifecycle is below STARTED, and each new state
                // recomposes the screen.
                val uiState by hotelPaxViewModel.uiState.collectAsStateWithLifecycle()
                AppTheme {
                    Surface(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White)
                            .statusBarsPadding()
                            .navigationBarsPadding()
                    ) {
                        // Every user action goes unchanged to the view model, which answers
                        // through uiState or uiEvent.
                        HotelLandingPaxScreen(
                            modifier = Modifier,
                            uiState = uiState,
                            onAction = { action -> hotelPaxViewModel.onAction(action) }
                        )
                    }
                }
            }
        }
    }

    override fun onTopmost() {
        super.onTopmost()
        // Each time this fragment becomes topmost, the menu bar container is closed.
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection runs only while the view is started and is cancelled with the view's
        // lifecycle, so no event reaches a destroyed view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            hotelPaxViewModel.uiEvent.collect { event ->
                when (event) {
                    HotelPaxEvent.NavigateBack -> {
                        // An event can arrive after the fragment is detached; the check skips
                        // popping in that case.
                        if (isAdded && fragmentActivity != null) {
                            onBackPress()
                        }
                    }
                    is HotelPaxEvent.ApplyPaxData -> {
                        // The caller gets the chosen pax data and children's ages before the
                        // fragment pops itself, so it sees the result first. A target fragment
                        // taking HotelSearchCallback gets the pax data too; the system keeps the
                        // target when it recreates this fragment, but not the callback.
                        onPaxSelected?.invoke(event.paxData, event.childrenAges)
                        (targetFragment as? HotelSearchCallback)?.onHotelSearchPaxResult(event.paxData)

                        if (isAdded && fragmentActivity != null) {
                            onBackPress()
                        }
                    }
                    is HotelPaxEvent.ShowError -> {

                    }
                }
            }
        }
    }
}
