/*
 * Suspending action that calls hide() on the shared sheet state; the scope argument is unused and
 * nothing here calls onDismissRequest.
 */
package com.talterio.android.hktvmall.ui.fragments.common

import kotlinx.coroutines.CoroutineScope

internal class BottomSheetOverlayAnimateHide(
    private val sheetState: BottomSheetOverlayState,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Starts the hide animation; dismissal is left to the completion handler.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.hide()
    }
}
