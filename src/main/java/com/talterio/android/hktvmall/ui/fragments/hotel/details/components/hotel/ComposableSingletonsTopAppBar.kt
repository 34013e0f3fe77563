package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsDateRange

/**
 * Preview lambdas for the top app bar; topAppBarSampleSurface refers to topAppBarSample, so topAppBarSample must stay declared
 * above it.
 */
object ComposableSingletonsTopAppBar {

    @JvmField
    val topAppBarSample: @Composable () -> Unit = {
        // Sample range: check-in 1 and check-out 4 of the same month give 3 nights, and the
        // duration is a Long.
        HotelDetailsTopAppBar(
            isSticky = false,
            hotelName = "示範旅館 by Example Group",
            dateRange = HotelDetailsDateRange(
                startMonthRes = R.string.hotel_details_month_aug,
                startDay = 1,
                endMonthRes = R.string.hotel_details_month_aug,
                endDay = 4,
                duration = 3L,
            ),
            isWishListed = false,
            onBackClick = {},
            onWishListClick = {},
            onShareClick = {},
            onDateClick = {},
        )
    }

    @JvmField
    val topAppBarSampleSurface: @Composable () -> Unit = {
        // A white full-size surface around topAppBarSample lets the bar show against a plain
        // background.
        Surface(
            Modifier.fillMaxSize(),
            color = Color.White,
            content = topAppBarSample,
        )
    }
}
