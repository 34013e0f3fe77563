package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

// Click action that does nothing.
internal object ProcessingOrderNoReviewClick : () -> Unit {
    /**
     * Shared singleton used where a click handler is required but no action applies.
     */
    override fun invoke() = Unit
}
