/*
 * One-off outcomes for the edit-guest screen: navigating back, a successful submit, or an error
 * carrying its message text.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

sealed interface HotelBookingEditGuestEvent {
    object NavigateBack : HotelBookingEditGuestEvent
    object SubmitSuccess : HotelBookingEditGuestEvent
    data class ShowError(val message: String) : HotelBookingEditGuestEvent
}
