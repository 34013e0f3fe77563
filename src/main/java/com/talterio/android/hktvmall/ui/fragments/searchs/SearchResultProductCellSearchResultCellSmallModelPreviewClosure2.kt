package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Does nothing on invoke; all callers share one instance.
 */
internal object SearchResultProductCellSearchResultCellSmallModelPreviewClosure2 : Function0<Unit> {
    override fun invoke() {
    }
}
