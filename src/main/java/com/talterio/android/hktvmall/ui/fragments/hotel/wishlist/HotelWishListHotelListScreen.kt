/*
 * Builds the hotel wish-list screen in Compose: a top app bar, a collapsed date bar above a paged
 * list of hotel cards, and an expanded search form that opens over the list behind a scrim. All
 * data comes in through HotelWishListHotelListUiState, and user input goes out through the three
 * action callbacks. One remembered flag controls whether the date bar is expanded. It is shared by
 * the top-bar icons, the collapsed bar, the scrim, the expanded form and its search click. While
 * the first page loads, a loading layout replaces everything below the top bar.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.talterio.android.hktvmall.bg.hotel.model.HotelBrief
import com.talterio.android.hktvmall.bg.utils.toZonedDateTime
import com.talterio.android.hktvmall.ui.compose.LoadingLayout
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.HotelSearchFormField
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.HotelSearchForm
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.HotelSearchFormProperties
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.HotelSearchFormUiState
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.AppTheme
import com.talterio.android.hktvmall.ui.views.hktv.drawDividerBehind
import com.talterio.android.hktvmall.ui.views.hktv.Scrim
import java.time.ZonedDateTime

/**
 * Renders the screen with a default state and no-op callbacks, so it can be inspected in the IDE
 * without any paging source or host.
 */
@Preview
@Composable
private fun HotelWishListHotelListScreenPreview() {
    AppTheme {
        HotelWishListHotelListScreen(
            pageTitle = "My Wish List",
            uiState = HotelWishListHotelListUiState(),
            onUiAction = { },
            onScreenUiAction = { },
            onScreenAction = { },
        )
    }
}

/**
 * Stateless apart from the expanded flag. Every change to the list, dates or guests has to come
 * back in a new uiState, driven by what the host does with the emitted actions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HotelWishListHotelListScreen(
    pageTitle: String,
    uiState: HotelWishListHotelListUiState,
    onUiAction: (HotelWishListHotelListUiAction) -> Unit,
    onScreenUiAction: (HotelWishListHotelListScreenUiAction) -> Unit,
    onScreenAction: (HotelWishListHotelListScreenAction) -> Unit,
    modifier: Modifier = Modifier
) {

    Surface(
        modifier = modifier,
        color = AppColor.backgroundGrey
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Uses remember rather than rememberSaveable, so the expanded/collapsed choice
            // survives recomposition but resets to collapsed when the composition is recreated.
            val isDateRangeBarExpanded = remember { mutableStateOf(false) }

            // Sits outside the loading branch, so the bar and its back navigation stay usable
            // while the list is loading. The background is applied before statusBarsPadding, so
            // the white fill extends under the status bar.
            TopAppBar(
                title = HotelWishListTopBarTitle(pageTitle),
                modifier = Modifier
                    .background(Color.White)
                    .statusBarsPadding()
                    .fillMaxWidth()
                    .drawDividerBehind(
                        color = Color.Black.copy(alpha = 0.5f),
                        bottom = true
                    ),
                actions = HotelWishListTopBarCloseIcon(isDateRangeBarExpanded),
                navigationIcon = HotelWishListTopBarBackIcon(
                    onScreenAction,
                    isDateRangeBarExpanded
                ),
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.White,
                    titleContentColor = AppColor.textPrimary,
                    navigationIconContentColor = AppColor.textPrimary
                )
            )

            // Collection only happens when a flow is present. With a null flow the result is null,
            // and the screen shows the date bar with no list.
            val lazyPagingItems = uiState.hotelPagingDataFlow?.collectAsLazyPagingItems()

            // The list is shown unless the first page is still loading
            if (uiState.isLoadingError ||
                (!uiState.isLoading && lazyPagingItems?.loadState?.refresh !is LoadState.Loading)) {

                // Worked cases: with isLoading=false and a null flow, refresh is null, `null !is
                // LoadState.Loading` is true, so this branch is shown. With isLoadingError=true,
                // this branch wins even while isLoading is true.
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Shows the applied dates from hotelDateData, the same values that price
                        // the rows below. Edits made in the expanded form don't appear here until
                        // the state's hotelDateData changes.
                        SelectDateRangeBar(
                            state = uiState.toCurrentFormUiState(),
                            onClick = HotelWishListExpandDateRangeBar(isDateRangeBarExpanded),
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.White)
                        )

                        lazyPagingItems?.let { hotelPagingItems ->
                            // Rows are priced for the stay dates in the state, the ones a search
                            // fetches the list with.
                            HotelList(
                                lazyPagingItems = hotelPagingItems,
                                startDate = uiState.hotelDateData.startDate.toZonedDateTime(),
                                endDate = uiState.hotelDateData.endDate.toZonedDateTime(),
                                onClickHotel = HotelWishListHotelClick(
                                    hotelPagingItems,
                                    onScreenAction
                                ),
                                onSavedClick = HotelWishListNoOpSavedClick,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .navigationBarsPadding()
                            )
                        }
                    }

                    // Children of a Box are drawn in order. The scrim therefore covers the
                    // collapsed bar and the list, and the expanded form, drawn after it, sits
                    // above the scrim. Tapping the scrim collapses the form.
                    Scrim(
                        color = Color.Black.copy(alpha = 0.3f),
                        onDismiss = HotelWishListCollapseDateRangeBar(isDateRangeBarExpanded),
                        visible = isDateRangeBarExpanded.value
                    )
                    // The form is only composed while expanded. It aligns to the Box's top, so it
                    // overlays the collapsed bar rather than pushing the list down.
                    if (isDateRangeBarExpanded.value) {
                        ExpandedSelectDateRangeBar(
                            state = uiState.toSearchFormUiState(),
                            onDateClick = HotelWishListOpenDatePicker(onScreenUiAction),
                            onRoomGuestClick = HotelWishListOpenPaxPicker(onScreenUiAction),
                            onSearchClick = HotelWishListSearchClick(
                                onScreenUiAction,
                                isDateRangeBarExpanded
                            ),
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            } else {
                // Fills the area under the top bar until the state's loading flag clears and the
                // first paging refresh finishes, unless an error is flagged.
                LoadingLayout(modifier = Modifier.fillMaxSize())
            }
        }
    }
}

/**
 * Lays out one card per loaded paging slot, passing the stay dates and both click handlers through
 * to each card.
 */
