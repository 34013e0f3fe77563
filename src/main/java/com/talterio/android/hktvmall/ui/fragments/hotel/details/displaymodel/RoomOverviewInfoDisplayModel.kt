/*
 * Describes one room for display with its text, image URLs and both prices, all as strings.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

import androidx.annotation.StringRes

data class RoomOverviewInfoDisplayModel(
        val roomId: String,
        val roomName: String,
        val imageUrls: List<String>,
        val bedType: String?,
        val viewInfo: String?,
        val sizeInfo: String,
        val floorInfo: String?,
        @StringRes val wifiInfoRes: Int?,
        @StringRes val smokingInfoRes: Int?,
        val originalPrice: String,
        val discountedPrice: String
)
