/*
 * Renders a room's details inside a bottom sheet overlay. RoomDetailsScreen builds a rounded
 * container that splits its height between a scrolling list and a bottom bar.
 * RoomDetailsScrollableView fills that list with keyed sections drawn from the
 * RoomDetailsDisplayModel fields. The same roomPriceDetails value feeds both the price item in the
 * list and the bottom bar. Image taps and close taps go upward through callbacks, and the only
 * state held here is the list's scroll position.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlay
import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlayState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room.RoomDetailsBottomBar
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room.RoomDetailsRemarkSection
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room.RoomOverview
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room.RoomPackageOverview
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room.RoomPolicySection
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.FacilityList
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.HotelImageSlider
import com.talterio.android.hktvmall.R
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelFacilitiesDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOverviewInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPackageInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPriceDetailsDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.RoomDetailsDisplayModel
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.AppTheme

/**
 * The sheet state belongs to the caller and is passed straight into BottomSheetOverlay. The
 * roomDetails fields are unpacked here, so the list composable receives only the display models it
 * draws.
 */
@Composable
fun RoomDetailsScreen(
    sheetState: BottomSheetOverlayState,
    roomDetails: RoomDetailsDisplayModel,
    onHotelImageClick: (index: Int) -> Unit,
    onCloseButtonClick: () -> Unit
) {
    BottomSheetOverlay(
        sheetState,
        false,
        {},
        {}
    ) {
        // This is remembered inside the sheet content, so the scroll position survives
        // recomposition of that content and is shared with the LazyColumn below.
        val scrollState = rememberLazyListState()

        // The clip comes before the background and padding, so the rounded corners apply to the
        // whole sheet bounds. The background is added after statusBarsPadding, so it fills only
        // the area below that inset.
        val sheetContainerModifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .statusBarsPadding()
            .background(Color(0xFFF7F7F7))

        Column(
            modifier = sheetContainerModifier
        ) {
            // weight(1f) gives the list all the height left once the bottom bar is measured. This
            // keeps the bar at the bottom while only the list scrolls, and it is only available
            // because this runs in the Column's scope.
            val scrollableViewModifier = Modifier.weight(1f)

            RoomDetailsScrollableView(
                modifier = scrollableViewModifier,
                listState = scrollState,
                roomOverview = roomDetails.roomOverview,
                packageOverview = roomDetails.packageOverview,
                facilitySectionList = roomDetails.roomFacilities,
                priceDetails = roomDetails.roomPriceDetails,
                onHotelImageClick = { index -> onHotelImageClick.invoke(index) },
                onCloseButtonClick = onCloseButtonClick,
            )
            RoomDetailsBottomBar(
                roomPriceDetails = roomDetails.roomPriceDetails
            )
        }
    }
}

/**
 * Each section is a separate keyed item. A null model or an empty facility list makes its item
 * emit nothing, so that section and its trailing spacer both disappear.
 */
@Composable
private fun RoomDetailsScrollableView(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    roomOverview: RoomOverviewInfoDisplayModel?,
    packageOverview: RoomPackageInfoDisplayModel?,
    facilitySectionList: List<HotelFacilitiesDisplayModel>,
    priceDetails: RoomPriceDetailsDisplayModel?,
    onHotelImageClick: (index: Int) -> Unit,
    onCloseButtonClick: () -> Unit,
) {
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColor.grey),
        state = listState,
        contentPadding = PaddingValues(
            bottom = 14.dp
        ),
    ) {
        // The slider item is always emitted. With no roomOverview it gets an empty URL list from
        // orEmpty, not null.
        item(key = "HotelSlider") {
            // The Box stacks the close button on top of the slider and aligns it to the top-end
            // corner.
            Box {
                HotelImageSlider(roomOverview?.imageUrls.orEmpty(), onHotelImageClick)
                IconButton(
                    onClick = RoomDetailsCloseClick(onCloseButtonClick),
                    modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
                ) {
                    Icon(Icons.Default.Close, null, Modifier.background(AppColor.white80, CircleShape).padding(4.dp), AppColor.textPrimary)
                }
            }
        }
        item(key = "RoomOverview") {
            roomOverview?.let {
                // The overview is shown permanently expanded with collapsing turned off, which is
                // why its expand-icon callback does nothing.
                RoomOverview(
                    modifier = Modifier.fillMaxWidth().background(AppColor.backgroundWhite).padding(16.dp),
                    data = it,
                    expanded = true,
                    isCollapsible = false,
                    onRoomExpandIconClick = {},
                )
                Spacer(Modifier.height(12.dp))
            }
        }
        item(key = "YourOption") {
            packageOverview?.let {
                RoomPackageOverview(it)
                Spacer(Modifier.height(12.dp))
            }
        }
        item(key = "RoomFacilities") {
            // Facilities are shown without a limit, so the show-all callback is left empty.
            if (facilitySectionList.isNotEmpty()) {
                FacilityList(
                    header = stringResource(R.string.hotel_room_details_facilities_header),
                    facilities = facilitySectionList,
                    isRoomLevel = true,
                    shouldLimitFacilities = false,
                    onShowAllFacilitiesClick = {},
                )
                Spacer(Modifier.height(12.dp))
            }
        }
        // Unlike the other sections, this item's content is a prebuilt composable lambda made from
        // the nullable priceDetails, not an inline block.
        item(
            key = "PriceDetails",
            content = RoomDetailsPriceDetailsItem(priceDetails)
        )
        // The policy and remark sections take no arguments, so they render whatever the room data
        // holds.
        item(key = "Policies") {
            RoomPolicySection()
        }
        item(key = "Remark") {
            RoomDetailsRemarkSection()
        }
    }
}

@Preview(widthDp = 320, heightDp = 640)
@Preview(widthDp = 375, heightDp = 812)
@Composable
private fun RoomDetailsScreenPreview() {
    AppTheme {
    }
}
