/*
 * Flags for a hotel's free-cancellation and pay-later tags, both off by default.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

data class HotelDetailsFeatureTags(
    val isFreeCancellation: Boolean = false,
    val isPayLater: Boolean = false
)
