/*
 * Holds display options for the hotel search form; by default the button shows and all three
 * listed fields appear.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component

data class HotelSearchFormProperties(
    val showSearchButton: Boolean = true,
    val displayFields: List<HotelSearchFormField> = listOf(
        HotelSearchFormField.Destination,
        HotelSearchFormField.Date,
        HotelSearchFormField.Pax,
    )
)
