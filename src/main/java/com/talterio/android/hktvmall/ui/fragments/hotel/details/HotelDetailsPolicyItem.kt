/*
 * Renders the hotel policy as one lazy list row, taking the policy straight from the UI state
 * captured at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.HotelPolicy
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState

/**
 * Item content for the hotel policy row; unlike the profile row it adds no trailing spacer.
 */
internal class HotelDetailsPolicyItem(private val uiState: HotelDetailsUiState) :
    @Composable (LazyItemScope) -> Unit {
    /**
     * Only hotelPolicy is read from a fixed snapshot, so a new instance is needed for the row to
     * show changed policy data.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        HotelPolicy(uiState.hotelPolicy)
    }
}
