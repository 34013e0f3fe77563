/*
 * Draws the hotel details scroll tab row with a fixed sample list of tabs and a fixed selection,
 * for use as sample content.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsScrollTab

/**
 * Body of HotelDetailsScrollTabLambdas.hotelDetailsScrollTabSample: four sample tabs with index 1, ROOMS, selected.
 */
internal object HotelDetailsScrollTabSample : @Composable () -> Unit {
    /**
     * The call is fully qualified because the imported HotelDetailsScrollTab enum shares its
     * simple name with the composable, and the explicit import would win over the same-package
     * function.
     */
    @Composable
    override fun invoke() {
        // Tab order in this list decides which entry index 1 points at; reordering changes the
        // selection.
        com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.HotelDetailsScrollTab(listOf(
            HotelDetailsScrollTab.FACILITIES,
            HotelDetailsScrollTab.ROOMS,
            HotelDetailsScrollTab.OVERVIEW,
            HotelDetailsScrollTab.POLICIES,
        ), 1, HotelDetailsScrollTabOnSelect)
    }
}
