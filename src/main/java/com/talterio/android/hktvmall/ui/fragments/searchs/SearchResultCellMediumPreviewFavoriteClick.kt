/*
 * A Function0<Unit> object, and each invoke returns Unit at once with no work.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Invoking this does nothing and keeps no state between calls.
 */
internal object SearchResultCellMediumPreviewFavoriteClick : Function0<Unit> {
    override fun invoke() {
    }
}
