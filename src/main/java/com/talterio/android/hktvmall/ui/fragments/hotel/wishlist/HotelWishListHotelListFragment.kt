/*
 * Hosts a Compose screen whose entries open a hotel details page by hotel code, titled with the
 * name passed in the arguments. The arguments carry a code, that title, and JSON-encoded pax and
 * date data. The lazily built view model is seeded from them and owns the screen state. Screen
 * actions either go straight to the view model or push date, pax or details fragments into the
 * shared content container. The date and pax pickers get this fragment as their target, and their
 * results come back through the HotelSearchCallback methods, which forward them to the view model
 * as update actions.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.JsonCreator
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.details.HotelDetailsFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.ChildrenInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsSearchInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.HotelDateSearchFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.HotelPaxSearchFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import com.talterio.android.hktvmall.ui.fragments.hotel.search.HotelSearchCallback
import com.talterio.android.hktvmall.ui.theme.AppTheme
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

class HotelWishListHotelListFragment : ComposeEdgeToEdgeFragment(), HotelSearchCallback {

    /**
     * Fixed screen name handed to the base fragment.
     */
    override fun getGAScreenName(): String {
        return "hotel_wishlist_hotel_list"
    }

    /**
     * Built on first access, so the arguments must already be set, as newInstance does.
     * ViewModelProvider returns an existing instance for this owner, so after recreation the
     * factory and the decoded values are not used again. A missing pax or date argument falls back
     * to the defaults below, but a present and malformed JSON string makes decodeFromString throw
     * instead.
     */
    private val viewModel: HotelWishListHotelListViewModel by lazy {

        // A missing code becomes an empty string rather than null.
        val hotelPrefCode = arguments?.getString(ARG_PREF_CODE) ?: ""
        val json = JsonCreator.defaultJson()
        val hotelBookingPax = arguments?.getString(ARG_HOTEL_BOOKING_PAX)?.let {
            json.decodeFromString(
                deserializer = HotelPaxData.serializer(), it
            )
        } ?: HotelPaxData(1, 2, 0, emptyList())
        val hotelBookingDate = arguments?.getString(ARG_HOTEL_BOOKING_DATE)?.let {
            json.decodeFromString(
                deserializer = HotelDateData.serializer(), it
            )
        } ?: HotelDateData(0L, 0L)

        val viewModelFactory = HotelWishListHotelListViewModel.Companion.Factory(
            hotelPrefCode,
            hotelBookingPax,
            hotelBookingDate,
            hktvmallApplicatiion().module.hotelBookingRepository
        )

        ViewModelProvider(this, viewModelFactory)[HotelWishListHotelListViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The view returned by super is discarded; only the ComposeView built below is returned.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.let {
            ComposeView(it.context).apply {
                // Disposes the composition when the fragment's view lifecycle is destroyed, so it
                // does not outlive the view while the fragment sits on the back stack.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                this.setContent {
                    AppTheme {
                        // Collection pauses while the lifecycle is below STARTED. The action
                        // lambdas read uiState when they run, so each handler sees the latest
                        // state rather than the state from when it was created.
                        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
                        HotelWishListHotelListScreen(
                            pageTitle = this@HotelWishListHotelListFragment.arguments?.getString(ARG_PREF_NAME) ?: "",
                            uiState = uiState,
                            onUiAction = viewModel::onUiAction,
                            onScreenUiAction = {
                                when (it) {
                                    HotelWishListHotelListScreenUiAction.OpenDatePicker.INSTANCE -> {
                                        val fragmentManager = fragmentActivity.fragmentManager
                                        val containerRid = ContainerUtils.S_CONTENT_CONTAINER
                                        val containerResId = ContainerUtils.S_CONTENT_CONTAINER_RESID

                                        // The callback passed here does nothing. The picker gets
                                        // this fragment as its target with request code 1001, and
                                        // picked dates arrive through onHotelSearchDateResult.
                                        val fragment = HotelDateSearchFragment.newInstance { _,_ -> }
                                        fragment.setTargetFragment(
                                            this@HotelWishListHotelListFragment,
                                            requestCodeBookingDate
                                        )
                                        FragmentUtils.transaction(
                                            fragmentManager,
                                            containerRid,
                                            containerResId,
                                            fragment, true, false,
                                            R.anim.slide_in_from_right,
                                            R.anim.slide_out_to_right
                                        )
                                    }
                                    HotelWishListHotelListScreenUiAction.OpenPaxPicker.INSTANCE -> {
                                        // Passes the current pax selection so the picker opens on
                                        // it.
                                        val model = uiState.hotelPaxData
                                        val fragment =
                                            HotelPaxSearchFragment.newInstance(model) { _, _ -> }
                                        val fragmentManager = fragmentActivity.fragmentManager
                                        val containerRid = ContainerUtils.S_CONTENT_CONTAINER
                                        val containerResId = ContainerUtils.S_CONTENT_CONTAINER_RESID
                                        fragment.setTargetFragment(
                                            this@HotelWishListHotelListFragment,
                                            requestCodeBookingPax
                                        )
                                        FragmentUtils.transaction(
                                            fragmentManager,
                                            containerRid,
                                            containerResId,
                                            fragment,
                                            true,
                                            false,
                                            R.anim.slide_in_from_right,
                                            R.anim.slide_out_to_right
                                        )
                                    }
                                    HotelWishListHotelListScreenUiAction.Search.INSTANCE -> {
                                        // Search goes through the same view model entry point as
                                        // onUiAction.
                                        viewModel.onUiAction(HotelWishListHotelListUiAction.Search)
                                    }
                                }
                            },
                            onScreenAction = {
                                when (it) {
                                    HotelWishListHotelListScreenAction.Back -> {
                                        // Pops through this fragment's own fragmentManager, while
                                        // the pickers and the details page are pushed through the
                                        // activity's.
                                        FragmentUtils.backPressed(this@HotelWishListHotelListFragment.fragmentManager, this@HotelWishListHotelListFragment)
                                    }
                                    is HotelWishListHotelListScreenAction.GoToHotelDetails -> {

                                        // The details search is built from the dates and pax held
                                        // in state at click time, so any change made through the
                                        // pickers carries over. For example, one childrenDetail
                                        // entry with age 5 and count 2 maps to a single
                                        // ChildrenInfo(5, 2), and an empty list gives an empty
                                        // childInfo.
                                        val checkinDateTime = uiState.hotelDateData.startDate
                                        val checkoutDateTime = uiState.hotelDateData.endDate
                                        val noOfRooms = uiState.hotelPaxData.roomQuantity
                                        val pax = uiState.hotelPaxData.adultQuantity
                                        val childInfo =
                                            uiState.hotelPaxData.childrenDetail.map { cd ->
                                                ChildrenInfo(
                                                    cd.childrenAge,
                                                    cd.count
                                                )
                                            }
                                        val searchData =
                                            HotelDetailsSearchInfo(
                                                it.hotelCode,
                                                checkinDateTime,
                                                checkoutDateTime,
                                                noOfRooms,
                                                pax,
                                                childInfo
                                            )

                                        // Pushed into the same content container with the same
                                        // slide animations as the pickers.
                                        FragmentUtils.transaction(
                                            fragmentActivity.fragmentManager,
                                            ContainerUtils.S_CONTENT_CONTAINER,
                                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                            HotelDetailsFragment.newInstance(searchData),
                                            true,
                                            false,
                                            R.anim.slide_in_from_right,
                                            R.anim.slide_out_to_right
                                        )
                                    }
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
        }
    }

    override fun onHotelSearchDateResult(result: HotelDateData) {
        // Forwards the picked dates to the view model; the screen sees the change through uiState.
        viewModel.onUiAction(HotelWishListHotelListUiAction.UpdateSearchDate(result))
    }


    override fun onHotelSearchPaxResult(result: HotelPaxData) {
        // Forwards the picked pax to the view model in the same way.
        viewModel.onUiAction(HotelWishListHotelListUiAction.UpdateSearchPax(result))
    }

    override fun onTopmost() {
        super.onTopmost()
        // Closes the menu bar container each time this fragment becomes topmost, after the base
        // handling.
        ContainerUtils.S_MENUBAR_CONTAINER.close()
    }


    /**
     * These keys are shared by newInstance and the lazy view model block. A key that differs
     * between the two would make the reader silently use its defaults.
     */
    companion object {

        private const val ARG_PREF_CODE = "prefCode"
        private const val ARG_PREF_NAME = "prefName"
        private const val ARG_HOTEL_BOOKING_PAX = "hotel_booking_pax"
        private const val ARG_HOTEL_BOOKING_DATE = "hotel_booking_date"

        /**
         * Given to setTargetFragment to tell the date picker apart from the pax picker.
         */
        private const val requestCodeBookingDate = 1001
        private const val requestCodeBookingPax = 1002

        fun newInstance(
            prefCode: String,
            prefName: String,
            hotelBookingPax: HotelPaxData?,
            hotelBookingDate: HotelDateData?
        ): HotelWishListHotelListFragment {

            return HotelWishListHotelListFragment().apply {
                // Uses the same Json setup as the decoder in the view model block, so the strings
                // round-trip.
                val json = JsonCreator.defaultJson()
                arguments = bundleOf(
                    ARG_PREF_CODE to prefCode,
                    ARG_PREF_NAME to prefName,
                    ARG_HOTEL_BOOKING_PAX to hotelBookingPax?.let {
                        json.encodeToString(HotelPaxData.serializer(), it)
                    },
                    ARG_HOTEL_BOOKING_DATE to hotelBookingDate?.let {
                        json.encodeToString(HotelDateData.serializer(), it)
                    }
                )
            }

        }

    }
}
