package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

import androidx.compose.ui.graphics.Color

/**
 * @param iconRes The resource ID of the icon.
 * @param descriptionRes The resource ID of the description.
 * @param descriptionData Additional data for the description.
 * @param color The color of the info item.
 */
data class RoomPackageInfoItem(
    val iconRes: Int,
    val descriptionRes: Int,
    val descriptionData: List<DescriptionInfo>? = null,
    val color: Color
)
