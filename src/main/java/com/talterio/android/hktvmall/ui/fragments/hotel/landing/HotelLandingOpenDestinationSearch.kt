/*
 * Zero-argument callback that opens destination search on the hotel landing fragment, passing the
 * pax and date data from the fragment's hotel landing view model state.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlin.jvm.internal.Lambda

internal class HotelLandingOpenDestinationSearch(private val fragment: HotelLandingFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // The state is read when the user taps, so destination search is prefilled with the
        // current pax and dates.
        val uiState = fragment.hotelLandingViewModel.uiState.value
        fragment.openDestinationSearch(
            uiState.hotelPaxData,
            uiState.hotelDateData
        )
    }

}
