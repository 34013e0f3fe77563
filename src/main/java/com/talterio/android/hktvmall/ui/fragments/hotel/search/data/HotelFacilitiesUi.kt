/*
 * Defines the built-in filter options for each facility category and converts a HotelFacilities
 * model into a HotelChecked. Each option pairs a facility code with a string resource label and a
 * displaySeq value. The base lists are the defaults of HotelFacilitiesCatalog, while toChecked
 * reads only codes from the model. No two options in these lists share a code.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.hotel.model.HotelFacilities

/**
 * Rows are not in display order. The order field is separate from the list position, and it skips
 * 3 and 4. The spa entry's code was 4.5, which no whole facility code from the server can match,
 * so it has no code.
 */
internal val baseHotelGeneralOptions: List<HotelOption> = listOf(
    HotelOption(code = 1, label = R.string.hotel_search_restaurant, displaySeq = 1.0f),
    HotelOption(code = 4, label = R.string.hotel_search_parking, displaySeq = 2.0f),
    HotelOption(code = 23, label = R.string.hotel_search_lift, displaySeq = 5.0f),
    HotelOption(code = 3, label = R.string.hotel_search_fitness_center, displaySeq = 6.0f),
    HotelOption(code = 2, label = R.string.hotel_search_swimming_pool, displaySeq = 10.0f),
    HotelOption(code = null, label = R.string.hotel_search_spa_wellness_centre, displaySeq = 9.0f),
    HotelOption(code = 5, label = R.string.hotel_search_airport_shuttle_transfer, displaySeq = 7.0f),
    HotelOption(code = 6, label = R.string.hotel_search_bar, displaySeq = 8.0f),
    HotelOption(code = 7, label = R.string.hotel_search_pet_friendly, displaySeq = 11.0f),
    HotelOption(code = 8, label = R.string.hotel_search_public_baths, displaySeq = 12.0f),
    HotelOption(code = 9, label = R.string.hotel_search_ev_charging, displaySeq = 13.0f),
)

/**
 * List order matches displaySeq 1 to 5 here, but codes 12, 13, 11, 14, 10 are not ascending, so
 * sorting by code would give a different order.
 */
internal val baseHotelReceptionServiceOptions: List<HotelOption> = listOf(
    HotelOption(code = 12, label = R.string.hotel_search_concierge_service, displaySeq = 1.0f),
    HotelOption(code = 13, label = R.string.hotel_search_luggage_storage, displaySeq = 2.0f),
    HotelOption(code = 11, label = R.string.hotel_search_tour_desk, displaySeq = 3.0f),
    HotelOption(code = 14, label = R.string.hotel_search_currency_exchange, displaySeq = 4.0f),
    HotelOption(code = 10, label = R.string.hotel_search_24_hr_front_desk, displaySeq = 5.0f),
)

/**
 * The only safety option has displaySeq 2.0 rather than 1.0.
 */
internal val baseHotelSafetySecurityOptions: List<HotelOption> = listOf(
    HotelOption(code = 15, label = R.string.hotel_search_24_hr_security, displaySeq = 2.0f),
)

/**
 * Codes 20 and 24 are not adjacent; 21 and 22 appear in no list shown here.
 */
internal val baseHotelAccessibilityOptions: List<HotelOption> = listOf(
    HotelOption(code = 20, label = R.string.hotel_search_upper_floor_accessible_by_elevator, displaySeq = 1.0f),
    HotelOption(code = 24, label = R.string.hotel_search_accessible_property, displaySeq = 2.0f),
)

/**
 * Empty, so a catalog built with defaults offers no language options.
 */
internal val baseHotelLanguagesSpokenOptions: List<HotelOption> = emptyList()

/**
 * Codes descend from 18 to 16 while displaySeq rises from 1 to 3, so list order follows displaySeq
 * here.
 */
internal val baseHotelCleaningServiceOptions: List<HotelOption> = listOf(
    HotelOption(code = 18, label = R.string.hotel_search_ironing_service, displaySeq = 1.0f),
    HotelOption(code = 17, label = R.string.hotel_search_dry_cleaning, displaySeq = 2.0f),
    HotelOption(code = 16, label = R.string.hotel_search_laundry, displaySeq = 3.0f),
)

/**
 * Empty like the languages list, so this category starts with no options.
 */
internal val baseHotelBusinessFacilityOptions: List<HotelOption> = emptyList()

/**
 * Each nullable category list becomes an empty set when null. Entries with a null code are
 * dropped, and duplicate codes collapse into one. For example, general entries with codes 1, null
 * and 1 give the set {1}, and a null cleaningServices list gives an empty cleaningService set. The
 * result holds codes only, so labels and displaySeq play no part in it.
 */
fun HotelFacilities.toChecked(): HotelChecked = HotelChecked(
    general = general.orEmpty().mapNotNull { it.code }.toSet(),
    receptionService = receptionServices.orEmpty().mapNotNull { it.code }.toSet(),
    safetySecurity = safetySecurity.orEmpty().mapNotNull { it.code }.toSet(),
    accessibility = accessibility.orEmpty().mapNotNull { it.code }.toSet(),
    languageSpoken = languagesSpoken.orEmpty().mapNotNull { it.code }.toSet(),
    cleaningService = cleaningServices.orEmpty().mapNotNull { it.code }.toSet(),
    businessFacility = businessFacilities.orEmpty().mapNotNull { it.code }.toSet(),
)
