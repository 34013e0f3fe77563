/*
 * Carries one room's price breakdown for display: room and night counts, prices already formatted
 * as text, and an optional mall dollar rebate.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

data class RoomPriceDetailsDisplayModel(
    val roomCount: Int,
    val nightCount: Int,
    val totalOriginalPrice: String,
    val originalPricePerNight: String,
    val discount: String,
    val amountPaidByHKTV: String,
    val totalPriceInHKD: String,
    val totalPriceInJPY: String,
    val totalPriceWithTax: String,
    val mallDollarRebate: RoomPackageMallDollarRebate?
)
