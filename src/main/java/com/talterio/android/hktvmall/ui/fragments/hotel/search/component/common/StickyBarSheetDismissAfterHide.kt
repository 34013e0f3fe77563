/*
 * A handler taking the job's Throwable or null; once a hide ends, it calls onDismissRequest only
 * if the sheet state reports it invisible, and the throwable itself is never read.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

internal class StickyBarSheetDismissAfterHide(
    private val sheetState: BottomSheetWithStickyBarState,
    private val onDismissRequest: () -> Unit
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // Runs when the hide job completes, cancelled or not, and dismisses only if the sheet
        // really ended hidden.
        if (!sheetState.isVisible) {
            onDismissRequest()
        }
    }
}