@Composable
private fun HotelList(
    lazyPagingItems: LazyPagingItems<HotelBrief>,
    startDate: ZonedDateTime,
    endDate: ZonedDateTime,
    onClickHotel: (String) -> Unit,
    onSavedClick: (hotel: HotelBrief, isSaved: Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ){
        // Uses itemCount, so the row count follows the items the paging source has delivered so
        // far.
        items(
            count = lazyPagingItems.itemCount,
            itemContent = HotelWishListHotelCardItem(
                lazyPagingItems,
                startDate,
                endDate,
                onSavedClick,
                onClickHotel
            )
        )
    }
}

/**
 * Compact, read-only view of the current dates. Every field click, including destination and pax,
 * goes to the same onClick, which the screen uses to expand the bar.
 */
@Composable
private fun SelectDateRangeBar(
    state: HotelSearchFormUiState,
    onClick: () -> Unit = HotelWishListNoOpDateRangeBarClick,
    modifier: Modifier = Modifier
) {
    // The outer padding comes before the background, so it acts as a margin around the filled
    // rounded box. The inner horizontal padding keeps the form text off the box edge.
    Box(
        modifier = modifier
            .padding(
                start = 16.dp,
                top = 12.dp,
                end = 16.dp,
                bottom = 12.dp
            )
            .background(
                color = Color(0xFFF4F6F8),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Only the Date field is displayed and the search button is hidden. The no-op
        // onSearchClick is therefore never reachable from here.
        HotelSearchForm(
            state = state,
            properties = HotelSearchFormProperties(
                showSearchButton = false,
                displayFields = listOf(
                    HotelSearchFormField.Date
                )
            ),
            modifier = Modifier.fillMaxWidth(),
            onSearchClick = { },
            onDestinationClick = onClick,
            onCalendarClick = onClick,
            onPaxClick = onClick
        )
    }
}

/**
 * Editable version of the bar, showing Date and Pax plus a search button. Date and pax clicks open
 * pickers through the screen-level actions.
 */
@Composable
private fun ExpandedSelectDateRangeBar(
    state: HotelSearchFormUiState,
    onDateClick: () -> Unit = HotelWishListNoOpExpandedBarDateClick,
    onRoomGuestClick: () -> Unit,
    onSearchClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Only the bottom corners are rounded, so the panel's top edge meets the area above it square.
    Box(
        modifier = modifier
            .background(
                color = Color.White,
                shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomStart = 16.dp,
                    bottomEnd = 16.dp
                )
            )
            .padding(
                start = 16.dp,
                top =  8.dp,
                end = 16.dp,
                bottom = 16.dp,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Destination is not among the displayed fields, so its callback is left empty.
        HotelSearchForm(
            state = state,
            properties = HotelSearchFormProperties(
                showSearchButton = true,
                displayFields = listOf(
                    HotelSearchFormField.Date,
                    HotelSearchFormField.Pax
                )
            ),
            modifier = Modifier.fillMaxWidth(),
            onSearchClick = onSearchClick,
            onDestinationClick = { },
            onCalendarClick = onDateClick,
            onPaxClick = onRoomGuestClick
        )
    }
}

/**
 * Maps the applied values (hotelDateData, hotelPaxData, hotelDestination) into the form state used
 * by the collapsed bar.
 */
private fun HotelWishListHotelListUiState.toCurrentFormUiState(): HotelSearchFormUiState {
    return HotelSearchFormUiState(
        hotelDateData = hotelDateData,
        hotelPaxData = hotelPaxData,
        hotelDestinationData = hotelDestination
    )
}

/**
 * Maps the separate searchForm* values into the form state used by the expanded form. Changes made
 * there stay apart from the applied values until the state brings them back.
 */
private fun HotelWishListHotelListUiState.toSearchFormUiState(): HotelSearchFormUiState {
    return HotelSearchFormUiState(
        hotelDateData = searchFormDateData,
        hotelPaxData = searchFormPaxData,
        hotelDestinationData = searchFormDestination
    )
}
