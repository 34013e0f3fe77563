/*
 * Places the scroll tab sample on a full-width Surface whose colour is given as a fixed ARGB long.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Body of HotelDetailsScrollTabLambdas.hotelDetailsScrollTabSampleSurface: the tab sample inside a full-width Surface.
 */
internal object HotelDetailsScrollTabSampleSurface : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Content is the stored hotelDetailsScrollTabSample lambda, so this surface always shows
        // whatever that field holds and relies on it being initialised first.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color(4294440951L),
            content = HotelDetailsScrollTabLambdas.hotelDetailsScrollTabSample,
        )
    }
}
