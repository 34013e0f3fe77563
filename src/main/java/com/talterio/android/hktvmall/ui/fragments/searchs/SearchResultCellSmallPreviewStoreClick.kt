/*
 * An object implementing Function0<Unit>, whose invoke does nothing beyond returning Unit.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Empty zero-argument callback; it never changes state.
 */
internal object SearchResultCellSmallPreviewStoreClick : Function0<Unit> {
    override fun invoke() {
    }
}
