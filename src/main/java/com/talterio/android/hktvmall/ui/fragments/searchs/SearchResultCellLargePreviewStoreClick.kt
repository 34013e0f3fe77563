/*
 * An object implementing Function0<Unit> with an empty invoke, returning Unit on every call.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Empty zero-argument callback; invoking it never changes any state.
 */
internal object SearchResultCellLargePreviewStoreClick : Function0<Unit> {
    override fun invoke() {
    }
}
