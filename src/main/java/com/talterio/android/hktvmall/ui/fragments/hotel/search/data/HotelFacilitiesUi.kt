package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.hotel.model.HotelFacilities

/**
 * Rows are not in display order. The order field is separate from the list position, and it skips
 * 3 and 4. Codes are floats, so 4.5f can sit between two whole codes without shifting the other
 * codes.
 */
internal val baseHotelGeneralOptions: List<HotelOption> = listOf(
    HotelOption(code = 1f, label = R.string.hotel_search_restaurant, order = 1),
    HotelOption(code = 4f, label = R.string.hotel_search_parking, order = 2),
    HotelOption(code = 23f, label = R.string.hotel_search_lift, order = 5),
    HotelOption(code = 3f, label = R.string.hotel_search_fitness_center, order = 6),
    HotelOption(code = 2f, label = R.string.hotel_search_swimming_pool, order = 10),
    HotelOption(code = 4.5f, label = R.string.hotel_search_spa_wellness_centre, order = 9),
    HotelOption(code = 5f, label = R.string.hotel_search_airport_shuttle_transfer, order = 7),
    HotelOption(code = 6f, label = R.string.hotel_search_bar, order = 8),
    HotelOption(code = 7f, label = R.string.hotel_search_pet_friendly, order = 11),
    HotelOption(code = 8f, label = R.string.hotel_search_public_baths, order = 12),
    HotelOption(code = 9f, label = R.string.hotel_search_ev_charging, order = 13),
)

internal val baseHotelReceptionServiceOptions: List<HotelOption> = listOf(
    HotelOption(code = 12f, label = R.string.hotel_search_concierge_service, order = 1),
    HotelOption(code = 13f, label = R.string.hotel_search_luggage_storage, order = 2),
    HotelOption(code = 11f, label = R.string.hotel_search_tour_desk, order = 3),
    HotelOption(code = 14f, label = R.string.hotel_search_currency_exchange, order = 4),
    HotelOption(code = 10f, label = R.string.hotel_search_24_hr_front_desk, order = 5),
)

/**
 * The only entry starts at order 2. Ordering is by the order field, not by position in the list.
 */
internal val baseHotelSafetySecurityOptions: List<HotelOption> = listOf(
    HotelOption(code = 15f, label = R.string.hotel_search_24_hr_security, order = 2),
)

internal val baseHotelAccessibilityOptions: List<HotelOption> = listOf(
    HotelOption(code = 20f, label = R.string.hotel_search_upper_floor_accessible_by_elevator, order = 1),
    HotelOption(code = 24f, label = R.string.hotel_search_accessible_property, order = 2),
)

/**
 * Empty, so this section has no options to show. If a new option is added here, give it a code
 * that does not clash with the codes in the other sections.
 */
internal val baseHotelLanguagesSpokenOptions: List<HotelOption> = emptyList()

internal val baseHotelCleaningServiceOptions: List<HotelOption> = listOf(
    HotelOption(code = 18f, label = R.string.hotel_search_ironing_service, order = 1),
    HotelOption(code = 17f, label = R.string.hotel_search_dry_cleaning, order = 2),
    HotelOption(code = 16f, label = R.string.hotel_search_laundry, order = 3),
)

internal val baseHotelBusinessFacilityOptions: List<HotelOption> = emptyList()

/**
 * Facilities whose code is null are dropped. A null list counts as empty, and repeated codes
 * collapse into one entry per section. For example, codes [1, 1, null] give {1}.
 */
fun HotelFacilities.toChecked(): HotelChecked = HotelChecked(
    general = general.orEmpty().mapNotNull { it.code }.toSet(),
    receptionServices = receptionServices.orEmpty().mapNotNull { it.code }.toSet(),
    safetySecurity = safetySecurity.orEmpty().mapNotNull { it.code }.toSet(),
    accessibility = accessibility.orEmpty().mapNotNull { it.code }.toSet(),
    languagesSpoken = languagesSpoken.orEmpty().mapNotNull { it.code }.toSet(),
    cleaningServices = cleaningServices.orEmpty().mapNotNull { it.code }.toSet(),
    businessFacilities = businessFacilities.orEmpty().mapNotNull { it.code }.toSet(),
)
