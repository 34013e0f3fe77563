/*
 * Declares an empty marker type for room details actions, with nothing to implement.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.redux;

public interface RoomDetailsAction {
}
