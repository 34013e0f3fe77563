/*
 * Wraps OutlineThumb as a composable taking RangeSliderState, the shape of a RangeSlider thumb
 * slot; the state is not read, so the thumb looks the same at every position.
 */
@file:OptIn(ExperimentalMaterial3Api::class)
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RangeSliderState
import androidx.compose.runtime.Composable

internal object PriceSliderEndThumb : @Composable (RangeSliderState) -> Unit {
    @Composable
    override fun invoke(it: RangeSliderState) {
        // Draws the end thumb of the range with the same look as the start thumb.
        OutlineThumb()
    }
}
