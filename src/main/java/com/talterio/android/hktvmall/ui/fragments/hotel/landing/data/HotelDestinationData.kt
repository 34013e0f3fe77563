package com.talterio.android.hktvmall.ui.fragments.hotel.landing.data

import kotlinx.serialization.Serializable

/**
 * A destination picked on the hotel landing: its kind, the name shown, and the prefecture, city and
 * district codes (with their names) that a hotel search is made with. Stored embedded in the
 * search history (columns destination_*).
 */
@Serializable
data class HotelDestinationData(
    val type: HotelDestinationType? = null,
    val name: String? = null,
    val prefectureCode: String? = null,
    val prefectureName: String? = null,
    val cityCode: String? = null,
    val cityName: String? = null,
    val districtCode: String? = null,
    val districtName: String? = null,
)
