/*
 * Animates the details list so the currently expanded room sits just below the top header area,
 * using the index held in the state snapshot given at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.foundation.lazy.LazyListState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

internal class HotelDetailsScrollToExpandedRoom(
    private val listState: LazyListState,
    private val uiState: HotelDetailsUiState,
    private val offset: Float,
    private val statusBarHeight: Float
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The expanded room's list item sits four positions after the room index, so index 0
        // scrolls to item 4.
        val index = 4 + uiState.expandedRoomIndex
        // Negative offset stops the item below the header and status bar; offset 40.4 plus bar 24
        // rounds to -64.
        val scrollOffset = -(offset + statusBarHeight).roundToInt()
        // This scroll is animated, unlike the tab jump, and it suspends until the scroll ends or
        // the caller's coroutine is cancelled.
        listState.animateScrollToItem(index = index, scrollOffset = scrollOffset)
    }
}
