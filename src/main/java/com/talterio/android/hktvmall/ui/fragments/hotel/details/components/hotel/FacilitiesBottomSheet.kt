/*
 * Shows hotel facilities inside a bottom sheet overlay whose open or closed state belongs to the
 * caller. The sheet content stacks a titled header with a close button, a faint divider and a
 * scrollable list with one entry per facility section. A preview renders the sheet with mock
 * sections.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlay
import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlayState
import com.talterio.android.hktvmall.ui.fragments.common.rememberBottomSheetOverlayState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.MockDisplayModel
import androidx.compose.material3.SheetValue
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.BottomSheetHeader
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.FacilitySection
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelFacilitiesDisplayModel
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.AppTheme

/**
 * The caller creates and keeps sheetState and decides what a close click does, because this
 * function only forwards onCloseButtonClick to the header.
 */
@Composable
fun FacilitiesBottomSheet(
    sheetState: BottomSheetOverlayState,
    facilitySectionList: List<HotelFacilitiesDisplayModel>,
    onCloseButtonClick: () -> Unit,
) {
    BottomSheetOverlay(
        sheetState = sheetState,
        false,
        {},
        {},
    ) {
        // statusBarsPadding keeps the sheet content clear of the status bar, and the white
        // background is clipped to 16dp rounded corners on all sides.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .background(
                    AppColor.backgroundWhite,
                    shape = RoundedCornerShape(16.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            BottomSheetHeader(header = stringResource(R.string.hotel_details_hotel_facilities_header), onCloseButtonClick)
            HorizontalDivider(thickness = 1.dp, color = Color.Black.copy(alpha = 0.05f))
            // Only the list scrolls, so the header and divider stay in place while the sections
            // move.
            LazyColumn {
                // Each section becomes one lazy item in list order with no key, so items are
                // matched by position. An empty list leaves the header and divider above an empty
                // list.
                facilitySectionList.forEach {
                    item {
                        FacilitySection(it.facilityHeaderRes, it.facilityItemsRes)
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun FacilitiesBottomSheetPreview() {
    AppTheme {
        // The preview starts Expanded so the sheet content shows up in the preview.
        val sheetState = rememberBottomSheetOverlayState(initialValue = SheetValue.Expanded)
        FacilitiesBottomSheet(
            sheetState = sheetState,
            facilitySectionList = MockDisplayModel.mockFacilityList,
            onCloseButtonClick = {}
        )
    }
}
