package com.talterio.android.hktvmall.bg.hotel.model

/**
 * Prices are kept as strings, and createDate defaults to the epoch milliseconds at construction.
 */
data class HotelPriceMarkupEntity(
    val hotelCode: String,
    val sellingPrice: String,
    val markupAmount: String?,
    val createDate: Long = System.currentTimeMillis()
)
