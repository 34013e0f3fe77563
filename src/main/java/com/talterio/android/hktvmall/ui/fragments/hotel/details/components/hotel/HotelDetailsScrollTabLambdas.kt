package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.Composable

/** Composable lambdas that show HotelDetailsScrollTab with sample tabs. */
object HotelDetailsScrollTabLambdas {
    /**
     * lambda_1 must be declared before lambda_2, which reads it.
     */
    internal val lambda_1: @Composable () -> Unit = HotelDetailsScrollTabSample
    internal val lambda_2: @Composable () -> Unit = HotelDetailsScrollTabSampleSurface
}
