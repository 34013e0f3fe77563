/*
 * Implements Function0<Unit>, and its invoke has an empty body that returns Unit.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Does nothing on invoke; all callers share one instance.
 */
internal object SearchResultCellSmallPreviewFavoriteClick : Function0<Unit> {
    override fun invoke() {
    }
}
