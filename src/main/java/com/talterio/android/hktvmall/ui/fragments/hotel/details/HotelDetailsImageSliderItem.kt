/*
 * Renders the hotel image slider as one lazy list item, passing it the images from basic info and
 * forwarding image clicks to the given callback.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.HotelImageSlider
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState

/**
 * Builds the image slider item; missing basic info gives an empty image list, never null.
 */
internal class HotelDetailsImageSliderItem(
    private val uiState: HotelDetailsUiState,
    private val onHotelImageClick: () -> Unit
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The wrapping lambda is remembered against onHotelImageClick, so the slider receives the
        // same instance across recompositions until the callback changes.
        HotelImageSlider(
            hotelImages = uiState.basicInfo?.images.orEmpty(),
            onHotelImageClick = remember(onHotelImageClick) {
                {
                    onHotelImageClick()
                }
            }
        )
    }
}
