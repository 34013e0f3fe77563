/*
 * A Function2 of quantity and position with an empty body, which returns Unit and reads neither.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Ignores both Int arguments, so zero, negative or overflowing values have no effect.
 */
internal object SearchResultCellSmallPreviewBMSMItemClick : Function2<Int, Int, Unit> {
    override fun invoke(quantity: Int, position: Int) {
    }
}
