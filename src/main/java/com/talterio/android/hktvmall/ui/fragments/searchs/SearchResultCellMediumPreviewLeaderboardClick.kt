/*
 * Its invoke body is empty, and the object fits any () -> Unit click parameter.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Zero-argument no-op; it can be called any number of times.
 */
internal object SearchResultCellMediumPreviewLeaderboardClick : Function0<Unit> {
    override fun invoke() {
    }
}
