/*
 * Holds two fixed composable lambdas that show FacilityList with mock hotel facility data: one
 * draws the list alone and the other wraps it in a surface. Because they are @JvmField properties
 * of an object, each lambda is created once and shared by every caller.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.MockDisplayModel

internal object ComposableSingletonsFacilityList {
    /**
     * Calls FacilityList with the hotel facilities header, MockDisplayModel's facility list,
     * isRoomLevel false and shouldLimitFacilities true; the show-all callback is empty, so tapping
     * it changes nothing.
     */
    @JvmField
    val facilityListSample: @Composable () -> Unit = {
        FacilityList(
            header = stringResource(R.string.hotel_details_hotel_facilities_header),
            facilities = MockDisplayModel.mockFacilityList,
            isRoomLevel = false,
            shouldLimitFacilities = true,
            onShowAllFacilitiesClick = { },
        )
    }

    /**
     * Wraps facilityListSample in a full-size surface on a light grey background, reusing the same instance
     * rather than a new lambda.
     */
    @JvmField
    val facilityListSampleSurface: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color(0xFFF7F7F7),
            content = ComposableSingletonsFacilityList.facilityListSample,
        )
    }
}
