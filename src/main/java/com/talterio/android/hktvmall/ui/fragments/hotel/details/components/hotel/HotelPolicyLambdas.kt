package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.internal.ComposableLambdaKt

/** Composable lambdas that show HotelPolicy with mock data. */
object HotelPolicyLambdas {
    /**
     * Keys equal the traceEventStart keys in each body.
     */
    internal val lambda_1 = ComposableLambdaKt.composableLambdaInstance(
        -677478476,
        false,
        HotelPolicyLambda1
    )
    internal val lambda_2 = ComposableLambdaKt.composableLambdaInstance(
        872685487,
        false,
        HotelPolicyLambda2
    )
}
