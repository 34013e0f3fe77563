/*
 * Carries room search criteria for a date range, defaulting to one room, two adults, no children
 * and no tags.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

data class RoomOptionFiltersDisplayModel(
        val dateRange: HotelDetailsDateRange,
        val numberOfRooms: Int = 1,
        val numberOfAdults: Int = 2,
        val numberOfChildren: Int = 0,
        val filteringTagList: List<RoomOptionFilteringTag> = listOf()
)
