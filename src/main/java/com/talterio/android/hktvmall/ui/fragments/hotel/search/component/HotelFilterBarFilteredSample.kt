/*
 * Draws HotelFilterBar with a populated HotelFilterBarUiState instead of the default one, showing
 * the bar once filters are set. The modifier and empty handlers are identical to
 * HotelFilterBarDefaultSample, so the state argument is the only difference between the two
 * objects.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Filter bar with active filters and a price range.
 */
@Suppress("ClassName", "ktlint:standard:class-naming")
internal object HotelFilterBarFilteredSample : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Passes 4 and true by position, so their order must match the constructor. The IntRange
        // is inclusive at both ends: 10000 and 20000 are both inside, and 10001 values in all.
        HotelFilterBar(
            HotelFilterBarUiState(4, true, IntRange(start = 10000, endInclusive = 20000)),
            {  },
            {  },
            {  },
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
        )
    }
}
