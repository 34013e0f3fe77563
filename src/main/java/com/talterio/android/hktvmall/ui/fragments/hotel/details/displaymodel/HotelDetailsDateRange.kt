/*
 * Holds a stay's start and end as month string resources plus day numbers, with the duration as a
 * Long.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

import androidx.annotation.StringRes

data class HotelDetailsDateRange(
    @StringRes val startMonthRes: Int,
    val startDay: Int,
    @StringRes val endMonthRes: Int,
    val endDay: Int,
    val duration: Long,
)
