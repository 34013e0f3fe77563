/*
 * Models a hotel order as one of three closed variants, each fixing its own status, so a `when`
 * over HotelOrder covers every case without an else branch. All variants share the id, hotel name,
 * optional check-in and check-out dates and image URL, and only Confirmed and Completed add
 * mall-dollar rebate text.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data

sealed class HotelOrder {

    data class Confirmed(
        override val orderId: String,
        override val hotelName: String,
        override val checkIn: HotelOrderDateInfo?,
        override val checkOut: HotelOrderDateInfo?,
        override val imageUrl: String,
        val mallDollarRebatePercentage: String,
        val mallDollarRebateAmount: String
    ) : HotelOrder() {
        /**
         * Status is declared in the class body, so it is left out of the generated equals,
         * hashCode, toString and copy, and two orders compare by constructor fields only.
         */
        override val status = HotelOrderStatus.CONFIRMED
    }

    data class Completed(
        override val orderId: String,
        override val hotelName: String,
        override val checkIn: HotelOrderDateInfo?,
        override val checkOut: HotelOrderDateInfo?,
        override val imageUrl: String,
        val mallDollarRebatePercentage: String,
        val mallDollarRebateAmount: String
    ) : HotelOrder() {
        override val status = HotelOrderStatus.COMPLETED
    }

    data class Canceled(override val orderId: String,
                        override val hotelName: String,
                        override val checkIn: HotelOrderDateInfo?,
                        override val checkOut: HotelOrderDateInfo?,
                        override val imageUrl: String
    ) : HotelOrder() {
        override val status = HotelOrderStatus.CANCELED
    }

    abstract val status: HotelOrderStatus
    abstract val orderId: String
    abstract val hotelName: String
    abstract val checkIn: HotelOrderDateInfo?
    abstract val checkOut: HotelOrderDateInfo?
    abstract val imageUrl: String
}
