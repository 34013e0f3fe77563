/*
 * Describes hotel listing search criteria (stay dates, occupancy, price range, facilities, meals,
 * sorting and paging) as a kotlinx.serialization model whose SerialName annotations map each
 * Kotlin property to a PascalCase key.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable but has no default value, so each constructor call must pass all of
 * them, and by default the generated serializer requires every key when decoding, accepting an
 * explicit null but failing on a missing key.
 */
@Serializable
data class HotelListingFilter(
    @SerialName("CheckInDate")
    val checkInDate: String?,
    @SerialName("CheckOutDate")
    val checkOutDate: String?,
    @SerialName("DynamicDateRange")
    val dynamicDateRange: Int?,
    @SerialName("RoomQuantity")
    val roomQuantity: Int?,
    @SerialName("NumOfAdults")
    val numOfAdults: Int?,
    @SerialName("NumOfChildren")
    val numOfChildren: Int?,
    @SerialName("ChildrenDetail")
    val childrenDetail: List<ChildrenDetailDto>?,
    @SerialName("MinPrice")
    val minPrice: Int?,
    @SerialName("MaxPrice")
    val maxPrice: Int?,
    @SerialName("HotelFacilities")
    val hotelFacilities: List<HotelFacilities>?,
    @SerialName("RoomFacilities")
    val roomFacilities: List<RoomFacilities>?,
    @SerialName("MealsIncluded")
    val mealsIncluded: MealsIncluded?,
    @SerialName("HotelType")
    val hotelType: String?,
    @SerialName("BedType")
    val bedType: List<Int>?,
    @SerialName("SortBy")
    val sortBy: String?,
    @SerialName("SortOrder")
    val sortOrder: String?,
    @SerialName("Page")
    val page: Int?,
    @SerialName("FreeCancellation")
    val freeCancellation: String?,
) {
    /**
     * Serialized as a nested object under the MealsIncluded key; each meal flag is a nullable
     * Boolean, so null stays distinct from false in the encoded form.
     */
    @Serializable
    data class MealsIncluded(
        @SerialName("Breakfast")
        val breakfast: Boolean?,
        @SerialName("Lunch")
        val lunch: Boolean?,
        @SerialName("Dinner")
        val dinner: Boolean?,
    )
}
