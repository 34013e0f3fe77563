/*
 * Wraps the page title string in a composable Text that the top bar can take as its title slot,
 * with the styling fixed here rather than chosen by the caller.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Page title shown in the top bar with fixed font size, weight and line height.
 */
internal class HotelWishListTopBarTitle(
    private val pageTitle: String,
) : @Composable () -> Unit {

    /**
     * The title's color is not set here, so Text takes the content color from its surroundings.
     */
    @Composable
    override fun invoke() {
        // Line height 22.4sp is 1.4 times the 16sp font size.
        Text(
            text = pageTitle,
            fontSize = 16.sp,
            fontWeight = FontWeight(600),
            lineHeight = 22.4.sp,
        )
    }
}
