/*
 * Renders the hotel name, address and feature tags as a lazy list item drawn 20dp higher than its
 * slot, with a 12dp spacer after it. A custom layout modifier measures the content, shrinks its
 * reported height and places it higher. Missing basic info gives empty name and address text,
 * while feature tags are passed on as null.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.HotelNameState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState

internal class HotelDetailsNameItem(
    private val uiState: HotelDetailsUiState
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        HotelNameState(
            // Shifts the content up by 20dp and reduces the reported height by the same amount
            modifier = Modifier.layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // Reported height shrinks by 20dp to match the upward shift, clamped at zero, e.g.
                // a 15dp-tall content reports 0 instead of a negative height.
                val height = (placeable.height - 20.dp.roundToPx()).coerceAtLeast(0)
                // With 100dp of content, the layout reports 80dp and draws the content from -20dp
                // to 80dp, so its bottom edge lines up with the reported height.
                layout(placeable.width, height) {
                    // Placing at -20dp makes the name block overlap the item above it by 20dp.
                    placeable.placeRelative(0, -20.dp.roundToPx())
                }
            },
            hotelName = uiState.basicInfo?.hotelName.orEmpty(),
            address = uiState.basicInfo?.address.orEmpty(),
            featureTags = uiState.basicInfo?.featureTags
        )
        // The 12dp gap is measured after the shrunken height, so it sits below the shifted
        // content.
        Spacer(
            Modifier.height(12.dp)
        )
    }
}
