/*
 * Supplies the hotel top bar as the composable top bar slot and wires its share and icon taps to
 * the fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler
import com.talterio.android.hktvmall.ui.compose.hotelbooking.HotelTopBar

internal class HotelLandingTopAppBar(
    private val fragment: HotelLandingFragment,
) : @Composable (Boolean, Boolean, Boolean) -> Unit {
    /**
     * The icon tap runs DefaultHomeHandler with the fragment's activity. When fragmentActivity is
     * null, the tap does nothing.
     */
    @Composable
    override fun invoke(
        isScrolled: Boolean,
        isTopBarPinned: Boolean,
        isFullscreen: Boolean,
    ) {
        // The bar is shown in full-screen style only while the content is not scrolled; the pinned
        // and fullscreen arguments are not used.
        HotelTopBar(
            modifier = Modifier,
            isFullscreen = !isScrolled,
            onSharePageClicked = { fragment.sharePage() },
            onTopBarIconClick = { fragment.fragmentActivity?.let { DefaultHomeHandler(it).run() } },
        )
    }
}
