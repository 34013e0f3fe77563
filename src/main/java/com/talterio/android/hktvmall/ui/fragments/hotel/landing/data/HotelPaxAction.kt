/*
 * Models the user actions of a hotel room and guest picker as one sealed type, so a `when` over
 * them can cover every case without an else branch.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.data

sealed interface HotelPaxAction {
    object OnDecrementRoom : HotelPaxAction
    object OnIncrementRoom : HotelPaxAction
    object OnDecrementAdult : HotelPaxAction
    object OnIncrementAdult : HotelPaxAction
    object OnDecrementChild : HotelPaxAction
    object OnIncrementChild : HotelPaxAction
    object OnApply : HotelPaxAction
    object OnClose : HotelPaxAction
    /**
     * Unlike the argument-free actions, these three carry an Int payload.
     */
    data class OnSelectChildAge(val childIndex: Int) : HotelPaxAction
    data class OnConfirmChildAge(val age: Int) : HotelPaxAction
    data class OnDismissAgeBottomSheet(val age: Int) : HotelPaxAction
}
