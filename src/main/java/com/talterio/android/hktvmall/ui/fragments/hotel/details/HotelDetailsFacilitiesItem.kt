/*
 * Draws the hotel facilities block of a lazy list as a short preview that links to the full list,
 * followed by a 12dp gap.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.FacilityList
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState
import kotlin.math.min

internal class HotelDetailsFacilitiesItem(
    private val uiState: HotelDetailsUiState,
    private val onViewAllFacilitiesItemClick: () -> Unit
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // At most the first two facilities are passed on: five facilities give the range 0 until
        // 2, and one gives 0 until 1. An empty list gives an empty sublist instead of throwing.
        FacilityList(
            header = stringResource(R.string.hotel_details_hotel_facilities_header),
            facilities = uiState.facilities.subList(
                0,
                min(uiState.facilities.size, 2)
            ),
            isRoomLevel = false,
            shouldLimitFacilities = true,
            onShowAllFacilitiesClick = onViewAllFacilitiesItemClick
        )
        Spacer(
            Modifier.height(12.dp)
        )
    }
}
