/*
 * Holds a room package's prices as strings, alongside the night count and an optional mall dollar
 * rebate.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

/**
 * The rebate is nullable; every price field is required.
 */
data class RoomPackagePriceInfo(
    val nightCount: Long,
    val originalPrice: String,
    val discountedPrice: String,
    val averagePrice: String,
    val mallDollarRebate: RoomPackageMallDollarRebate?,
    val discountedPriceInJPY: String,
    val discountedPriceBeforeTax: String
)
