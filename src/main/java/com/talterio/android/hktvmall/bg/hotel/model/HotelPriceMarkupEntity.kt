/*
 * Converts hotel markup prices between BigDecimal values and a string-backed record carrying a
 * millisecond creation timestamp.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import java.math.BigDecimal

data class HotelPriceMarkupEntity(
    val hotelCode: String,
    val sellingPrice: String,
    val markupAmount: String?,
    val createDate: Long = System.currentTimeMillis()
)

/**
 * A malformed price string makes BigDecimal throw NumberFormatException; createDate is dropped.
 */
fun HotelPriceMarkupEntity.toHotelPriceMarkup(): HotelPriceMarkup {
    return HotelPriceMarkup(
        hotelCode = this.hotelCode,
        sellingPrice = BigDecimal(sellingPrice),
        markupAmount = this.markupAmount?.let { BigDecimal(it) }
    )
}

/**
 * createDate is the conversion time.
 */
fun HotelPriceMarkup.toHotelPriceMarkupEntity(): HotelPriceMarkupEntity {
    // toString keeps scale, e.g. 12.50 stays "12.50", so parsing restores it.
    return HotelPriceMarkupEntity(
        hotelCode = hotelCode,
        sellingPrice = sellingPrice.toString(),
        markupAmount = markupAmount?.toString(),
        createDate = System.currentTimeMillis()
    )
}
