package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.Composable

/** Composable lambdas that show HotelNameState with sample data. */
object HotelNameStateLambdas {
    /**
     * lambda_1 must be declared before lambda_2, which reads it.
     */
    internal val lambda_1: @Composable () -> Unit = HotelNameStateSample
    internal val lambda_2: @Composable () -> Unit = HotelNameStateSampleSurface
}
