/*
 * Opens the hotel facilities bottom sheet from a coroutine, as a suspend function object that a
 * launch call can take as its block.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlayState
import kotlinx.coroutines.CoroutineScope

internal class HotelDetailsShowFacilitySheet(
    private val hotelFacilityBottomSheetState: BottomSheetOverlayState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the facilities sheet's show() returns.
        hotelFacilityBottomSheetState.show()
    }
}
