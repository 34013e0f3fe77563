package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

// Click action that does nothing.
internal object OrderHistoryLayoutOrderHistoryLayoutClosure5x4x1x1x4 : () -> Unit {
    /**
     * Shared singleton used where a click handler is required but no action applies.
     */
    override fun invoke() = Unit
}
