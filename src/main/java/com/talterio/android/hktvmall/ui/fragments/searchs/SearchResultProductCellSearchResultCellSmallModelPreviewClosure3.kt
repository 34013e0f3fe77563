package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Empty zero-argument callback; it never changes state.
 */
internal object SearchResultProductCellSearchResultCellSmallModelPreviewClosure3 : Function0<Unit> {
    override fun invoke() {
    }
}
