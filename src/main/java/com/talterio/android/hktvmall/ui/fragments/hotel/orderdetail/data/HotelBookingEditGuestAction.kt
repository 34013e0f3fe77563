/*
 * User inputs for editing a guest's name; being sealed, a when over these four cases can be
 * exhaustive without an else branch.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

sealed interface HotelBookingEditGuestAction {
    data class OnNameChanged(val name: String) : HotelBookingEditGuestAction
    data class OnSurnameChanged(val surname: String) : HotelBookingEditGuestAction
    object OnSubmitClicked : HotelBookingEditGuestAction
    object OnBackPressed : HotelBookingEditGuestAction
}
