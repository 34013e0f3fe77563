/*
 * Provides the coroutine body that animates the sheet to hidden; it is passed to launch as the
 * block, with a completion handler attached separately.
 */
package com.talterio.android.hktvmall.ui.fragments.post

import kotlinx.coroutines.CoroutineScope

/**
 * Hide the bottom sheet.
 */
class PostCommentSheetHideJob(
    private val sheetState: PostCommentBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the hide request returns; dismissal is left to the completion handler.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.hide()
    }
}
