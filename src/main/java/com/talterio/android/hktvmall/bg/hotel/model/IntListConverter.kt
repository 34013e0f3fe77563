package com.talterio.android.hktvmall.bg.hotel.model

import androidx.room.TypeConverter
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Room converter for the children ages column: the list is stored as a JSON array of numbers.
 */
class IntListConverter {
    /**
     * e.g. listOf(3, 7) is stored as "[3,7]"; text that is not such an array throws on read.
     */
    @TypeConverter
    fun fromIntList(value: List<Int>): String = Json.encodeToString(value)

    @TypeConverter
    fun toIntList(value: String): List<Int> = Json.decodeFromString<List<Int>>(value)
}
