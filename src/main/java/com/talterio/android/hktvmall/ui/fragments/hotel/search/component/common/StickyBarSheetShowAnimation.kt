/*
 * Counterpart of StickyBarSheetHideAnimation: a suspend block for launch that calls
 * sheetState.show(), with the scope argument playing no part.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import kotlinx.coroutines.CoroutineScope

internal class StickyBarSheetShowAnimation(
    private val sheetState: BottomSheetWithStickyBarState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs in the given scope to animate the sheet into view.
        sheetState.show()
    }
}
