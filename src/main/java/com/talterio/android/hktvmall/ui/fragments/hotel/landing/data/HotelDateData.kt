/*
 * Serializable pair of start and end Long values for a hotel date range.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.data

import kotlinx.serialization.Serializable

@Serializable
data class HotelDateData(
    val startDate: Long,
    val endDate: Long,
) {
}
