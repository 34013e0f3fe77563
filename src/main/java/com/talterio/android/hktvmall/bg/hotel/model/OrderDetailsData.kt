package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

/**
 * A hotel order as the order details endpoint returns it: its code and status, the booked items,
 * the guest and contact, the payment (and refund) and the amounts. Every field is nullable.
 */
@Serializable
data class OrderDetailsData(
    val orderCode: String? = null,
    val status: String? = null,
    val orderDetail: OrderDetail? = null,
    val guestDetail: GuestData? = null,
    val contactEmail: String? = null,
    val contactPhoneNumber: String? = null,
    val paymentDetail: PaymentDetail? = null,
    val refundDetail: RefundDetail? = null,
    val totalAmountSecondary: Double? = null,
    val tax: Double? = null,
    val rebateAmount: Double? = null,
) {
    /**
     * Only the card's prefix and suffix are kept; dueAt stays an unparsed string.
     */
    @Serializable
    data class PaymentDetail(
        val amount: Double? = null,
        val paymentMethod: String? = null,
        val cardPrefix: String? = null,
        val cardSuffix: String? = null,
        val dueAt: String? = null,
        val status: String? = null,
    )

    /**
     * Of the refund, only the paid amount is read.
     */
    @Serializable
    data class RefundDetail(
        val paymentAmount: Double? = null,
    )
}
