/*
 * Declares an abstract class with no members; only subclasses can be instantiated.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search;

public abstract class HotelSearchUiState2 {
}
