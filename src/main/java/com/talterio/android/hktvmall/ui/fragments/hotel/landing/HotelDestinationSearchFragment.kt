/*
 * Hosts a Compose screen for picking a hotel destination, built on the pax and date chosen
 * earlier. newInstance stores both values as JSON strings in the fragment arguments. The lazy
 * viewModel decodes them and builds the view model through its factory, together with the search
 * history and hotel booking repositories. onCreateView seeds a fixed list of popular destinations
 * and sends every screen action to the view model. onViewCreated collects one-off events that hide
 * the keyboard, go back, or open HotelSearchFragment.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlinx.coroutines.launch
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.hotel.repository.HotelSearchHistoryRepository
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.main.JsonCreator
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationType
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import com.talterio.android.hktvmall.ui.fragments.hotel.search.HotelSearchFragment
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelDestinationSearchAction
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelDestinationSearchEvent
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelDestinationSearchViewModel

/**
 * Requires its arguments to be set through newInstance before the view is created, because the
 * first read of viewModel happens inside setContent.
 */
class HotelDestinationSearchFragment : ComposeEdgeToEdgeFragment() {

    /**
     * Built on first access; if arguments are null or either key is missing, it throws
     * IllegalArgumentException instead of creating a half-configured view model.
     * ViewModelProvider(this, ...) scopes the instance to this fragment, so an existing instance
     * is returned and the factory's pax and date only matter when the view model is first created.
     */
    internal val viewModel: HotelDestinationSearchViewModel by lazy {
        val json = JsonCreator.defaultJson()
        arguments?.let {
            it.getString(ARG_HOTEL_BOOKING_PAX)?.let { paxJson ->
                val paxData: HotelPaxData? = json.decodeFromString(HotelPaxData.serializer(), paxJson)
                paxData?.let {
                    arguments?.getString(ARG_HOTEL_BOOKING_DATE)?.let { datePaxJson ->
                        val dateData: HotelDateData? = json.decodeFromString(HotelDateData.serializer(), datePaxJson)
                        dateData?.let {
                            // The history repository is obtained from the hosting activity, so the
                            // fragment must be attached when viewModel is first read.
                            val historyRepository = HotelSearchHistoryRepository.getInstance(fragmentActivity)
                            val hotelBookingRepository = HKTVmall.getInstance().module.hotelBookingRepository
                            ViewModelProvider(this, HotelDestinationSearchViewModel.Companion.Factory(
                                historyRepository, hotelBookingRepository, paxData, dateData
                            ))[HotelDestinationSearchViewModel::class.java]
                        } ?: throw IllegalArgumentException("Hotel booking date is null")
                    } ?: throw IllegalArgumentException("Hotel booking date is null")
                } ?: throw IllegalArgumentException("Hotel booking pax is null")
            } ?: throw IllegalArgumentException("Hotel booking pax is null")
        } ?: throw IllegalArgumentException("Hotel booking pax is null")
    }

    override fun getGAScreenName(): String = ""

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // The view returned by super is discarded; this fragment's view is the ComposeView built
        // below.
        super.onCreateView(inflater, group, bundle)

        // Fails fast when the fragment is not attached, since both the ComposeView and the string
        // resources below need this context.
        val context = fragmentActivity ?: throw IllegalArgumentException("Activity is null")
        return ComposeView(context).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to
            // window detachment, so state survives while the view exists and is released in
            // onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collection pauses while the lifecycle is below STARTED, and the screen
                // recomposes on each new uiState.
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()

