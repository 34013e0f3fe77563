/*
 * A zero-argument click handler object whose invoke body is empty and returns Unit.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * No-op callback; one shared instance, so identity comparisons always match.
 */
internal object SearchResultCellLargePreviewProductClick : Function0<Unit> {
    override fun invoke() {
    }
}
