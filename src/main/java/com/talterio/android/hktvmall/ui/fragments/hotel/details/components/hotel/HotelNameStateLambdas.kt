package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.internal.ComposableLambdaKt

/** Composable lambdas that show HotelNameState with sample data. */
object HotelNameStateLambdas {
    /**
     * lambda_1 must be declared before lambda_2, which reads it.
     */
    internal val lambda_1 = ComposableLambdaKt.composableLambdaInstance(
        1068988904,
        false,
        HotelNameStateLambda1
    )
    internal val lambda_2 = ComposableLambdaKt.composableLambdaInstance(
        -656019037,
        false,
        HotelNameStateLambda2
    )
}
