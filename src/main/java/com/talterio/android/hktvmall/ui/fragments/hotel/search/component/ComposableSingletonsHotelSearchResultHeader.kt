package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.runtime.Composable

/**
 * Compose composable singleton implementation lambdas
 */
internal object ComposableSingletonsHotelSearchResultHeaderKt {
    internal val notSortingHeaderPreview: @Composable () -> Unit = {
        // Sample header with a count of 1425 and the boolean false; the no-op callback keeps
        // the composable interactive-free.
        HotelSearchResultHeader(1425, false, {  })
    }
    internal val sortingHeaderPreview: @Composable () -> Unit = {
        // Same header as notSortingHeaderPreview with the boolean set to true, so both states can be compared
        // side by side.
        HotelSearchResultHeader(1425, true, {  })
    }
}
