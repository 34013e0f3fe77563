/*
 * Completion callback for the settle coroutine; like the hide completion, it ignores the cause and
 * bases dismissal only on sheetState.isVisible().
 */
package com.talterio.android.hktvmall.ui.fragments.common

internal class BottomSheetOverlaySettleCompletion(
    private val sheetState: BottomSheetOverlayState,
    private val onDismissRequest: () -> Unit,
) : Function1<Throwable?, Unit> {

    /**
     * Called however settling ended; dismisses only when the sheet is no longer visible.
     */
    override fun invoke(cause: Throwable?) {
        if (!sheetState.isVisible()) {
            onDismissRequest()
        }
    }
}
