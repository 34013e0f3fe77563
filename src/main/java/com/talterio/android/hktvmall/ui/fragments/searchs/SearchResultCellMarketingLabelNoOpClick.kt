/*
 * Fits any () -> Unit parameter, and its empty body means a click there is dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Shared zero-argument no-op; invoking it has no effect.
 */
internal object SearchResultCellMarketingLabelNoOpClick : Function0<Unit> {
    override fun invoke() {
    }
}
