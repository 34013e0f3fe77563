package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Shared zero-argument no-op; invoking it has no effect.
 */
internal object SearchResultProductCellSearchResultProductCellClosure1x2x1x1x2 : Function0<Unit> {
    override fun invoke() {
    }
}
