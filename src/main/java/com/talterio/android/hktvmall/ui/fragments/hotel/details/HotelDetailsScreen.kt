/*
 * Renders a hotel details page as one scrolling list with a fixed "select room" button below it.
 * Once the list scrolls past the first item, a sticky header replaces the plain top bar: the top
 * bar, section tabs, a divider and, when it applies, the expanded room's summary. Values derived
 * from the list's scroll state decide whether the sticky header shows, which tab is highlighted
 * and whether the room summary is pinned, and all of them depend on the fixed row order built in
 * HotelDetailsScrollableView. Clicks are passed upward as HotelDetailsAction or
 * HotelDetailsNavigationAction callbacks, while events from uiEvent go to a handler that drives
 * the three bottom sheets.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.toFontFamily
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.toPx
import com.talterio.android.hktvmall.ui.fragments.common.rememberBottomSheetOverlayState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.FacilitiesBottomSheet
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.HotelDetailsScrollTab
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.HotelDetailsTopAppBar
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.MallDollarInfoBottomSheet
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room.RoomOverview
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room.RoomEmptyState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsScrollTab
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.MockDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionFilteringTagId
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsAction
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsEvent
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsNavigationAction
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import com.talterio.android.hktvmall.ui.theme.AppColor
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow

/**
 * All content comes from uiState; statusBarHeight is in pixels, defaults to 0, and is added to the
 * toolbar height wherever the code tests whether a row is hidden behind the top bars.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HotelDetailsScreen(
    statusBarHeight: Float = 0f,
    uiState: HotelDetailsUiState,
    uiEvent: Flow<HotelDetailsEvent>,
    onAction: (HotelDetailsAction) -> Unit,
    onNavigationAction: (HotelDetailsNavigationAction) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // Coroutines launched from clicks and effects run in this scope and are cancelled when the
        // screen leaves composition.
        val scope = rememberCoroutineScope()

        val listState = rememberLazyListState()
        // toPx converts dp to pixels for the current density, so these thresholds compare directly
        // with list offsets; 95dp is used as the toolbar height, 200dp as the scroll distance
        // before sticky mode, and 120dp as an extra band for the pinned room summary.
        val toolbarHeightPx: Float = 95.dp.toPx()
        val scrollViewScrollStateHeightPx: Float = 200.dp.toPx()
        val scrollViewScrollOffsetHeightPx: Float = 120.dp.toPx()
        // derivedStateOf makes readers recompose only when the index changes, not on every
        // scrolled pixel.
        val firstVisibleItemIndex by remember {
            derivedStateOf {
                listState.firstVisibleItemIndex
            }
        }
        // True once the first row has scrolled further than 200dp minus the status bar, or
        // whenever any later row is first visible; e.g. where 200dp is 600px and the status bar is
        // 24px, an offset of 577 turns it on.
        val isScrollReachedTopAppBar by remember {
            derivedStateOf {
                (firstVisibleItemIndex == 0
                        && listState.firstVisibleItemScrollOffset > scrollViewScrollStateHeightPx - statusBarHeight)
                        || firstVisibleItemIndex > 0
            }
        }
        val numberOfRooms = uiState.filteredRoomOptions.size
        // roomRowCount is how many list rows the room block takes: one per filtered room, one for
        // the empty-state row when loading has finished with no rooms (0 rooms, not loading gives
        // 1), and 0 while rooms are still loading.
        val roomRowCount = if (numberOfRooms == 0 && !uiState.loadingState.isRoomDetailsLoading) 1 else numberOfRooms
        // All room items count as one section when mapping the top visible item to a tab
        val currentTab by remember(roomRowCount, listState, toolbarHeightPx, statusBarHeight) {
            derivedStateOf {
                // With roomRowCount 5 the rows are 0 slider, 1 name, 2 facilities, 3 room header,
                // 4 to 8 rooms, 9 overview, 10 policies; index 6 maps to 3 and tab 1, index 9 maps
                // to 4 and tab 2, index 10 maps to 5 and tab 3.
                val topTabIndex = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.let { firstVisibleIndex ->

                    var firstVisibleContentIndex = if (firstVisibleIndex.index <= 2) {
                        firstVisibleIndex.index
                    } else if (firstVisibleIndex.index <= roomRowCount + 3) {
                        3
                    } else {
                        firstVisibleIndex.index - roomRowCount
                    }

                    // Rows inside the room block skip the one-row advance, because moving to the
                    // next room row would not change the tab; only the last room row, at
                    // roomRowCount + 3, can push the result on to Overview.
                    if (firstVisibleIndex.index <= 2
                        || firstVisibleIndex.index >= roomRowCount + 3
                    ) {
                        // size + offset is the first row's bottom edge in viewport pixels; at or
                        // above the bottom of toolbar plus status bar the row is covered, so the
                        // next row counts as the top one. Example: row 2 of height 400px at offset
                        // -150 ends at 250, above a 285px bar, so it becomes row 3 and selects
                        // Rooms.
                        if (firstVisibleIndex.size + firstVisibleIndex.offset <= toolbarHeightPx + statusBarHeight) {
                            firstVisibleContentIndex += 1
                        }
                    }
                    firstVisibleContentIndex
                } ?: firstVisibleItemIndex

                // Content indexes 0 to 2 all select Facilities; from 3 on, subtracting 2 gives
                // tabs 1 to 3 in the order of the tab list built below.
                if (topTabIndex <= 2) {
                    0
                } else {
                    topTabIndex - 2
                }
            }
        }
        // Decides whether the expanded room's summary is pinned under the tabs; that room sits at
        // list row expandedRoomIndex + 4, since rooms follow the slider, name, facilities and
        // header rows.
        val shouldShowStickyHeader by remember(
            firstVisibleItemIndex,
            uiState.expandedRoomIndex,
            listState,
            toolbarHeightPx,
            statusBarHeight
        ) {
            derivedStateOf {
                // Effective top row with the toolbar's bottom as the cut line; the test is
                // strictly less than, unlike the tab mapping's less-or-equal.
                val topRoomIndex = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.let { firstVisibleIndex ->
                    var firstVisibleContentIndex = firstVisibleItemIndex
                    if (firstVisibleIndex.size + firstVisibleIndex.offset < toolbarHeightPx + statusBarHeight) {
                        firstVisibleContentIndex += 1
                    }
                    firstVisibleContentIndex
                } ?: firstVisibleItemIndex

                // Same measure with the cut line moved 120dp lower, so the summary is hidden once
                // the expanded room's row ends within that band rather than only after it fully
                // leaves.
                val topHeaderRoomIndex = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.let { firstVisibleIndex ->
                    var firstVisibleContentIndex = firstVisibleItemIndex
                    if (firstVisibleIndex.size + firstVisibleIndex.offset < toolbarHeightPx + statusBarHeight + scrollViewScrollOffsetHeightPx) {
                        firstVisibleContentIndex += 1
                    }
                    firstVisibleContentIndex
                } ?: firstVisibleItemIndex

                // Example with expandedRoomIndex 1, so the room is row 5: shown while the
                // effective top row is 5 and the room still ends more than 120dp below the
                // toolbar; with -1 the test can pass, but getOrNull below finds no room and
                // nothing is drawn.
                topRoomIndex > (uiState.expandedRoomIndex + 3) &&
                        topHeaderRoomIndex <= (uiState.expandedRoomIndex + 4)
            }
        }
        // Starts false, so the first non-negative expandedRoomIndex only sets it; later changes of
        // the expanded room are the ones that launch the scroll.
        var shouldScrollToExpandedRoom by remember { mutableStateOf(false) }

        // Launches the block built by HotelDetailsScrollToTabSection with the same measures the
        // tab mapping uses, including roomRowCount, and returns its Job.
        val scrollToTab: (Int) -> Job = { index: Int ->
            scope.launch(
                block = HotelDetailsScrollToTabSection(
                    index,
                    listState,
                    toolbarHeightPx,
                    statusBarHeight,
                    roomRowCount
                )
            )
        }

        // Overlays
        val hotelFacilityBottomSheetState = rememberBottomSheetOverlayState()
        val roomDetailsBottomSheetState = rememberBottomSheetOverlayState(
            skipPartiallyExpanded = true
        )
        val mallDollarBottomSheetState = rememberBottomSheetOverlayState()

        // Runs on first composition and on every change of the expanded room; -1 means nothing is
        // expanded and scrolls to the Rooms tab, which also happens at first composition when
        // nothing is expanded.
        LaunchedEffect(uiState.expandedRoomIndex) {
            if (uiState.expandedRoomIndex != -1) {
                if (shouldScrollToExpandedRoom) {
                    // The scroll block receives the uiState captured here, which already holds the
                    // new expandedRoomIndex.
                    scope.launch(
                        block = HotelDetailsScrollToExpandedRoom(
                            listState,
                            uiState,
                            toolbarHeightPx,
                            statusBarHeight
                        )
                    )
                }
                shouldScrollToExpandedRoom = true
            } else {
                scrollToTab(1)
            }
        }

        // Runs on first composition and whenever the sheet's value changes; each time it is Hidden
        // the store is told the room details are hidden, whatever closed the sheet.
        LaunchedEffect(roomDetailsBottomSheetState.currentValue) {
            if (roomDetailsBottomSheetState.currentValue == SheetValue.Hidden) {
                onAction(HotelDetailsAction.OnRoomDetailsHide)
            }
        }

        LaunchedEffect(Unit) {
            // Keyed on Unit, so collection starts once and lasts while the screen is composed;
            // collectLatest cancels the handling of an event when a newer one arrives.
            uiEvent.collectLatest(
                HotelDetailsBottomSheetEventHandler(
                    scope,
                    hotelFacilityBottomSheetState,
                    roomDetailsBottomSheetState,
                    mallDollarBottomSheetState,
                )
            )
        }

        // The list and the button fill the screen; the top bars and sheets declared after this Box
        // draw over it, because later children of a Box are drawn on top.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxSize(),
        ) {

            Column(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) gives the list all the height left after the button, keeping the
                // button at the bottom; when roomFilters is null, the pax screen opens with 1
                // room, 2 adults and 0 children.
                HotelDetailsScrollableView(
                    modifier = Modifier
                        .weight(1f),
                    listState = listState,
                    uiState = uiState,
                    onViewAllFacilitiesItemClick = {
                        scope.launch(
                            block = HotelDetailsShowFacilitySheet(hotelFacilityBottomSheetState)
                        )
                    },
                    onHotelImageClick = {
                        uiState.basicInfo?.images?.let {
                            // Navigates only when basic info and its image list are both present.
                            onNavigationAction(HotelDetailsNavigationAction.NavigateToHotelGalleryScreen(it))
                        }
                    },
                    onDateFilterClicked = {
                        onNavigationAction(HotelDetailsNavigationAction.NavigateToDatePicker)
                    },
                    onPaxFilterClicked = {
                        onNavigationAction(
                            HotelDetailsNavigationAction.NavigateToPaxScreen(
                                HotelPaxData(
                                    uiState.roomFilters?.numberOfRooms ?: 1,
                                    uiState.roomFilters?.numberOfAdults ?: 2,
                                    uiState.roomFilters?.numberOfChildren ?: 0,
                                )
                            )
                        )
                    },
                    onRoomFeatureTagClicked = {
                        onAction(HotelDetailsAction.UpdateRoomOptionFilter(it))
                    },
                    onRoomExpandIconClick = {
                        onAction(HotelDetailsAction.OnRoomExpandIconClick(it))
                    },
                    onAddAmountClick = { roomId, packageId ->
                        onAction(HotelDetailsAction.AddSelectedRoomAmount(roomId, packageId))
                    },
                    onReduceAmountClick = { roomId, packageId ->
                        onAction(HotelDetailsAction.ReduceSelectedRoomAmount(roomId, packageId))
                    },
                    onViewRoomDetailsClick = { roomId, packageId ->
                        onAction(HotelDetailsAction.OnViewRoomDetailsClick(roomId, packageId))
                    },
                    onMallDollarInfoClick = {
                        onAction(HotelDetailsAction.OnMallDollarInfoClick)
                    },
                    onViewMorePackagesClick = {
                        onAction(HotelDetailsAction.OnViewMorePackagesClick(it))
                    },
                )

                // The button always jumps to tab index 1, the Rooms section.
                HotelDetailsSelectRoomButton(
                    onClick = {
                        scrollToTab(1)
                    }
                )
            }
        }

        // Sticky mode stacks the toolbar, the tab row, a divider and possibly the pinned room
        // summary over the top of the list.
        if (isScrollReachedTopAppBar) {
            Column(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .wrapContentHeight()
                    .fillMaxWidth(),
            ) {
                HotelDetailsTopAppBar(
                    isSticky = true,
                    hotelName = uiState.basicInfo?.hotelName ?: "",
                    dateRange = uiState.basicInfo?.dateRange,
                    isWishListed = uiState.basicInfo?.isWishListed ?: false,
                    onBackClick = {
                        onNavigationAction(HotelDetailsNavigationAction.NavigateBack)
                    },
                    onWishListClick = {
                        onAction(HotelDetailsAction.UpdateWishListStatus)
                    },
                    onShareClick = {
                        onNavigationAction(
                            HotelDetailsNavigationAction.NavigateToShareFragment(
                                uiState.basicInfo?.hotelCode.toString()
                            )
                        )
                    },
                    onDateClick = {
                        onNavigationAction(HotelDetailsNavigationAction.NavigateToDatePicker)
                    }
                )

                // This order must match the indexes that currentTab produces and scrollToTab
                // takes: 0 Facilities, 1 Rooms, 2 Overview, 3 Policies.
                HotelDetailsScrollTab(
                    tabs = listOf(
                        HotelDetailsScrollTab.FACILITIES,
                        HotelDetailsScrollTab.ROOMS,
                        HotelDetailsScrollTab.OVERVIEW,
                        HotelDetailsScrollTab.POLICIES
                    ),
                    selectedTab = currentTab,
                    onTabClick = {
                        scrollToTab(it)
                    }
                )

                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = Color(0xFFF7F7F7),
                )

                if (shouldShowStickyHeader) {
                    // getOrNull draws nothing for -1 or an out-of-range index; the summary has
                    // square corners when the room is expanded and 24dp corners otherwise.
                    uiState.filteredRoomOptions.getOrNull(uiState.expandedRoomIndex)?.let { room ->
                        RoomOverview(
                            Modifier
                                .fillMaxWidth()
                                .height(IntrinsicSize.Max)
                                .background(
                                    Color(0xFFFFFFFF),
                                    RoundedCornerShape((if (room.isRoomExpanded) 0 else 24).dp)
                                )
                                .padding(16.dp),
                            room.overviewInfo,
                            room.isRoomExpanded,
                            true,
                        ) {
                            // Tapping the pinned summary sends the same expand toggle as the list
                            // row, identified by room id.
                            onAction(HotelDetailsAction.OnRoomExpandIconClick(room.overviewInfo.roomId))
                        }
                    }
                }
            }
        }

        // Non-sticky mode draws only the top bar, with isSticky false, over the top of the list.
        if (!isScrollReachedTopAppBar) {
            HotelDetailsTopAppBar(
                modifier = Modifier.align(Alignment.TopCenter),
                isSticky = false,
                hotelName = uiState.basicInfo?.hotelName ?: "",
                dateRange = uiState.basicInfo?.dateRange,
                isWishListed = uiState.basicInfo?.isWishListed ?: false,
                onBackClick = {
                    onNavigationAction(HotelDetailsNavigationAction.NavigateBack)
                },
                onWishListClick = {
                    onAction(HotelDetailsAction.UpdateWishListStatus)
                },
                onShareClick = {
                    onNavigationAction(
                        HotelDetailsNavigationAction.NavigateToShareFragment(
                            uiState.basicInfo?.hotelCode.toString()
                        )
                    )
                },
                onDateClick = {
                    onNavigationAction(HotelDetailsNavigationAction.NavigateToDatePicker)
                }
            )
        }

        // Overlays
        FacilitiesBottomSheet(
            sheetState = hotelFacilityBottomSheetState,
            facilitySectionList = uiState.facilities,
            onCloseButtonClick = {
                onAction(HotelDetailsAction.OnViewAllFacilitiesCloseButtonClick)
            }
        )
        // The mall dollar sheet is composed only when a rebate exists, and the room details sheet
        // below only when selected room details exist.
        uiState.basicInfo?.rebate?.let {
            MallDollarInfoBottomSheet(
                state = mallDollarBottomSheetState,
                rebate = it.toInt(),
                onCloseClick = {
                    onAction(HotelDetailsAction.OnMallDollarInfoCloseButtonClick)
                }
            )
        }
        uiState.selectedRoomDetails?.let { selectedRoomDetails ->
            RoomDetailsScreen(
                sheetState = roomDetailsBottomSheetState,
                roomDetails = selectedRoomDetails,
                onHotelImageClick = { index ->
                    selectedRoomDetails.roomOverview?.imageUrls?.let { urls ->
                        if (urls.isNotEmpty()) {
                            // Opens the image viewer at the tapped index, and only when the room
                            // has at least one image URL.
                            onNavigationAction(
                                HotelDetailsNavigationAction.NavigateToViewRoomImageScreen(
                                    imageList = urls,
                                    selectedImageIndex = index
                                )
                            )
                        }
                    }
                },
                onCloseButtonClick = {
                    onAction(HotelDetailsAction.OnRoomDetailsCloseButtonClick)
                }
            )
        }
    }
}

/**
 * Builds the list in a fixed row order that the tab and sticky-summary logic in HotelDetailsScreen
 * depends on: slider, name, facilities, room header, room rows or one empty row, overview,
 * policies. Fixed string keys let LazyColumn keep each row's state across updates.
 */
