/*
 * Groups a hotel's facilities into seven categories, each a list of coded entries, decoded by
 * kotlinx.serialization from capitalised JSON keys such as "General".
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName

/**
 * Each category list is nullable, so a JSON null decodes to null rather than an empty list.
 */
@kotlinx.serialization.Serializable
data class HotelFacilities(
    @SerialName("General")
    val general: List<HotelFacility>?,
    @SerialName("ReceptionServices")
    val receptionServices: List<HotelFacility>?,
    @SerialName("SafetySecurity")
    val safetySecurity: List<HotelFacility>?,
    @SerialName("Accessibility")
    val accessibility: List<HotelFacility>?,
    @SerialName("LanguagesSpoken")
    val languagesSpoken: List<HotelFacility>?,
    @SerialName("CleaningServices")
    val cleaningServices: List<HotelFacility>?,
    @SerialName("BusinessFacilities")
    val businessFacilities: List<HotelFacility>?
)
