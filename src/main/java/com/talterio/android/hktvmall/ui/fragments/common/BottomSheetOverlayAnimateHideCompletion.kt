/*
 * Pairs with the hide action on the same sheet state; the cause parameter is never read, so a
 * failure and a normal finish are treated alike.
 */
package com.talterio.android.hktvmall.ui.fragments.common

internal class BottomSheetOverlayAnimateHideCompletion(
    private val sheetState: BottomSheetOverlayState,
    private val onDismissRequest: () -> Unit,
) : Function1<Throwable?, Unit> {

    /**
     * Runs on any completion, including cancellation, and dismisses only if the sheet actually
     * ended hidden.
     */
    override fun invoke(cause: Throwable?) {
        if (!sheetState.isVisible()) {
            onDismissRequest()
        }
    }
}
