/*
 * Provides the effect body that opens the sheet; it is launched by a LaunchedEffect keyed on the
 * sheet state, so it runs once per state object.
 */
package com.talterio.android.hktvmall.ui.fragments.post

import kotlinx.coroutines.CoroutineScope

/**
 * Shows the bottom sheet component.
 */
class PostCommentSheetShowEffect(
    private val sheetState: PostCommentBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs as a coroutine, so the call suspends until the show request returns; nothing else
     * happens after it here.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.show()
    }
}
