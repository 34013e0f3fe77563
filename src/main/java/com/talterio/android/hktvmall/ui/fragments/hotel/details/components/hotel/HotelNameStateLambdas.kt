package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.Composable

/** Composable lambdas that show HotelNameState with sample data. */
object HotelNameStateLambdas {
    /**
     * hotelNameStateSample must be declared before hotelNameStateSampleSurface, which reads it.
     */
    internal val hotelNameStateSample: @Composable () -> Unit = HotelNameStateSample
    internal val hotelNameStateSampleSurface: @Composable () -> Unit = HotelNameStateSampleSurface
}
