/*
 * Pairs a facility header resource ID with its list of item resource IDs.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

data class HotelFacilitiesDisplayModel(
    val facilityHeaderRes: Int,
    val facilityItemsRes: List<Int>
)
