/*
 * Pairs a keyword category with its HotelOption, which supplies sort keys.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

data class HotKeywordUiOption(
    val category: HotKeywordCategory,
    val hotelOption: HotelOption
)
