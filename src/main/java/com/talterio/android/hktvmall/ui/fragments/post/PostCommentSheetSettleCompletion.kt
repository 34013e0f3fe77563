/*
 * Completion handler attached to the settle job: once the coroutine ends, it dismisses only when
 * the settle has left the sheet invisible.
 */
package com.talterio.android.hktvmall.ui.fragments.post

class PostCommentSheetSettleCompletion(
    private val sheetState: PostCommentBottomSheetState,
    private val onDismissRequest: () -> Unit
) : (Throwable?) -> Unit {
    /**
     * Runs even if the settle failed; a sheet that stayed visible is not dismissed.
     */
    override fun invoke(it: Throwable?) {
        if (!sheetState.isVisible) onDismissRequest()
    }
}
