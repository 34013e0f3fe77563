/*
 * Declares an empty marker type for hotel search screen events.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search;

public interface HotelSearchUiEvent {
}
