/*
 * Turns the per-room view-more click, which carries no arguments, into a call to the screen-level
 * handler with the bound room's id.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionDisplayModel

internal class HotelDetailsRoomViewMorePackagesClick(
    private val onViewMorePackagesClick: (String) -> Unit,
    private val room: RoomOptionDisplayModel
) : Function0<Unit> {

    override fun invoke() {
        // Forwards only the room id; no further argument is supplied by the row.
        onViewMorePackagesClick(room.overviewInfo.roomId)
    }
}
