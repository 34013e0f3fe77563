/*
 * Sample content that draws HotelFilterBar with a default-constructed HotelFilterBarUiState.
 * Because the object implements a composable function type, it can go wherever a @Composable () ->
 * Unit is expected. It holds no state, so every invocation renders the same bar.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Filter bar in its default state.
 */
@Suppress("ClassName", "ktlint:standard:class-naming")
internal object HotelFilterBarDefaultSample : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Builds the bar from the default HotelFilterBarUiState. The three empty lambdas make
        // every tap do nothing. Padding is 16dp on top and both sides, with only 8dp below.
        HotelFilterBar(
            HotelFilterBarUiState(),
            {  },
            {  },
            {  },
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
        )
    }
}
