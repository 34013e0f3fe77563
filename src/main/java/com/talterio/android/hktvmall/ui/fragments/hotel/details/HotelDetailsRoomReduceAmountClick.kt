/*
 * Binds one room to the screen-level reduce handler, so the package list can report a reduce click
 * with just its package value.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionDisplayModel

internal class HotelDetailsRoomReduceAmountClick(
    private val onReduceAmountClick: (String, String) -> Unit,
    private val room: RoomOptionDisplayModel
) : Function1<String, Unit> {

    override fun invoke(it: String) {
        // Passes the room id ahead of the value, matching the order used by the add-amount
        // callback.
        onReduceAmountClick(room.overviewInfo.roomId, it)
    }
}