                // Seeds the view model with the fixed list of popular destinations
                LaunchedEffect(Unit){
                    // LaunchedEffect(Unit) runs once per composition, so a recreated view (for
                    // example after returning from the back stack) sends the list again. It always
                    // sends six AREA entries, each pairing the option and prefcode resources with
                    // the same index and reusing one country string in three fields.
                    val list = listOf(
                        HotelDestinationData(
                            HotelDestinationType.AREA,
                            context.getString(R.string.hotel_destination_option1),
                            context.getString(R.string.hotel_destination_prefcode1),
                            context.getString(R.string.hotel_destination_japan),
                            context.getString(R.string.hotel_destination_japan),
                            "",
                            context.getString(R.string.hotel_destination_japan),
                            ""
                        ),

                        HotelDestinationData(
                            HotelDestinationType.AREA,
                            context.getString(R.string.hotel_destination_option2),
                            context.getString(R.string.hotel_destination_prefcode2),
                            context.getString(R.string.hotel_destination_japan),
                            context.getString(R.string.hotel_destination_japan),
                            "",
                            context.getString(R.string.hotel_destination_japan),
                            ""
                        ),

                        HotelDestinationData(
                            HotelDestinationType.AREA,
                            context.getString(R.string.hotel_destination_option3),
                            context.getString(R.string.hotel_destination_prefcode3),
                            context.getString(R.string.hotel_destination_japan),
                            context.getString(R.string.hotel_destination_japan),
                            "",
                            context.getString(R.string.hotel_destination_japan),
                            ""
                        ),

                        HotelDestinationData(
                            HotelDestinationType.AREA,
                            context.getString(R.string.hotel_destination_option4),
                            context.getString(R.string.hotel_destination_prefcode4),
                            context.getString(R.string.hotel_destination_japan),
                            context.getString(R.string.hotel_destination_japan),
                            "",
                            context.getString(R.string.hotel_destination_japan),
                            ""
                        ),

                        HotelDestinationData(
                            HotelDestinationType.AREA,
                            context.getString(R.string.hotel_destination_option5),
                            context.getString(R.string.hotel_destination_prefcode5),
                            context.getString(R.string.hotel_destination_japan),
                            context.getString(R.string.hotel_destination_japan),
                            "",
                            context.getString(R.string.hotel_destination_japan),
                            ""
                        ),

                        HotelDestinationData(
                            HotelDestinationType.AREA,
                            context.getString(R.string.hotel_destination_option6),
                            context.getString(R.string.hotel_destination_prefcode6),
                            context.getString(R.string.hotel_destination_japan),
                            context.getString(R.string.hotel_destination_japan),
                            "",
                            context.getString(R.string.hotel_destination_japan),
                            ""
                        )
                    )
                    // Goes through the same onAction entry point that the screen uses for user
                    // input, so the view model owns the list from here on.
                    viewModel.onAction(HotelDestinationSearchAction.InitializePopularDestinations(list))
                }

                MaterialTheme {
                    // Fills the window with the grey app background and pads for the status and
                    // navigation bars, because the base fragment draws edge to edge.
                    Surface(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AppColor.grey)
                            .statusBarsPadding()
                            .navigationBarsPadding(),
                    ) {
                        // Renders the current uiState, and each user action goes straight to
                        // viewModel.onAction, which in turn emits the uiEvent values handled in
                        // onViewCreated.
                        HotelLandingDestinationSearchScreen(
                            Modifier,
                            uiState,
                        ) { action ->
                            viewModel.onAction(action)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each time this fragment becomes the topmost one, the menu bar container is closed so it
     * cannot cover the search screen.
     */
    override fun onTopmost() {
        super.onTopmost()
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Launched in the view lifecycle scope, so collection stops when the view is destroyed,
        // and a new collector starts when the view is recreated.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiEvent.collect { event ->
                when (event) {
                    is HotelDestinationSearchEvent.DismissKeyboard -> {
                        // Hides the soft keyboard using the window token of this fragment's root
                        // view; flag 0 sets no extra hide conditions.
                        view?.let {
                            val inputMethodManager = fragmentActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                            inputMethodManager?.hideSoftInputFromWindow(it.windowToken, 0)
                        }
                    }
                    is HotelDestinationSearchEvent.NavigateBack -> {
                        // Goes back only while the fragment is still added and has an activity, so
                        // a late event after detachment does nothing.
                        if(isAdded && fragmentActivity != null){
                            onBackPress()
                        }
                    }
                    is HotelDestinationSearchEvent.NavigateToHotelSearch -> {
                        // Pushes the results screen into the shared content container, built from
                        // the emitted search record's pax, date and destination, with
                        // slide-from-right enter and slide-to-right exit animations.
                        FragmentUtils.transaction(
                            fragmentActivity.fragmentManager, ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            HotelSearchFragment.newInstance(event.searchRecord.paxData, event.searchRecord.dateData, event.searchRecord.destination),
                            true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right
                        )
                    }
                }
            }
        }
    }

    /**
     * Back handling pops the shared content container and returns whatever
     * FragmentUtils.backPressed reports.
     */
    override fun onBackPress(): Boolean = FragmentUtils.backPressed(
        fragmentActivity.fragmentManager, ContainerUtils.S_CONTENT_CONTAINER
    )

    companion object {
        // Both keys must match between newInstance, which writes them, and the viewModel
        // initializer, which reads them.
        private const val ARG_HOTEL_BOOKING_PAX = "hotel_booking_pax"
        private const val ARG_HOTEL_BOOKING_DATE = "hotel_booking_date"

        // Use this factory instead of the constructor: a fragment without these arguments throws
        // on its first viewModel access. Both values are encoded with the same defaultJson
        // configuration that is later used to decode them.
        fun newInstance(paxData: HotelPaxData, dateData: HotelDateData): HotelDestinationSearchFragment {
            val json = JsonCreator.defaultJson()
            return HotelDestinationSearchFragment().apply {
                arguments = bundleOf(
                    ARG_HOTEL_BOOKING_PAX to json.encodeToString(HotelPaxData.serializer(), paxData),
                    ARG_HOTEL_BOOKING_DATE to json.encodeToString(HotelDateData.serializer(), dateData),
                )
            }
        }
    }
}
