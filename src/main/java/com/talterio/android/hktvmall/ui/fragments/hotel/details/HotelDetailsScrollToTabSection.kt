/*
 * Jumps the details list, without animation, to the section for a tab index. Later tabs are
 * shifted past the room rows, so their targets follow the room count.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

/**
 * Scrolls the list to the section of the clicked tab
 */
internal class HotelDetailsScrollToTabSection(
    private val index: Int,
    private val listState: LazyListState,
    private val offset: Float,
    private val statusBarHeight: Float,
    private val numberOfRooms: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * For the else branch, tab 2 with 5 rooms goes to item 2 + 2 + 5 = 9.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Tabs 0 and 1 map to list items 2 and 3; the negative scroll offset keeps the section
        // below the status bar and the sticky header, e.g. offset 48.4 plus statusBarHeight 24
        // scrolls to -72.
        if (index <= 1) {
            listState.scrollToItem(index + 2, -(offset + statusBarHeight).roundToInt())
        } else {
            // Later sections come after one list item per room
            listState.scrollToItem(
                index + 2 + numberOfRooms, -(offset + statusBarHeight).roundToInt()
            )
        }
    }
}
