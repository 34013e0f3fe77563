/*
 * Adapts the view-details callback for one room, turning the package list's single-string click
 * into a call that carries both the room id and the value.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionDisplayModel

internal class HotelDetailsRoomViewDetailsClick(
    private val onViewRoomDetailsClick: (String, String) -> Unit,
    private val room: RoomOptionDisplayModel
) : Function1<String, Unit> {

    override fun invoke(it: String) {
        // Binds this row's room id so the shared handler can tell rooms apart.
        onViewRoomDetailsClick(room.overviewInfo.roomId, it)
    }
}
