/*
 * Same layout as the cancel-free sample, but its state is built from 4, false and IntRange(0,
 * 20000). All three of its chip callbacks are single shared objects whose invoke returns at once,
 * so tapping any chip changes nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val HotelFilterBarNoCancelFreeSample: @Composable () -> Unit = {
    val state = HotelFilterBarUiState(4, false, IntRange(0, 20000))
    val paddingModifier = Modifier.fillMaxWidth().padding(16.dp, 16.dp, 16.dp, 8.dp)
    HotelFilterBar(
        state,
        HotelFilterBarNoCancelFreeSampleAllFilterClick,
        HotelFilterBarNoCancelFreeSamplePriceClick,
        HotelFilterBarNoCancelFreeSampleCancelFreeClick,
        paddingModifier
    )
}
