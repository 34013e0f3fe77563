/*
 * Converts hotel search values to and from strings so Room can store them in columns. Lists are
 * stored as JSON text, and destination types are stored as fixed keys, with the hotel variant
 * carrying its hotel code after a prefix.
 */
package com.talterio.android.hktvmall.bg.hotel.converter

import androidx.room.TypeConverter
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.ChildrenDetail
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class HotelTypeConverters {
    companion object {
        /**
         * These keys are what sit in stored rows, so changing one stops existing rows from
         * decoding to the same type.
         */
        private const val AREA_KEY = "area"
        private const val HOTEL_KEY = "hotel"
        private const val SPOT_KEY = "spot"
        private const val STATION_KEY = "station"
    }

    @TypeConverter
    fun fromChildrenDetailList(value: List<ChildrenDetail>) = Json.encodeToString(value)

    @TypeConverter
    fun toChildrenDetailList(value: String) = Json.decodeFromString<List<ChildrenDetail>>(value)

    /**
     * For example, listOf(1, 2) is stored as "[1,2]".
     */
    @TypeConverter
    fun fromIntList(value: List<Int>) = Json.encodeToString(value)

    @TypeConverter
    fun toIntList(value: String) = Json.decodeFromString<List<Int>>(value)

    /**
     * A HOTEL with hotelCode "ABC" becomes "hotel:ABC", and the object variants become their bare
     * keys.
     */
    @TypeConverter
    fun fromHotelDestinationType(type: HotelDestinationType?): String? = when(type) {
        null -> null
        HotelDestinationType.AREA -> AREA_KEY
        is HotelDestinationType.HOTEL -> "$HOTEL_KEY:${type.hotelCode}"
        HotelDestinationType.SPOT -> SPOT_KEY
        HotelDestinationType.STATION -> STATION_KEY
    }

    @TypeConverter
    fun toHotelDestinationType(str: String?) = when {
        str == null -> null
        str == AREA_KEY -> HotelDestinationType.AREA
        // This takes the text after the first "hotel:", so "hotel:ABC" yields code "ABC" and
        // "hotel:" yields an empty code.
        str.startsWith("$HOTEL_KEY:") -> HotelDestinationType.HOTEL(hotelCode = str.substringAfter("$HOTEL_KEY:"))
        str == SPOT_KEY -> HotelDestinationType.SPOT
        str == STATION_KEY -> HotelDestinationType.STATION
        else -> null
    }
}
