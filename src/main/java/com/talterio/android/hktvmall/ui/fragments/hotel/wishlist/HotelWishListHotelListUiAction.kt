/*
 * Lists the user actions the wish-list hotel list screen can send: two carry new search date or
 * pax values, and four carry nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData

/**
 * Sealed, so a when on this type can cover all six cases without an else branch.
 */
sealed interface HotelWishListHotelListUiAction {
    data class UpdateSearchDate(
        val dateData: HotelDateData,
    ) : HotelWishListHotelListUiAction

    data class UpdateSearchPax(
        val paxData: HotelPaxData,
    ) : HotelWishListHotelListUiAction

    data object Search : HotelWishListHotelListUiAction

    data object ClickCancelFree : HotelWishListHotelListUiAction
    data object Save : HotelWishListHotelListUiAction
    data object UnSave : HotelWishListHotelListUiAction
}
