/*
 * Renders the hotel profile as one lazy list row from the UI state captured at construction, with
 * a fixed gap below so the next row does not touch it.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.HotelProfile
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState

/**
 * Item content for the hotel profile row, followed by a 12dp gap before the next row.
 */
internal class HotelDetailsProfileItem(private val uiState: HotelDetailsUiState) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Only hotelProfile is read, so changes elsewhere in the state never alter this row.
        HotelProfile(uiState.hotelProfile)
        Spacer(modifier = Modifier.height(12.dp))
    }
}
