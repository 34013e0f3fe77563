/*
 * Models a hotel guest room decoded with kotlinx.serialization, where SerialName maps the
 * capitalized keys onto these properties. Every field is nullable, so a null in the data decodes
 * without error.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Occupancy limits are kept as strings, so callers must parse them before comparing counts.
 */
@Serializable
data class GuestRoom(
    @SerialName("Code")
    val code: String?,
    @SerialName("RoomTypeName")
    val roomTypeName: String?,
    @SerialName("MaxOccupancy")
    val maxOccupancy: String?,
    @SerialName("MinOccupancy")
    val minOccupancy: String?,
    @SerialName("RoomType")
    val roomType: RoomType?,
    @SerialName("RoomDescription")
    val roomDescription: String?,
    @SerialName("RoomInformation")
    val roomInformation: RoomInformation?
) {
    /**
     * View and floor each hold a list of code and value pairs rather than a single value.
     */
    @Serializable
    data class RoomInformation(
        @SerialName("Size")
        val size: Size?,
        @SerialName("View")
        val view: List<Info>?,
        @SerialName("Floor")
        val floor: List<Info>?
    ) {
        @Serializable
        data class Info(
            @SerialName("Code")
            val code: String?,
            @SerialName("Value")
            val value: String?
        )

        /**
         * The unit and value stay separate strings and are not converted.
         */
        @Serializable
        data class Size(
            @SerialName("Unit")
            val unit: String?,
            @SerialName("Value")
            val value: String?
        )
    }

    /**
     * Same code and value shape as Info, but kept as a separate type.
     */
    @Serializable
    data class RoomType(
        @SerialName("Code")
        val code: String?,
        @SerialName("Value")
        val value: String?
    )
}
