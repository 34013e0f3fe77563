/*
 * One selectable filter option, where the random id keeps options distinct for toggling and for
 * breaking sort ties.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

import java.util.UUID

data class HotelOption(
    val id: String = UUID.randomUUID().toString(),
    val label: Int,
    val checked: Boolean = false,
    val displaySeq: Float? = null,
    val code: Int? = null,
)
