/*
 * Click handler that sends one OnIncrementRoom action to the given callback; on every call the
 * lambda body is built and then invoked at once.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxAction

internal class HotelPaxIncrementRoomClick(
    private val onUIAction: (HotelPaxAction) -> Unit,
): Function0<Unit> {
    /**
     * Each of these handlers only sends its action; the count limits are checked by whoever
     * handles onUIAction.
     */
    override fun invoke(): Unit = {
        onUIAction(HotelPaxAction.OnIncrementRoom)
    }()
}
