/*
 * Wraps sheetState.hide() as a suspend (CoroutineScope) -> Unit so it can be passed straight to
 * launch; the scope argument plays no part.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import kotlinx.coroutines.CoroutineScope

internal class StickyBarSheetHideAnimation(
    private val sheetState: BottomSheetWithStickyBarState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the hide animation ends or is cancelled.
        sheetState.hide()
    }
}
