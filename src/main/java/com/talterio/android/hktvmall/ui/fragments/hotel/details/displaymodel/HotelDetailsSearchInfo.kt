/*
 * Carries serializable hotel search parameters in which every field has a default and most are
 * nullable. A Builder from builder() gathers values in mutable fields, and build() then copies
 * them into a new immutable instance.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

import kotlinx.serialization.Serializable

@Serializable
data class HotelDetailsSearchInfo(
    val hotelCode: String = "",
    val startDate: Long? = null,
    val endDate: Long? = null,
    val roomQuantity: Int? = null,
    val adultsCount: Int? = null,
    val childrenDetail: List<ChildrenInfo> = emptyList()
) { companion object {
    @JvmStatic
    fun builder() = Builder()
}
    /**
     * Only the hotel code has a chaining setter, so the other fields are set by assigning the
     * public vars directly before build().
     */
    class Builder {
        var hotelCode: String = ""
        var startDate: Long? = null
        var endDate: Long? = null
        var roomQuantity: Int? = null
        var adultsCount: Int? = null
        var childrenDetail: List<ChildrenInfo> = emptyList()

        // Sets the hotel code despite the name
        fun prefectureCode(v: String) = apply { hotelCode = v }

        fun build() = HotelDetailsSearchInfo(
            hotelCode = this.hotelCode,
            startDate = this.startDate,
            endDate = this.endDate,
            roomQuantity = this.roomQuantity,
            adultsCount = this.adultsCount,
            childrenDetail = this.childrenDetail
        )
    }
}
