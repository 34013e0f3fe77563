/*
 * Takes quantity and position as plain Ints and returns Unit without reading either.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Both Int parameters are ignored, so no range rules apply to them.
 */
internal object SearchResultCellMediumPreviewBMSMItemClick : Function2<Int, Int, Unit> {
    override fun invoke(quantity: Int, position: Int) {
    }
}
