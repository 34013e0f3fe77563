/*
 * Actions of the prefecture list screen; GoToHotelList carries the prefecture whose hotel list
 * should open.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import com.talterio.android.hktvmall.bg.hotel.model.HotelWishListPrefecture

internal sealed interface HotelWishListPrefectureListScreenAction {

    data class GoToHotelList(val prefecture: HotelWishListPrefecture) :
        HotelWishListPrefectureListScreenAction

}
