/*
 * Completion handler for the hide job: however the coroutine ends, it calls the dismiss callback
 * only when the sheet is no longer visible.
 */
package com.talterio.android.hktvmall.ui.fragments.post

class PostCommentSheetHideCompletion(
    private val sheetState: PostCommentBottomSheetState,
    private val onDismissRequest: () -> Unit
) : (Throwable?) -> Unit {
    /**
     * Runs on completion whether or not the hide threw, so dismissal depends on visibility alone.
     */
    override fun invoke(it: Throwable?) {
        if (!sheetState.isVisible) onDismissRequest()
    }
}
