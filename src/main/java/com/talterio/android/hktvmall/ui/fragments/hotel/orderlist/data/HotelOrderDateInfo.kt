/*
 * Splits a check-in or check-out date into day of month, month and weekday parts, carrying no
 * year.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data

import com.talterio.android.hktvmall.ui.fragments.hotel.common.model.HotelMonth
import com.talterio.android.hktvmall.ui.fragments.hotel.common.model.HotelWeekDay

data class HotelOrderDateInfo(
    val dayOfMonth: Int,
    val month: HotelMonth,
    val weekDay: HotelWeekDay
)
