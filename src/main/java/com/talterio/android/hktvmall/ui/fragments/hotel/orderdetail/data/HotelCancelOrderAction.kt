/*
 * Sealed set of user inputs for cancelling an order: picking a reason by its id, the cancel click,
 * confirming or dismissing a dialog, and going back.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

sealed interface HotelCancelOrderAction {
    data class OnSelectReason(val reasonId: String) : HotelCancelOrderAction
    object OnClickCancelOrder : HotelCancelOrderAction
    object OnConfirmCancellation : HotelCancelOrderAction
    object OnDismissConfirmDialog : HotelCancelOrderAction
    object OnBackPressed : HotelCancelOrderAction
}
