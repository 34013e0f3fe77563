/*
 * Click handler that sends one OnDecrementRoom action to the given UI action callback and does
 * nothing else.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxAction

internal class HotelPaxDecrementRoomClick(
    private val onUIAction: (HotelPaxAction) -> Unit,
): Function0<Unit> {
    override fun invoke(): Unit = {
        onUIAction(HotelPaxAction.OnDecrementRoom)
    }()
}
