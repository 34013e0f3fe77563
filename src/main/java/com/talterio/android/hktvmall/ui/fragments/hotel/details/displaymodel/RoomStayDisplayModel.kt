/*
 * Groups room stays, each paired with its markup price, with an optional mall dollar rebate for
 * display.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

import com.talterio.android.hktvmall.bg.hotel.model.RoomMallDollarRebate

data class RoomStayDisplayModel(
    val mallDollarRebate: RoomMallDollarRebate?,
    val roomStaysWithMarkupPrice: List<RoomStayWithMarkupPrice>
)
