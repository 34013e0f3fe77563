/*
 * Selected hotel facility filters, one set of integers per facility group; all start empty and
 * sets ignore duplicate entries.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

data class HotelChecked(
    val general: Set<Int> = emptySet(),
    val receptionService: Set<Int> = emptySet(),
    val safetySecurity: Set<Int> = emptySet(),
    val accessibility: Set<Int> = emptySet(),
    val languageSpoken: Set<Int> = emptySet(),
    val cleaningService: Set<Int> = emptySet(),
    val businessFacility: Set<Int> = emptySet(),
)
