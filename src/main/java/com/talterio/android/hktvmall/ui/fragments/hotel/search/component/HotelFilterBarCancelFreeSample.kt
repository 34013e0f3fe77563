/*
 * Sample composable that draws HotelFilterBar from a state built with 4, true and IntRange(0,
 * 19999), plus the sample's three click objects. It fills the width, padded 16dp on three sides
 * and 8dp at the bottom.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val HotelFilterBarCancelFreeSample: @Composable () -> Unit = {
    val state = HotelFilterBarUiState(4, true, IntRange(0, 19999))
    val paddingModifier = Modifier.fillMaxWidth().padding(16.dp, 16.dp, 16.dp, 8.dp)
    HotelFilterBar(
        state,
        HotelFilterBarCancelFreeSampleAllFilterClick,
        HotelFilterBarCancelFreeSamplePriceClick,
        HotelFilterBarCancelFreeSampleCancelFreeClick,
        paddingModifier
    )
}
