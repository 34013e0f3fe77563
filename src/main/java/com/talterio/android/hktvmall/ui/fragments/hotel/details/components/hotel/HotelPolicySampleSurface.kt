/*
 * Places the hotel policy sample on a full-width Surface with a fixed ARGB background colour for
 * use as sample content.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Body of HotelPolicyLambdas.hotelPolicySampleSurface: the policy sample inside a full-width Surface.
 */
internal object HotelPolicySampleSurface : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Content is the stored hotelPolicySample lambda, passed rather than called, so the
        // Surface composes it within its content slot.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color(4294440951L),
            content = HotelPolicyLambdas.hotelPolicySample,
        )
    }
}
