/*
 * Its invoke body is empty, so it returns Unit and runs no other code.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Shared no-op instance; any behaviour added here affects every caller.
 */
internal object SearchResultCellLargePreviewLeaderboardClick : Function0<Unit> {
    override fun invoke() {
    }
}
