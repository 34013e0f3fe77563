/*
 * Renders HotelSearchScreen with fixed destination, pax and date data and with callbacks that
 * discard every screen and UI action. The sample is kept in a reassignable static field on a
 * singleton object, so callers read whichever lambda is currently stored there.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData

object ComposableSingletonsHotelSearchScreenKt {
    @JvmField
    var searchScreenSample: @Composable () -> Unit = HotelSearchScreenSample
}

/**
 * Declared as an object, so every read of the field shares this one instance.
 */
internal object HotelSearchScreenSample : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val destinationData = HotelDestinationData(null, "\u6771\u4eac", null, "\u65e5\u672c")
        val paxData = HotelPaxData(1, 2, 0, emptyList())
        val dateData = HotelDateData(1754018004000L, 1754277204000L)
        // Both callbacks ignore every action, so taps change nothing here.
        HotelSearchScreen(HotelSearchUiState(dateData, paxData, destinationData, 0, false, 0),
                ComposableSingletonsHotelSearchScreenKtScreenActions,
                ComposableSingletonsHotelSearchScreenKtUiActions)
    }
}

// Screen action callback that ignores every action
internal object ComposableSingletonsHotelSearchScreenKtScreenActions : (HotelSearchScreenAction) -> Unit {
    override fun invoke(it: HotelSearchScreenAction) {
    }
}

// UI action callback that ignores every action
internal object ComposableSingletonsHotelSearchScreenKtUiActions : (HotelSearchUiAction) -> Unit {
    override fun invoke(it: HotelSearchUiAction) {
    }
}
