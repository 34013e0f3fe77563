/*
 * An object of type Function0<Unit>, and calling it returns Unit and does nothing else.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * No-op zero-argument callback; a single instance serves every caller.
 */
internal object SearchResultCellMediumPreviewProductClick : Function0<Unit> {
    override fun invoke() {
    }
}
