/*
 * Launch effect that may show the sheet at start; show() is awaited, so the coroutine stays busy
 * until it returns, and with the flag false it ends at once.
 */
package com.talterio.android.hktvmall.ui.fragments.common

import kotlinx.coroutines.CoroutineScope

internal class BottomSheetOverlayShowOnInitEffect(
    private val shouldShowOnInit: Boolean,
    private val sheetState: BottomSheetOverlayState,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Shows the sheet once on launch, only when shouldShowOnInit is set; otherwise it does
     * nothing.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (shouldShowOnInit) {
            sheetState.show()
        }
    }
}
