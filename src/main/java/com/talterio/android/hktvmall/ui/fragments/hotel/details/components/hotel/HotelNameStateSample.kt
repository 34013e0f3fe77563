/*
 * Draws the hotel name block with hard-coded text and feature tags as sample content, so it looks
 * the same regardless of app state.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsFeatureTags

/**
 * Body of HotelNameStateLambdas.hotelNameStateSample: HotelNameState with a fixed name, address and both feature tags true.
 */
internal object HotelNameStateSample : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // HotelDetailsFeatureTags takes its two flags by position, and both are true here, so
        // every tag the block can show is turned on.
        HotelNameState(
            hotelName = "東京品川詩穎洲際酒店",
            address = "東京都, 東京, Minato-ku, Konan 2-16-1 Shinagawa East One Tower 26-32 Floor, 日本",
            featureTags = HotelDetailsFeatureTags(true, true),
        )
    }
}
