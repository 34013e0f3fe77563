package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.internal.ComposableLambdaKt

/** Composable lambdas that show HotelDetailsScrollTab with sample tabs. */
object HotelDetailsScrollTabLambdas {
    /**
     * Keys match the traceEventStart keys in each body.
     */
    internal val lambda_1 = ComposableLambdaKt.composableLambdaInstance(
        -119413874,
        false,
        HotelDetailsScrollTabLambda1
    )
    internal val lambda_2 = ComposableLambdaKt.composableLambdaInstance(
        -1959086071,
        false,
        HotelDetailsScrollTabLambda2
    )
}
