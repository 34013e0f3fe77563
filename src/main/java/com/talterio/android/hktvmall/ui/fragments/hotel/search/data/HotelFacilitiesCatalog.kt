/*
 * Groups seven facility categories, each a list of HotelOption whose default is the matching base
 * list, so a no-argument instance holds every built-in option.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

data class HotelFacilitiesCatalog(
    val general: List<HotelOption> = baseHotelGeneralOptions,
    val receptionServices: List<HotelOption> = baseHotelReceptionServiceOptions,
    val safetySecurity: List<HotelOption> = baseHotelSafetySecurityOptions,
    val accessibility: List<HotelOption> = baseHotelAccessibilityOptions,
    val languagesSpoken: List<HotelOption> = baseHotelLanguagesSpokenOptions,
    val cleaningServices: List<HotelOption> = baseHotelCleaningServiceOptions,
    val businessFacilities: List<HotelOption> = baseHotelBusinessFacilityOptions,
)
