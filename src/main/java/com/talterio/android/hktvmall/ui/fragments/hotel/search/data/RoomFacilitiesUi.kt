/*
 * Turns a RoomFacilities model into a RoomChecked of per-category code sets, and defines the base
 * option lists that RoomFacilitiesCatalog uses by default. A null category becomes an empty set
 * and repeated codes collapse, so a bathroom list of codes 8, null, 8 yields {8}. The same code
 * can occur in different categories, and toChecked keeps each category's codes in its own set.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.hotel.model.RoomFacilities

// Facilities without a code are skipped
fun RoomFacilities.toChecked() = RoomChecked(
   general =  general?.mapNotNull { it.code }?.toSet() ?: emptySet(),
   bedroom = bedroom?.mapNotNull { it.code }?.toSet() ?: emptySet(),
    bathroom = bathroom?.mapNotNull { it.code }?.toSet() ?: emptySet(),
    kitchen = kitchen?.mapNotNull { it.code }?.toSet() ?: emptySet(),
    livingArea = livingArea?.mapNotNull { it.code }?.toSet() ?: emptySet(),
    mediaTechnology = mediaTechnology?.mapNotNull { it.code }?.toSet() ?: emptySet(),
)

/**
 * Entries are not in displaySeq order: 17 and 18 come before 11. Room service sets no displaySeq,
 * so it takes HotelOption's default.
 */
internal val baseRoomGeneralOptions: List<HotelOption> = listOf(
    HotelOption(code = 11, label = R.string.hotel_search_free_wifi, displaySeq = 1.0f),
    HotelOption(code = 1, label = R.string.hotel_search_air_conditioning, displaySeq = 2.0f),
    HotelOption(code = 2, label = R.string.hotel_search_non_smoking_througout, displaySeq = 4.0f),
    HotelOption(code = 3, label = R.string.hotel_search_wake_up_service, displaySeq = 17.0f),
    HotelOption(code = 6, label = R.string.hotel_search__car_rental, displaySeq = 18.0f),
    HotelOption(code = 8, label = R.string.hotel_search_balcony_terrace, displaySeq = 11.0f),
    HotelOption(code = 12, label = R.string.hotel_search_washer_dryer_in_room, displaySeq = 12.0f),
    HotelOption(code = 14, label = R.string.hotel_search_accessible_rooms_n_amenities, displaySeq = 14.0f),
    HotelOption(code = 15, label = R.string.hotel_search_kitchen, displaySeq = 15.0f),
    HotelOption(code = 9, label = R.string.hotel_search_room_service),
)

/**
 * Empty, so a default catalog offers no bedroom options, though toChecked can still fill the
 * bedroom set from the model.
 */
internal val baseRoomBedroomOptions: List<HotelOption> = listOf(
)

/**
 * Codes 8 and 4 also occur in the general list under different labels.
 */
internal val baseRoomBathroomOptions: List<HotelOption> = listOf(
    HotelOption(code = 8, label = R.string.hotel_search_bathhub, displaySeq = 6.0f),
    HotelOption(code = 4, label = R.string.hotel_search_private_bathroom, displaySeq = 7.0f),
)

/**
 * Empty, though the general list holds a kitchen option under code 15.
 */
internal val baseRoomKitchenOptions: List<HotelOption> = listOf(
)

internal val baseRoomLivingAreaOptions: List<HotelOption> = listOf(
)

/**
 * Codes 3 and 4 are also used in the general list, and 4 in the bathroom list.
 */
internal val baseRoomMediaTechnologyOptions: List<HotelOption> = listOf(
    HotelOption(code = 3, label = R.string.hotel_search_tv_channels, displaySeq = 8.0f),
    HotelOption(code = 4, label = R.string.hotel_search_in_room_streaming, displaySeq = 9.0f),
)
