/*
 * Bundles a hotel's basic display data; only the code, date range and feature tags must be given,
 * and the wishlist flag defaults to false.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

data class HotelBasicInfoDisplayModel(
    val hotelCode: String,
    val hotelName: String?,
    val dateRange: HotelDetailsDateRange,
    val images: List<String>?,
    val address: String?,
    val isWishListed: Boolean = false,
    val featureTags: HotelDetailsFeatureTags,
    val rebate: Int?,
)
