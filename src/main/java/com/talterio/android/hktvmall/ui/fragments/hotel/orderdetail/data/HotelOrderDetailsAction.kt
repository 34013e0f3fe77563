/*
 * Defines the closed set of user events for the hotel booking order details screen as one sealed
 * interface. Events with no data are singleton objects, while events that must carry a phone
 * number, email address, hotel code, order ID, copied text or payment choice are data classes.
 * Because the interface is sealed, a when expression over it can be exhaustive, so adding a new
 * case makes every exhaustive when fail to compile until it handles that case.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

/**
 * For Hotel Booking Order Details UI actions
 */
sealed interface HotelOrderDetailsAction {

    object OnBackPressed                  : HotelOrderDetailsAction

    object OnShowHotelPolicy              : HotelOrderDetailsAction
    object OnShowContactHotel             : HotelOrderDetailsAction
    object OnShowHotelFacility            : HotelOrderDetailsAction
    /**
     * The phone number is carried as a plain String; nothing here checks its format or emptiness.
     */
    data class OnCallHotel(val phone: String) : HotelOrderDetailsAction
    data class OnEmailHotel(val email: String) : HotelOrderDetailsAction
    object OnClickGetInvoicePDF           : HotelOrderDetailsAction
    object OnClickCheckInVoucher          : HotelOrderDetailsAction
    data class OnResendVoucherToEmail(val email: String) : HotelOrderDetailsAction
    data class OnResendInvoiceToEmail(val email: String) : HotelOrderDetailsAction
    /**
     * As a data class, two actions with the same hotelCode compare equal.
     */
    data class OnBookAgain(val hotelCode: String) : HotelOrderDetailsAction

    object OnDismissPolicyBottomSheet     : HotelOrderDetailsAction
    object OnDismissContactBottomSheet    : HotelOrderDetailsAction

    object OnCancelOrder                  : HotelOrderDetailsAction
    /**
     * Kept separate from OnCancelOrder, so opening the cancel flow and confirming the cancellation
     * arrive as distinct events.
     */
    object OnConfirmCancelOrder           : HotelOrderDetailsAction
    object OnDismissCancelDialog          : HotelOrderDetailsAction

    data class OnCopyContactInfo(val text: String)      : HotelOrderDetailsAction
    data class OnCopyPhoneNumber(val phone: String)     : HotelOrderDetailsAction
    data class OnCopyEmail(val email: String)           : HotelOrderDetailsAction
    data class OnCopyOrderId(val orderId: String)       : HotelOrderDetailsAction

    /**
     * These objects carry no payload; which address language to copy is encoded only by which
     * object is sent.
     */
    object OnClickCopyEnglishAddress      : HotelOrderDetailsAction
    object OnClickCopyChineseAddress      : HotelOrderDetailsAction
    object OnClickCopyJapaneseAddress     : HotelOrderDetailsAction

    object OnClickPriceDetails            : HotelOrderDetailsAction
    object OnDismissPriceDetailsBottomSheet : HotelOrderDetailsAction

    object OnClickEditGuestInfo           : HotelOrderDetailsAction
    object OnClickChangePaymentMethod     : HotelOrderDetailsAction
    object OnClickResendVoucher           : HotelOrderDetailsAction
    object OnDismissResendVoucher         : HotelOrderDetailsAction

    object OnDismissPaymentMethodBottomSheet : HotelOrderDetailsAction
    /**
     * Pairs the chosen method's ID with a flag saying whether it is a new card, so one event
     * covers both saved and new cards.
     */
    data class OnSelectPaymentMethod(
        val paymentMethodId: String,
        val isNewCard: Boolean
    ) : HotelOrderDetailsAction

    object OnConfirmPaymentChangeSuccess  : HotelOrderDetailsAction
    object OnDismissPaymentChangeResult   : HotelOrderDetailsAction
    object OnRetryPaymentChange           : HotelOrderDetailsAction
}
