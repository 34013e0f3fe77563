package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlay
import com.talterio.android.hktvmall.ui.fragments.common.rememberBottomSheetOverlayState
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.HotelDateSearchFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.HotelDestinationSearchFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.HotelPaxSearchFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.HotelSearchForm
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.createHotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.HotelSearchFilterPriceBottomSheet
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.HotelSearchFilterPriceBottomSheetUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.HotelSearchSortBottomSheet
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.TopBarSheetOverlay
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
internal class HotelSearchFragmentThemedContent(
    private val fragment: HotelSearchFragment,
    private val bookingPax: HotelPaxData?,
    private val bookingDate: HotelDateData?,
    private val bookingDestination: HotelDestinationData?,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Collection follows the lifecycle, so updates stop while the fragment's view is below the
        // started state.
        val uiState = fragment.viewModel.uiState.collectAsStateWithLifecycle()
        // These four flags decide which overlay or sheet is composed; they live only in
        // composition and are reset if this content leaves it.
        val showTopBarOverlay = remember { mutableStateOf(false) }
        val showBottomSheet = remember { mutableStateOf(false) }
        val showSortSheet = remember { mutableStateOf(false) }
        val showPriceSheet = remember { mutableStateOf(false) }

        // Keyed on Unit, so the effect runs once when this content first enters composition and is
        // not restarted by later recompositions or state changes.
        LaunchedEffect(
            Unit,
            HotelSearchFragmentInitEffect(fragment, bookingPax, bookingDate, bookingDestination)
        )

        // While the top bar overlay is shown the status bar is white, otherwise the app grey background color
        fragment.StatusBarScoped(
            if (showTopBarOverlay.value) Color.White else AppColor.backgroundGrey,
            true
        )

        val state = uiState.value
        // The show and hide callbacks are remembered so the same instance is passed on every
        // recomposition; each only captures its MutableState, which is itself remembered, so it
        // never goes stale.
        val onTopBarShow = remember { HotelSearchFragmentShowTopBarOverlay(showTopBarOverlay) }
        val onBottomSheetShow = remember { HotelSearchFragmentShowAllFilterSheet(showBottomSheet) }
        val onSortSheetShow = remember { HotelSearchFragmentShowSortSheet(showSortSheet) }
        val onPriceSheetShow = remember { HotelSearchFragmentShowPriceSheet(showPriceSheet) }
        // The main content gets only the show callbacks; each overlay below owns its own
        // dismissal.
        fragment.ScreenContent(state, onTopBarShow, onBottomSheetShow, onSortSheetShow, onPriceSheetShow)

        // Read once here so the status bar colour and the overlay visibility come from the same
        // value in a pass.
        val topBarVisible = showTopBarOverlay.value
        val onTopBarHide = remember { HotelSearchFragmentHideTopBarOverlay(showTopBarOverlay) }
        TopBarSheetOverlay(
            visible = topBarVisible,
            onDismissRequest = onTopBarHide,
            onBack = HotelSearchFragmentTopBarOverlayBack(fragment),
            dismissOnBackPress = true,
            topBarContent = HotelSearchFragmentSearchCriteriaHeader(showTopBarOverlay),
        ) {
            // Read inside the overlay content so the form follows the latest uiState each time the
            // overlay recomposes.
            val searchForm = uiState.value.searchForm
            HotelSearchForm(
                searchForm,
                Modifier
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp)
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                onSearchClick = HotelSearchFragmentSearchClick(fragment, showTopBarOverlay),
                onDestinationClick = {
                    if (fragment.fragmentActivity == null) return@HotelSearchForm
                    val hotelPaxData = uiState.value.searchForm.hotelPaxData
                    val hotelDateData = uiState.value.searchForm.hotelDateData
                    val destinationFragment = HotelDestinationSearchFragment.newInstance(
                        hotelPaxData,
                        hotelDateData ?: uiState.value.hotelDateData
                    )
                    FragmentUtils.transaction(
                        fragment.fragmentActivity.fragmentManager,
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        destinationFragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right
                    )
                },
                onCalendarClick = {
                    if (fragment.fragmentActivity == null) return@HotelSearchForm
                    FragmentUtils.transaction(
                        fragment.fragmentActivity.fragmentManager,
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        HotelDateSearchFragment.newInstance { startDate, endDate ->
                            val data = createHotelDateData(startDate, endDate)
                            // The chosen dates come back through the callback and reach the search
                            // screen only as a view model action, not by writing the form
                            // directly.
                            fragment.viewModel.onAction(HotelSearchUiAction.SetBookingDate(data))
                        },
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right
                    )
                },
                onPaxClick = {
                    if (fragment.fragmentActivity == null) return@HotelSearchForm
                    FragmentUtils.transaction(
                        fragment.fragmentActivity.fragmentManager,
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        HotelPaxSearchFragment.newInstance(uiState.value.hotelPaxData) { paxData, _ ->
                            fragment.viewModel.onAction(HotelSearchUiAction.SetBookingPax(paxData))
                        },
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right
                    )
                },
            )
        }

        // The filter sheet skips the partially expanded state and has an empty drag handle.
        if (showBottomSheet.value) {
            // Created inside the flag check, so the sheet state is forgotten when the sheet closes
            // and a new fully expanded state is made on the next open.
            val bottomSheetState = rememberBottomSheetOverlayState(skipPartiallyExpanded = true)
            val onBottomSheetHide = remember { HotelSearchFragmentHideAllFilterSheet(showBottomSheet) }
            BottomSheetOverlay(
                bottomSheetState,
                onDismissRequest = onBottomSheetHide,
                dragHandle = {},
                content = HotelSearchFragmentAllFilterSheetContent(uiState, fragment, showBottomSheet),
            )
        }

        // The current sort choice is passed in so the sheet opens with it preselected.
        if (showSortSheet.value) {
            val sortByPrice = uiState.value.isSortByPrice
            val onSortSelected = HotelSearchFragmentSortSelected(fragment)
            val onSortSheetHide = remember { HotelSearchFragmentHideSortSheet(showSortSheet) }
            HotelSearchSortBottomSheet(sortByPrice, onSortSelected, onSortSheetHide)
        }

        // Each sheet is composed only while its flag is true, so closing it drops the sheet and
        // its remembered state; reopening starts fresh from the current uiState.
        if (showPriceSheet.value) {
            // Without a selected price range the sheet starts at 0 to 20000
            val priceSheetState = HotelSearchFilterPriceBottomSheetUiState(
                uiState.value.priceRange?.first() ?: 0,
                uiState.value.priceRange?.last() ?: 20000
            )
            // Built anew on every recomposition rather than remembered, so it always holds the
            // current fragment.
            val onPriceApply = HotelSearchFragmentPriceApply(fragment)
            val onPriceSheetHide = remember { HotelSearchFragmentHidePriceSheet(showPriceSheet) }
            HotelSearchFilterPriceBottomSheet(
                priceSheetState,
                onApply = onPriceApply,
                onDismiss = onPriceSheetHide,
            )
        }
    }
}
