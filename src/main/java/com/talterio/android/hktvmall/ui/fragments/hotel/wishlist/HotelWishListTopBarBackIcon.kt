/*
 * Draws the leading slot of the wish list hotel list top bar as a back icon that sends Back to the
 * screen action handler when tapped. It reads isDateRangeBarExpanded during composition, so a
 * change to that flag recomposes the slot and adds or removes the icon.
 * HotelWishListTopBarCloseIcon reads the same kind of flag the opposite way.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * Leading top bar content; the back icon and the close icon are mutually exclusive on
 * isDateRangeBarExpanded.
 */
internal class HotelWishListTopBarBackIcon(
    private val onScreenAction: (HotelWishListHotelListScreenAction) -> Unit,
    private val isDateRangeBarExpanded: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The back icon is hidden while the date range bar is expanded
        if (!isDateRangeBarExpanded.value) {
            // The drawable is loaded only in the collapsed branch.
            val backPainter = painterResource(R.drawable.ic_hotel_back)
            // The 16dp start padding comes before the size, so the icon itself stays 24dp. The
            // click handler is applied after both, so only that 24dp area takes taps.
            val backImageModifier = Modifier
                .padding(start = 16.dp)
                .size(24.dp)
            // Remembered per onScreenAction so the click lambda is rebuilt only when the action
            // handler changes.
            val onClick = remember(onScreenAction) {
                { onScreenAction.invoke(HotelWishListHotelListScreenAction.Back) }
            }
            // A null content description leaves the icon unlabelled for accessibility services.
            Icon(
                backPainter,
                null,
                backImageModifier.clickableNoRipple(onClick = onClick),
            )
        }
    }
}
