/*
 * Draws the trailing slot of the wish list hotel list top bar. While the date range bar is open,
 * it shows a close icon whose tap sets the flag to false. The flag is read during composition, so
 * this slot recomposes when the flag flips and the icon disappears as soon as it is tapped. The
 * RowScope parameter is not used.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.compose.foundation.layout.RowScope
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
 * Trailing top bar content that collapses the expanded date range bar.
 */
internal class HotelWishListTopBarCloseIcon(
    private val isDateRangeBarExpanded: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        // The close icon is only shown while the date range bar is expanded
        if (isDateRangeBarExpanded.value) {
            val closePainter = painterResource(R.drawable.ic_koc_close)
            // The 16dp end padding lies outside the 24dp icon, and the click handler is applied
            // after size, so only the 24dp icon takes taps.
            val closeImageModifier = Modifier
                .padding(end = 16.dp)
                .size(24.dp)
            // Not keyed, so it keeps the first MutableState it captured; that holds only while the
            // same state object is passed on every recomposition.
            val onClick = remember {
                { isDateRangeBarExpanded.value = false }
            }
            // Tapping close sets the shared flag to false, which hides this icon and brings back
            // the back icon.
            Icon(
                closePainter,
                null,
                closeImageModifier.clickableNoRipple(onClick = onClick),
            )
        }
    }
}
