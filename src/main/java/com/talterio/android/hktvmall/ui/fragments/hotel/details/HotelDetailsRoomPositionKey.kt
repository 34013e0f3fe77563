/*
 * Produces lazy list keys for room rows from their position alone; the room argument plays no part
 * in the key.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionDisplayModel

internal object HotelDetailsRoomPositionKey : Function2<Int, Any?, Any> {

    override fun invoke(index: Int, room: Any?): Any {
        // Keys rows by position, e.g. "Room 3", so keys stay unique even if room ids repeat.
        return "Room ".plus(index)
    }
}
