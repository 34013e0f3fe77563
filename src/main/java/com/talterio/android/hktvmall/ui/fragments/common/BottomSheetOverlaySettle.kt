/*
 * Suspending action that calls settle on the shared sheet state with the stored velocity it; the
 * scope argument is not used.
 */
package com.talterio.android.hktvmall.ui.fragments.common

import kotlinx.coroutines.CoroutineScope

internal class BottomSheetOverlaySettle(
    private val sheetState: BottomSheetOverlayState,
    private val it: Float,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Settles from the given velocity, so a fling decides which anchor wins.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.settle(it)
    }
}
