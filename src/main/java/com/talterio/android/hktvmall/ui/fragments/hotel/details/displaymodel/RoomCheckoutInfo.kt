/*
 * Holds the night count and the preformatted prices shown at room checkout.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

data class RoomCheckoutInfo (
    val nightCount: Int,
    val discountedPrice: String,
    val markupPrice: String
)