@Composable
private fun HotelDetailsScrollableView(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    uiState: HotelDetailsUiState,
    onViewAllFacilitiesItemClick: () -> Unit,
    onHotelImageClick: () -> Unit,
    onDateFilterClicked: () -> Unit,
    onPaxFilterClicked: () -> Unit,
    onRoomFeatureTagClicked: (RoomOptionFilteringTagId) -> Unit,
    onRoomExpandIconClick: (String) -> Unit,
    onAddAmountClick: (roomAmountKey: String, packageId: String) -> Unit,
    onReduceAmountClick: (roomAmountKey: String, packageId: String) -> Unit,
    onViewRoomDetailsClick: (roomAmountKey: String, packageId: String) -> Unit,
    onMallDollarInfoClick: () -> Unit,
    onViewMorePackagesClick: (roomId: String) -> Unit,
) {
    LazyColumn(
        modifier = modifier
            .background(AppColor.grey),
        state = listState,
        contentPadding = PaddingValues(bottom = 1.dp)
    ) {
        // Hotel Slider
        item(
            key = "HotelSlider",
            content = HotelDetailsImageSliderItem(uiState, onHotelImageClick)
        )

        // While hotel details load, the name, facilities, overview and policies rows are left out,
        // so fewer rows come before the room header during that time.
        if (!uiState.loadingState.isHotelDetailsLoading) {
            // Hotel Name
            item(
                key = "HotelNameState",
                content = HotelDetailsNameItem(uiState)
            )

            // Facilities
            item(
                key = "Facilities",
                content = HotelDetailsFacilitiesItem(uiState, onViewAllFacilitiesItemClick)
            )
        }

        // Room Header
        item(
            key = "RoomHeader",
            content = HotelDetailsRoomHeaderItem(
                uiState,
                onDateFilterClicked,
                onPaxFilterClicked,
                onRoomFeatureTagClicked
            )
        )

        // Room Item
        if (!uiState.loadingState.isRoomDetailsLoading) {
            // The empty row is added only once loading ends, which is the single row roomRowCount
            // counts for this case.
            if (uiState.filteredRoomOptions.isEmpty()) {
                item(key = "RoomEmpty") {
                    RoomEmptyState()
                }
            } else {
                val filteredRoomOptions = uiState.filteredRoomOptions
                // Keys, content types and row content are all built from the same
                // filteredRoomOptions list.
                items(
                    count = filteredRoomOptions.size,
                    key = HotelDetailsRoomItemKey(
                        HotelDetailsRoomPositionKey,
                        filteredRoomOptions
                    ),
                    contentType = HotelDetailsRoomItemContentType(
                        filteredRoomOptions
                    ),
                    itemContent = HotelDetailsRoomItem(
                        filteredRoomOptions,
                        onRoomExpandIconClick,
                        onMallDollarInfoClick,
                        onAddAmountClick,
                        onReduceAmountClick,
                        onViewRoomDetailsClick,
                        onViewMorePackagesClick,
                    ),
                )
            }
        }

        // Overview
        if (!uiState.loadingState.isHotelDetailsLoading) {
            // Overview and Policies come after the room block, so their row indexes depend on
            // roomRowCount.
            item(
                key = "Overview",
                content = HotelDetailsProfileItem(uiState)
            )

            // Policies
            item(
                key = "Policies",
                content = HotelDetailsPolicyItem(uiState)
            )
        }
    }
}

/**
 * The outer Box adds a 16dp margin; only the inner 44dp bar is clickable, so taps in the margin do
 * nothing.
 */
@Composable
private fun HotelDetailsSelectRoomButton(
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(AppColor.primary02, RoundedCornerShape(12.dp))
                .clickableNoRipple { onClick() },
        ) {
            Text(
                text = stringResource(R.string.hotel_details_bottom_bar_select_room_button),
                modifier = Modifier.align(Alignment.Center),
                color = AppColor.white,
                lineHeight = 24.sp,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Light,
                    fontFamily = Font(R.font.poppins_regular).toFontFamily(),
                ),
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun HotelDetailsScreenPreview() {
    // PreviewLightDark renders this in both light and dark previews, each wrapped in
    // MaterialTheme.
    MaterialTheme {
        HotelDetailsScreenPreviewContent()
    }
}

@Composable
private fun HotelDetailsScreenPreviewContent() {
    // Uses the mock state, an empty event flow and no-op callbacks, so in the preview no sheet
    // opens and clicks have no effect.
    HotelDetailsScreen(
        uiState = MockDisplayModel.mockHotelDetailsUiState,
        uiEvent = emptyFlow(),
        onAction = {},
        onNavigationAction = {},
    )
}
