/*
 * Holds a date as separate integer year, month and day fields.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data

data class HotelOrderHeaderDateRangeFormat(
    val year: Int,
    val month: Int,
    val day: Int,
)
