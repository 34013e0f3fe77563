/*
 * Holds hotel search inputs, with defaults of one room, two adults and no children.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

import com.talterio.android.hktvmall.bg.hotel.model.ChildrenDetailDto
import java.time.LocalDate

/**
 * The date defaults read the clock each time an instance is built, giving a stay from tomorrow to
 * three days ahead.
 */
data class HotelDetailsSearchCriteria(
    val startDate: LocalDate = LocalDate.now().plusDays(1),
    val endDate: LocalDate = LocalDate.now().plusDays(3),
    val numberOfRooms: Int = 1,
    val numberOfAdults: Int = 2,
    val childrenDetail: List<ChildrenDetailDto> = emptyList()
)
