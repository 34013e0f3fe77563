/*
 * Same shape as PriceSliderEndThumb: a RangeSliderState composable that draws OutlineThumb without
 * reading the state, so the start thumb never changes with the slider position.
 */
@file:OptIn(ExperimentalMaterial3Api::class)
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RangeSliderState
import androidx.compose.runtime.Composable

internal object PriceSliderStartThumb : @Composable (RangeSliderState) -> Unit {
    @Composable
    override fun invoke(it: RangeSliderState) {
        // The same outlined thumb is drawn for the start of the price range here as for the
        // end in PriceSliderEndThumb.
        OutlineThumb()
    }
}
