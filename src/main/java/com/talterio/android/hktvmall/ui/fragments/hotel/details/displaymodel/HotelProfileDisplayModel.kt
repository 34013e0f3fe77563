/*
 * Holds a hotel's opened year and description, both as non-null strings.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

data class HotelProfileDisplayModel(
    val openedYear: String,
    val description: String
)
