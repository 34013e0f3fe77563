package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.Composable

/** Composable lambdas that show HotelPolicy with mock data. */
object HotelPolicyLambdas {
    /**
     * lambda_1 must be declared before lambda_2, which reads it.
     */
    internal val lambda_1: @Composable () -> Unit = HotelPolicySample
    internal val lambda_2: @Composable () -> Unit = HotelPolicySampleSurface
}
