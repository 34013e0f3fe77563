/*
 * A Function0<Unit> object whose invoke body is empty and which returns Unit.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Singleton no-op; it keeps no fields, so concurrent calls are harmless.
 */
internal object SearchResultCellSmallPreviewProductClick : Function0<Unit> {
    override fun invoke() {
    }
}
