/*
 * Groups room facility options into six categories, each defaulting to the matching base list, so
 * a no-argument RoomFacilitiesCatalog() holds the standard options.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

data class RoomFacilitiesCatalog(
    val general: List<HotelOption> = baseRoomGeneralOptions,
    val bedroom: List<HotelOption> = baseRoomBedroomOptions,
    val bathroom: List<HotelOption> = baseRoomBathroomOptions,
    val kitchen: List<HotelOption> = baseRoomKitchenOptions,
    val livingArea: List<HotelOption> = baseRoomLivingAreaOptions,
    val mediaTechnology: List<HotelOption> = baseRoomMediaTechnologyOptions,
)
