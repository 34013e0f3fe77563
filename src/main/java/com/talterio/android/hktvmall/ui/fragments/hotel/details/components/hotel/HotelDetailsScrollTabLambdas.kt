package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.Composable

/** Composable lambdas that show HotelDetailsScrollTab with sample tabs. */
object HotelDetailsScrollTabLambdas {
    /**
     * hotelDetailsScrollTabSample must be declared before hotelDetailsScrollTabSampleSurface, which reads it.
     */
    internal val hotelDetailsScrollTabSample: @Composable () -> Unit = HotelDetailsScrollTabSample
    internal val hotelDetailsScrollTabSampleSurface: @Composable () -> Unit = HotelDetailsScrollTabSampleSurface
}
