package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Empty callback held as one instance; invoking it changes nothing.
 */
internal object SearchResultProductCellSearchResultProductCellClosure1x2x1x1x3 : Function0<Unit> {
    override fun invoke() {
    }
}
