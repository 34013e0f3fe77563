/*
 * Holds everything a hotel order detail screen shows, as a closed set of three order states. Every
 * state carries the same nine shared fields, and some add fields of their own. Because the class
 * is sealed, a Kotlin `when` over an instance can cover Confirmed, Completed and Cancelled
 * exhaustively without an else branch. Being data classes, the states compare by value and support
 * copy.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelFacilitiesDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelPolicyDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOverviewInfoDisplayModel

/**
 * The shared fields are abstract so code can read them from any state without first checking which
 * subclass it holds.
 */
sealed class HotelOrderDetailsDisplayModel {
    abstract val orderId: String
    abstract val orderStatus: OrderStatusDisplayModel
    abstract val confirmationInfo: OrderConfirmationInfoDisplayModel
    abstract val hotelInfo: HotelInfoDisplayModel
    abstract val roomInfo: RoomOverviewInfoDisplayModel
    abstract val guestInfo: GuestInfoDisplayModel
    abstract val priceInfo: PriceInfoDisplayModel
    abstract val policyInfo: HotelPolicyDisplayModel
    abstract val roomFacilities: List<HotelFacilitiesDisplayModel>

    /**
     * Only this state has a rebate amount and voucher actions. Both voucher flags default to true,
     * so a caller that omits them gets download and resend enabled.
     */
    data class Confirmed(
        override val orderId: String,
        override val orderStatus: OrderStatusDisplayModel,
        override val confirmationInfo: OrderConfirmationInfoDisplayModel,
        override val hotelInfo: HotelInfoDisplayModel,
        override val roomInfo: RoomOverviewInfoDisplayModel,
        override val guestInfo: GuestInfoDisplayModel,
        override val priceInfo: PriceInfoDisplayModel,
        override val policyInfo: HotelPolicyDisplayModel,
        override val roomFacilities: List<HotelFacilitiesDisplayModel>,
        val mallDollarRebate: Double,
        val canDownloadVoucher: Boolean = true,
        val canResendVoucher: Boolean = true,
    ) : HotelOrderDetailsDisplayModel()

    /**
     * Adds nothing beyond the shared fields.
     */
    data class Completed(
        override val orderId: String,
        override val orderStatus: OrderStatusDisplayModel,
        override val confirmationInfo: OrderConfirmationInfoDisplayModel,
        override val hotelInfo: HotelInfoDisplayModel,
        override val roomInfo: RoomOverviewInfoDisplayModel,
        override val guestInfo: GuestInfoDisplayModel,
        override val priceInfo: PriceInfoDisplayModel,
        override val policyInfo: HotelPolicyDisplayModel,
        override val roomFacilities: List<HotelFacilitiesDisplayModel>,
    ) : HotelOrderDetailsDisplayModel()

    /**
     * The reason and refund details are nullable, so code reading them has to handle a cancelled
     * order that has neither.
     */
    data class Cancelled(
        override val orderId: String,
        override val orderStatus: OrderStatusDisplayModel,
        override val confirmationInfo: OrderConfirmationInfoDisplayModel,
        override val hotelInfo: HotelInfoDisplayModel,
        override val roomInfo: RoomOverviewInfoDisplayModel,
        override val guestInfo: GuestInfoDisplayModel,
        override val priceInfo: PriceInfoDisplayModel,
        override val policyInfo: HotelPolicyDisplayModel,
        override val roomFacilities: List<HotelFacilitiesDisplayModel>,
        val cancelReason: String?,
        val refundInfo: RefundInfoDisplayModel?,
    ) : HotelOrderDetailsDisplayModel()
}
