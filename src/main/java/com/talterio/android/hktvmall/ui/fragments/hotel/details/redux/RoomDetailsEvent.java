/*
 * Declares an empty marker type for room details events, with nothing to implement.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.redux;

public interface RoomDetailsEvent {
}
