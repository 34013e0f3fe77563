/*
 * Same check as StickyBarSheetDismissAfterHide, attached after a settle: whatever ended the job,
 * only sheetState.isVisible decides whether onDismissRequest runs.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

internal class StickyBarSheetDismissAfterSettle(
    private val sheetState: BottomSheetWithStickyBarState,
    private val onDismissRequest: () -> Unit
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // Called on completion even after a failed or cancelled settle; dismiss only if the sheet
        // is no longer visible.
        if (!sheetState.isVisible) {
            onDismissRequest()
        }
    }
}
