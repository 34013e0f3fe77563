/*
 * Models a hotel descriptive-info payload for kotlinx.serialization, mapping capitalised JSON keys
 * onto two nested sections.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both sections are nullable but lack defaults, so decoding still expects each key present unless
 * the format relaxes that.
 */
@Serializable
data class HotelDescriptiveInfos(
    @SerialName("HotelDescriptiveInfo")
    val hotelDescriptiveInfo: DescriptiveInfo?,
    @SerialName("FacilityInfo")
    val facilityInfo: FacilityInfo?
) {

    @Serializable
    data class DescriptiveInfo(
        @SerialName("HotelCode")
        val hotelCode: String,
    )

    /**
     * SendGuestRooms stays an unparsed String.
     */
    @Serializable
    data class FacilityInfo(
        @SerialName("SendGuestRooms")
        val sendGuestRooms: String,
    )
}
