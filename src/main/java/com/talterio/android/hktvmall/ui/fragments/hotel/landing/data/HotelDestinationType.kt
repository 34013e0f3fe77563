package com.talterio.android.hktvmall.ui.fragments.hotel.landing.data

import kotlinx.serialization.Serializable

@Serializable
sealed class HotelDestinationType {

    @Serializable
    object STATION : HotelDestinationType()

    @Serializable
    object AREA : HotelDestinationType()

    @Serializable
    object SPOT : HotelDestinationType()

    @Serializable
    data class HOTEL(
        val hotelCode: String,
    ) : HotelDestinationType()

    companion object {
        /**
         * Create HotelDestinationType from string value.
         * @param value The string representation ("hotel", "station", "area", "spot")
         * @param hotelCode Optional hotel code - used for HOTEL type. Defaults to empty string if null.
         * @return HotelDestinationType instance or null for unknown values
         */
        fun fromString(value: String?, hotelCode: String? = null): HotelDestinationType? {
            // Case-insensitive match; a null or unrecognised value yields null rather than a
            // default type.
            return when (value?.lowercase()) {
                "hotel" -> HOTEL(hotelCode = hotelCode ?: "")
                "station" -> STATION
                "area" -> AREA
                "spot" -> SPOT
                else -> null
            }
        }
    }

    /**
     * Drops hotelCode, so a HOTEL round trip through fromString keeps its code only if the caller
     * passes it again.
     */
    fun toStringValue(): String = when (this) {
        is HOTEL -> "hotel"
        STATION -> "station"
        AREA -> "area"
        SPOT -> "spot"
    }
}
