/*
 * Wraps sheetState.settle as a suspend block for launch, storing the velocity at construction so
 * the value captured when the drag ended is the one used.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import kotlinx.coroutines.CoroutineScope

internal class StickyBarSheetSettle(
    private val sheetState: BottomSheetWithStickyBarState,
    private val velocity: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The fling velocity decides which anchor the sheet settles on.
        sheetState.settle(velocity)
    }
}
