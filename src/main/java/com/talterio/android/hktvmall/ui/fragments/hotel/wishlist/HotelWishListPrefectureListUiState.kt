/*
 * Immutable screen state for the wish-list prefecture list: loading starts true, no error, and
 * prefectures null until filled.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import com.talterio.android.hktvmall.bg.hotel.model.HotelWishListPrefecture

data class HotelWishListPrefectureListUiState(
    val isLoading: Boolean = true,
    val isLoadingError: Boolean = false,
    val prefectures: List<HotelWishListPrefecture>? = null,
)
