/*
 * Checked option codes for each room category, where every set defaults to empty, meaning no
 * option is checked.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

data class RoomChecked(
    val general: Set<Int> = emptySet(),
    val bedroom: Set<Int> = emptySet(),
    val bathroom: Set<Int> = emptySet(),
    val kitchen: Set<Int> = emptySet(),
    val livingArea: Set<Int> = emptySet(),
    val mediaTechnology: Set<Int> = emptySet(),
)
