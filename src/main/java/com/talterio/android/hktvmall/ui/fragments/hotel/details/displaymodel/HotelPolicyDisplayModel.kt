package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

/**
 * Data model for hotel policy page view.
 *
 * @property [timeInfo] Check-in / Check-out info
 * @property [sectionList] Policy sections, each with a title and content list
 * @property [breakfastInfo] When null, means no breakfast information available
 * @property [petsInfoRes] String resource id of pets policy info
 *
 */
data class HotelPolicyDisplayModel(
    val timeInfo: HotelPolicyTimeInfo,
    val sectionList: List<HotelPolicySectionInfo>?,
    val breakfastInfo: HotelPolicyBreakfastInfo?,
    val petsInfoRes: Int
)
