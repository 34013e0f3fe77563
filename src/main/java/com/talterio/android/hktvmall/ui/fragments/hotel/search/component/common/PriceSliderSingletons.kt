/*
 * Holds shared composable lambdas for the price range slider: thumb slots that take a
 * RangeSliderState, prefix slots for the min and max fields, and a sample slider. Because they
 * live in an object, each lambda is built once and the same instance is reused.
 */
@file:OptIn(ExperimentalMaterial3Api::class)
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RangeSliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object PriceSliderSingletons {
    internal val startThumb: @Composable (RangeSliderState) -> Unit = PriceSliderStartThumb

    internal val endThumb: @Composable (RangeSliderState) -> Unit = PriceSliderEndThumb

    internal val minFieldPrefix: @Composable () -> Unit = PriceSliderMinFieldPrefix

    /**
     * Unlike the min prefix, this one is built inline, giving the prefix text 8 dp of end padding.
     */
    internal val maxFieldPrefix: @Composable () -> Unit = {
        PrefixText(Modifier.padding(end = 8.dp))
    }

    /**
     * Sample with the whole 0 to 20000 range selected, the texts "0" and "20000", and do-nothing
     * callbacks, so it renders without outside state.
     */
    internal val priceSliderSample: @Composable () -> Unit = {
        PriceSlider(
            0.0f..20000.0f,
            0.0f..20000.0f,
            0.toString(),
            20000.toString(),
            { },
            { },
            { },
            Modifier.fillMaxWidth().background(Color.White),
        )
    }
}
