/*
 * Pairs one room stay with its markup price, held as an exact BigDecimal rather than text.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

import com.talterio.android.hktvmall.bg.hotel.model.RoomStay
import java.math.BigDecimal

data class RoomStayWithMarkupPrice(
    val roomStay: RoomStay,
    val markupPrice: BigDecimal
)
