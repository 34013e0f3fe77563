/*
 * Turns a tapped hotel code into a GoToHotelDetails screen action, but only for a hotel among the
 * currently loaded paged items. The lookup scans that snapshot in order, so with duplicate codes
 * the first loaded match wins. An item with a null code never matches, because the argument is a
 * non-null String.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.bg.hotel.model.HotelBrief

internal class HotelWishListHotelClick(
    private val hotelPagingItems: LazyPagingItems<HotelBrief>,
    private val onScreenAction: (HotelWishListHotelListScreenAction) -> Unit,
) : (String) -> Unit {

    /**
     * Looks the code up only among loaded items; codes not in the current snapshot are ignored.
     */
    override fun invoke(hotelCode: String) {
        val hotelWishList = hotelPagingItems.itemSnapshotList.items
        val item =
            hotelWishList.firstOrNull { it.hotelCode == hotelCode }
        if (item != null) {
            // Navigates with the matched item's own code, which equals the one passed in.
            item.hotelCode?.let { hotelCodeItem ->
                onScreenAction.invoke(
                    HotelWishListHotelListScreenAction.GoToHotelDetails(hotelCodeItem)
                )
            }
        }
    }
}
