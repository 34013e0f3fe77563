/*
 * A closed set of navigation requests, each carrying only the data its destination needs; because
 * the interface is sealed, a `when` over it can be exhaustive.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.RefundDetailDisplayModel

sealed interface HotelOrderDetailsNavigationAction {
    /**
     * A single shared instance with no payload, so equality checks against it always match.
     */
    object NavigateBack : HotelOrderDetailsNavigationAction
    data class NavigateToHotelDetails(val hotelCode: String) : HotelOrderDetailsNavigationAction
    data class NavigateOrderCanceler(val refundDetailDisplayModel: RefundDetailDisplayModel) : HotelOrderDetailsNavigationAction
    /**
     * Both name fields may be null, unlike the required contact fields below.
     */
    data class NavigateToEditGuestInfo(val orderId: String, val firstName: String?, val lastName: String?) : HotelOrderDetailsNavigationAction
    data class NavigateToEditContactInfo(val orderId: String, val email: String, val countryCode: String, val mobileNumber: String) : HotelOrderDetailsNavigationAction
    /**
     * Pairs the order with a return URL for the gateway.
     */
    data class NavigateToPaymentGateway(val orderId: String, val returnUrl: String) : HotelOrderDetailsNavigationAction
    data class NavigateToCheckInVoucher(val orderId: String) : HotelOrderDetailsNavigationAction
    data class NavigateToBookAgain(val hotelCode: String) : HotelOrderDetailsNavigationAction
}
