/*
 * Fits any () -> Unit slot, so a click given to it is dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Empty callback held as one instance; invoking it changes nothing.
 */
internal object SearchResultCellPromotionLabelNoOpClick : Function0<Unit> {
    override fun invoke() {
    }
}
