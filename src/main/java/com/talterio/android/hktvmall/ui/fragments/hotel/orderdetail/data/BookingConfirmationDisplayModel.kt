/*
 * Gathers the confirmation and order numbers with the hotel, booking, guest, price and
 * refund-policy parts into one model.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

data class BookingConfirmationDisplayModel(
    val confirmationNumber: String, val orderNumber: String,
    val hotel: HotelVoucherInfo,
    val booking: BookingVoucherInfo,
    val guest: GuestVoucherInfo,
    val price: PriceVoucherInfo,
    val refundPolicy: RefundPolicyVoucherInfo
)
