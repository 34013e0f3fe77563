/*
 * Zero-argument callback that opens the fragment's pax search, passing the hotel pax data from the
 * landing view model's current ui state.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlin.jvm.internal.Lambda

internal class HotelLandingOpenPaxSearch(private val fragment: HotelLandingFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // Reads the pax data at tap time, so the pax picker opens with the current selection.
        val uiState = fragment.hotelLandingViewModel.uiState.value
        fragment.openPaxSearch(uiState.hotelPaxData)
    }

}
