/*
 * Typed Function0<Unit>, so it can be passed wherever a () -> Unit is expected.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Does nothing when invoked; holds no state, so reuse across calls is harmless.
 */
internal object SearchResultCellLargePreviewFavoriteClick : Function0<Unit> {
    override fun invoke() {
    }
}
