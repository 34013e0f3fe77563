package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsDateRange

/**
 * Preview lambdas for the top app bar; lambda2 refers to lambda1, so lambda1 must stay declared
 * above it.
 */
object ComposableSingletonsTopAppBar {

    @JvmField
    val lambda1 = composableLambdaInstance(
        -1858121600,
        false,
    ) { composer: Composer, changed: Int ->
        if (!((changed and 0xb) != 2 || !composer.skipping)) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1858121600,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.ComposableSingletons${'$'}TopAppBarKt.lambda-1.<anonymous> (TopAppBar.kt:230)",
                )
            }
            // Sample range: check-in 1 and check-out 4 of the same month give 3 nights, and nights
            // is a Long.
            HotelDetailsTopAppBar(
                shareEnabled = true,
                hotelName = "示範旅館 by Example Group",
                dateRange = HotelDetailsDateRange(
                    checkInMonthRes = R.string.hotel_details_month_aug,
                    checkInDate = 1,
                    checkOutMonthRes = R.string.hotel_details_month_aug,
                    checkOutDate = 4,
                    nights = 3L,
                ),
                collapsed = false,
                onShareClick = {},
                onLocationClick = {},
                onChangeDateClick = {},
                onChangeOccupancyClick = {},
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    @JvmField
    val lambda2 = composableLambdaInstance(
        -1733376645,
        false,
    ) { composer: Composer, changed: Int ->
        if (!((changed and 0xb) != 2 || !composer.skipping)) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1733376645,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.ComposableSingletons${'$'}TopAppBarKt.lambda-2.<anonymous> (TopAppBar.kt:226)",
                )
            }
            // A white full-size surface around lambda1 lets the bar show against a plain
            // background.
            Surface(
                Modifier.fillMaxSize(),
                color = Color.White,
                content = lambda1,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
