package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

/** Room facility display model. */
@Immutable
data class RoomFacilityDisplayModel(
    val type: RoomFacilityType,
    val displayName: String,
    @param:DrawableRes val iconRes: Int
)
