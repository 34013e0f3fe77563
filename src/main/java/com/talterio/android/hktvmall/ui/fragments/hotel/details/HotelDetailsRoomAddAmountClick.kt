/*
 * Adapts the package list's add click, which carries one string, to the screen-level handler,
 * which also needs to know which room was clicked.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionDisplayModel

internal class HotelDetailsRoomAddAmountClick(
    private val onAddAmountClick: (String, String) -> Unit,
    private val room: RoomOptionDisplayModel
) : Function1<String, Unit> {

    override fun invoke(it: String) {
        // Prepends the room id so the callback knows which room the amount change applies to.
        onAddAmountClick(room.overviewInfo.roomId, it)
    }
}
