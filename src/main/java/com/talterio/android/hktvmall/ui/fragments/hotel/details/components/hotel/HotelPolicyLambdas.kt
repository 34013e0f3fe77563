package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.Composable

/** Composable lambdas that show HotelPolicy with mock data. */
object HotelPolicyLambdas {
    /**
     * hotelPolicySample must be declared before hotelPolicySampleSurface, which reads it.
     */
    internal val hotelPolicySample: @Composable () -> Unit = HotelPolicySample
    internal val hotelPolicySampleSurface: @Composable () -> Unit = HotelPolicySampleSurface
}
