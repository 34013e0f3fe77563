/*
 * Provides the coroutine body for a fling. It settles the sheet with the given velocity; since
 * offsets grow downward, negative values point toward Expanded and positive values toward Hidden.
 */
package com.talterio.android.hktvmall.ui.fragments.post

import kotlinx.coroutines.CoroutineScope

/**
 * Settle the bottom sheet.
 */
class PostCommentSheetSettleJob(
    private val sheetState: PostCommentBottomSheetState,
    private val velocity: Float
) : suspend (CoroutineScope) -> Unit {
    /**
     * Passes the release velocity on, so the settle animation picks its target from how fast the
     * drag ended.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.settle(velocity)
    }
}
