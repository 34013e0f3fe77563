/*
 * Hosts the hotel search Compose screen and connects it to navigation and to a view model.
 * newInstance stores the optional pax and date and the required destination as JSON strings in the
 * arguments. onCreateView decodes them and hands them, along with the ComposeView and this
 * fragment, to HotelSearchFragmentContent. ScreenContent sends each screen action to navigation,
 * to an overlay lambda from the caller, or to the view model. Date and pax results that arrive
 * through HotelSearchCallback also reach the view model as actions, so booking state changes only
 * go through viewModel.onAction.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.animateColorAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.hotel.repository.HotelSearchHistoryRepository
import com.talterio.android.hktvmall.main.JsonCreator
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.details.HotelDetailsFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.ChildrenInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsSearchInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class HotelSearchFragment: ComposeEdgeToEdgeFragment(), HotelSearchCallback {
    companion object {
        private const val TAG = "HotelSearchFragment"
        private const val ARG_HOTEL_BOOKING_PAX = "hotel_booking_pax"
        private const val ARG_HOTEL_BOOKING_DATE = "hotel_booking_date"
        private const val ARG_HOTEL_BOOKING_DESTINATION = "hotel_booking_destination"

        @JvmStatic
        fun newInstance(
            bookingPax: HotelPaxData? = null,
            bookingDate: HotelDateData? = null,
            destination: HotelDestinationData
        ): HotelSearchFragment {
            val fragment = HotelSearchFragment()
            LogUtils.d(TAG, "[new instance] >> booking pax: $bookingPax;\n" +
                    "booking date: $bookingDate;\ndestination: $destination")
            val json = JsonCreator.defaultJson()
            // Every key always gets a string. A null pax or date is encoded as the JSON literal
            // null, which decodeFromString with a nullable type turns back into null in
            // onCreateView.
            fragment.arguments = bundleOf(
                ARG_HOTEL_BOOKING_PAX     to json.encodeToString(bookingPax),
                ARG_HOTEL_BOOKING_DATE        to json.encodeToString(bookingDate),
                ARG_HOTEL_BOOKING_DESTINATION to json.encodeToString(destination),
            )
            return fragment
        }
    }

    override fun getGAScreenName(): String = ""

    /**
     * The view model is built on first access, so fragmentActivity must be available by then.
     * Scoping the provider to this fragment returns the same instance on later accesses.
     */
    internal val viewModel: HotelSearchViewModel by lazy {
        ViewModelProvider(
            this,
            HotelSearchViewModel.Companion.Factory(
                hktvmallApplicatiion().module.hotelBookingRepository,
                HotelSearchHistoryRepository.getInstance(fragmentActivity)
            )
        )[HotelSearchViewModel::class.java]
    }

    // Routes screen actions either to navigation or to the overlays controlled by the caller.
    @Composable
    internal fun ScreenContent(
        uiState: HotelSearchUiState,
        showTopBarOverlay: () -> Unit,
        showFilterAllPopup: () -> Unit,
        showSortingOverlay: () -> Unit,
        showFilterPriceOverlay: () -> Unit
    ) {
        HotelSearchScreen(
            uiState,
            { action ->
                when (action) {
                    is HotelSearchScreenAction.NavigateBack -> onBackPress()
                    is HotelSearchScreenAction.OnAllFilterClick -> showFilterAllPopup()
                    is HotelSearchScreenAction.OnTopBarClick -> showTopBarOverlay()
                    is HotelSearchScreenAction.NavigateToHotelDetail -> {
                        // Details are opened with the dates and guests currently in uiState rather
                        // than the launch arguments, so edits made on this screen carry over. For
                        // example, a children entry with age 5 and count 2 becomes ChildrenInfo(5,
                        // 2).
                        val searchInfo = HotelDetailsSearchInfo(
                            action.hotelCode,
                            uiState.hotelDateData.startDate,
                            uiState.hotelDateData.endDate,
                            uiState.hotelPaxData.roomQuantity,
                            uiState.hotelPaxData.adultQuantity,
                            uiState.hotelPaxData.childrenDetail.map {
                                ChildrenInfo(it.childrenAge, it.count)
                            }
                        )
                        // Puts the details fragment into the shared content container, sliding in
                        // from the right and out to the right.
                        FragmentUtils.transaction(
                            fragmentActivity.fragmentManager,
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            HotelDetailsFragment.newInstance(searchInfo),
                            true,
                            false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right
                        )
                    }
                    is HotelSearchScreenAction.NavigateToEditDate,
                    is HotelSearchScreenAction.NavigateToEditPax -> {}
                    is HotelSearchScreenAction.OnSortingClick -> showSortingOverlay()
                    is HotelSearchScreenAction.OnFilterPriceClick -> showFilterPriceOverlay()
                }
            },
            { action -> viewModel.onAction(action) }
        )
    }

    // Animates the status bar colour while shown and resets it when leaving the composition.
    @Composable
    internal fun StatusBarScoped(color: Color, darkIcon: Boolean) {
        val systemUiController = rememberSystemUiController()
        // The colour animates from its previous value toward each new color, so a change in the
        // colour passed in fades instead of jumping.
        val statusBarColor by animateColorAsState(color, label = "statusBarColor")
        // Runs on every recomposition with the current animated value, which keeps the status bar
        // in step with each animation frame.
        systemUiController.setStatusBarColor(statusBarColor, darkIcons = darkIcon)
        // Keyed on the controller, so onDispose runs when this composable leaves the composition
        // and resets the bar to transparent with light icons.
        DisposableEffect(systemUiController) {
            onDispose {
                systemUiController.setStatusBarColor(Color.Transparent, darkIcons = false)
            }
        }
    }

    /**
     * The return value reports whether the content container handled the back press. The
     * NavigateBack action in ScreenContent ignores it.
     */
    override fun onBackPress(): Boolean = FragmentUtils.backPressed(
        fragmentActivity.fragmentManager, ContainerUtils.S_CONTENT_CONTAINER
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by super is discarded, and only its side effects are kept. The
        // ComposeView built below is the fragment's real view.
        super.onCreateView(inflater, container, savedInstanceState)
        // The ComposeView needs an attached activity as its context, so a detached fragment fails
        // here.
        val activity = fragmentActivity ?: throw IllegalArgumentException("Activity is null")
        val json = JsonCreator.defaultJson()
        // Each value is null when its key is missing or holds JSON null. A malformed string makes
        // decodeFromString throw instead. Destination is also decoded as nullable, even though
        // newInstance requires it.
        val bookingPax =
            arguments
                ?.getString(ARG_HOTEL_BOOKING_PAX)
                ?.let {
                    json.decodeFromString<HotelPaxData?>(it)
                }
        val bookingDate =
            arguments
                ?.getString(ARG_HOTEL_BOOKING_DATE)
                ?.let {
                    json.decodeFromString<HotelDateData?>(it)
                }
        val destination = arguments?.getString(ARG_HOTEL_BOOKING_DESTINATION)?.let {
            json.decodeFromString<HotelDestinationData?>(it)
        }
        LogUtils.d(TAG, "[onCreateView] >> booking pax: $bookingPax;\n" +
                "booking date: $bookingDate;\ndestination: $destination")
        // The ComposeView passes itself as well as the fragment, so the content can reach both the
        // view and the fragment's callbacks.
        return ComposeView(activity).apply {
            setContent(
                HotelSearchFragmentContent(
                    this,
                    this@HotelSearchFragment,
                    bookingPax,
                    bookingDate,
                    destination
                )
            )
        }
    }

    /**
     * A result from the date editor is turned into a view model action rather than written to
     * state directly.
     */
    override fun onHotelSearchDateResult(result: HotelDateData) {
        LogUtils.i(TAG, "onHotelSearchDateResult() >> date: $result")
        viewModel.onAction(
            HotelSearchUiAction.SetBookingDate(result)
        )
    }

    /**
     * Same route as the date result, carrying the new room, adult and children counts.
     */
    override fun onHotelSearchPaxResult(result: HotelPaxData) {
        LogUtils.i(TAG, "onHotelSearchPaxResult() >> pax: $result")
        viewModel.onAction(
            HotelSearchUiAction.SetBookingPax(result)
        )
    }

    /**
     * Every time this fragment becomes topmost, the menu bar container is closed after the base
     * handling runs.
     */
    override fun onTopmost() {
        super.onTopmost()
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }

    /**
     * From API 33 it uses the typed getParcelable. On older versions it uses the untyped call with
     * a safe cast, so a missing key or a value of another type gives null.
     */
    inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelable(key, T::class.java)
        else -> getParcelable(key) as? T
    }
}
