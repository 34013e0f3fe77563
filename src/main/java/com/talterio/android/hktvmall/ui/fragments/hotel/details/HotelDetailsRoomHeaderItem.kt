/*
 * Builds the room options header row from UI state captured at construction and passes the date,
 * pax and feature-tag callbacks straight through to the header component. The row holds nothing
 * when the state has no room filters.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room.RoomOptionsHeader
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionFilteringTagId
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState

/**
 * It holds only a state snapshot, so showing new filters takes a new instance.
 */
internal class HotelDetailsRoomHeaderItem(
    private val uiState: HotelDetailsUiState,
    private val onDateFilterClicked: () -> Unit,
    private val onPaxFilterClicked: () -> Unit,
    private val onRoomFeatureTagClicked: (RoomOptionFilteringTagId) -> Unit
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // With no room filters the header and its 1dp divider spacer are both skipped, leaving
        // this list item empty.
        uiState.roomFilters?.let {
            // The filters captured by let are non-null here, so the header component never
            // receives a null filter set.
            RoomOptionsHeader(
                roomFilters = it,
                onDateFilterClicked = onDateFilterClicked,
                onPaxFilterClicked = onPaxFilterClicked,
                onRoomFeatureTagClicked = onRoomFeatureTagClicked
            )
            Spacer(
                Modifier.height(1.dp)
            )
        }
    }
}
