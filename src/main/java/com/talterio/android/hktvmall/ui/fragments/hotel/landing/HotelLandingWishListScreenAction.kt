/*
 * Turns a wish-list screen action into navigation: when the user picks a prefecture, it builds the
 * hotel-list fragment for that prefecture and pushes it into the content container through the
 * host fragment's fragmentManager. The host fragment is read when the action arrives, so the pax
 * and date data are whatever the landing view model holds at that moment.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.wishlist.HotelWishListHotelListFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.wishlist.HotelWishListPrefectureListScreenAction
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import kotlin.jvm.internal.Lambda

internal class HotelLandingWishListScreenAction(private val fragment: HotelLandingFragment) : Lambda<Unit>(1),
    Function1<HotelWishListPrefectureListScreenAction, Unit> {
    override fun invoke(it: HotelWishListPrefectureListScreenAction) {
        // Only GoToHotelList is handled. Every other action is ignored.
        if (it is HotelWishListPrefectureListScreenAction.GoToHotelList) {
            // uiState.value is a snapshot, so later edits to pax or dates on the landing screen do
            // not reach the list fragment already created here.
            val uiState = fragment.hotelLandingViewModel.uiState.value
            // A null prefecture code or name becomes an empty string. Pax and dates come from the
            // view model state at the time of the tap.
            val wishListSubFragment = HotelWishListHotelListFragment.newInstance(
                it.prefecture.prefCode ?: "",
                it.prefecture.prefName ?: "",
                uiState.hotelPaxData,
                uiState.hotelDateData
            )
            // Shows the hotel list in the content container with the same slide animations and
            // boolean flags as the search screen.
            FragmentUtils.transaction(fragment.fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                wishListSubFragment,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right)
        }
    }

}
