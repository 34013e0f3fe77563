/*
 * Lists every navigation request the hotel details screen can raise. Because the interface is
 * sealed, a `when` over it must handle each variant, and each variant carries only the arguments
 * its destination receives.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.redux

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData

sealed interface HotelDetailsNavigationAction {
    /**
     * Destinations that take no arguments are data objects, so each has a single instance with
     * value equality and a readable toString.
     */
    data object NavigateToDatePicker : HotelDetailsNavigationAction
    data object NavigateBack : HotelDetailsNavigationAction
    data class NavigateToShareFragment(val hotelCode: String) : HotelDetailsNavigationAction
    data class NavigateToHotelGalleryScreen(val imageList: List<String>) : HotelDetailsNavigationAction
    data class NavigateToPaxScreen(val currentPaxData: HotelPaxData) : HotelDetailsNavigationAction
    data class NavigateToViewRoomImageScreen(
        val imageList: List<String>,
        val selectedImageIndex: Int
    ) : HotelDetailsNavigationAction
}
