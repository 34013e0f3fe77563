package com.talterio.android.hktvmall.bg.hotel.model

import java.math.BigDecimal

/**
 * 酒店markup價格信息
 */
data class HotelPriceMarkup(
    val hotelCode: String,
    val sellingPrice: BigDecimal,       // 售價
    val markupAmount: BigDecimal? = null    // 需在售價上加減的markup數值
) {
    // 實際展示的售價數值
    val markupPrice: BigDecimal?
        get() = markupAmount?.let { sellingPrice + markupAmount }
}
