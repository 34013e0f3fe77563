/*
 * Defines the closed set of actions for the hotel order details screen: showing or hiding five
 * bottom sheets, showing toasts, and copying contact text.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

/**
 * Because the interface is sealed, a when over it needs no else branch once all fourteen objects
 * and four data classes are covered.
 */
sealed interface HotelOrderDetailsEvent {

    object HideContactBottomSheet : HotelOrderDetailsEvent
    object HidePaymentMethodBottomSheet : HotelOrderDetailsEvent
    object HidePolicyBottomSheet : HotelOrderDetailsEvent
    object HidePriceDetailsBottomSheet : HotelOrderDetailsEvent
    object HideResendVoucherBottomSheet : HotelOrderDetailsEvent

    object ShowContactBottomSheet : HotelOrderDetailsEvent
    object ShowPaymentMethodBottomSheet : HotelOrderDetailsEvent
    object ShowPolicyBottomSheet : HotelOrderDetailsEvent
    object ShowPriceDetailsBottomSheet : HotelOrderDetailsEvent
    object ShowResendVoucherBottomSheet : HotelOrderDetailsEvent
    object ShowCopiedToast : HotelOrderDetailsEvent
    object ShowDownloadedToast : HotelOrderDetailsEvent
    object ShowSavedToast : HotelOrderDetailsEvent
    object ShowCopiedToastFromBottomSheet : HotelOrderDetailsEvent

    /**
     * Cases carrying text are data classes, so two instances holding the same string compare
     * equal.
     */
    data class CopyPhoneNumber(val phoneNumber: String) : HotelOrderDetailsEvent
    data class CopyEmail(val emailAddress: String) : HotelOrderDetailsEvent
    data class CopyContactInfo(val text: String) : HotelOrderDetailsEvent
    data class ShowToast(val message: String) : HotelOrderDetailsEvent
}
