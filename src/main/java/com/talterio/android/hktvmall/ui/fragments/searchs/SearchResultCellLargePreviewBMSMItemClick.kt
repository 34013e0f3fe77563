/*
 * Fits any (Int, Int) -> Unit parameter, taking quantity then position, and its body is empty.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Both Int arguments are ignored, so any values, including negatives, are accepted.
 */
internal object SearchResultCellLargePreviewBMSMItemClick : Function2<Int, Int, Unit> {
    override fun invoke(quantity: Int, position: Int) {
    }
}
