package com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component

// No-op callback used by the replacement preview
internal object OrderHistoryCardOrderHistoryCardReplacementPreviewClosure1x4 : () -> Unit {
    override fun invoke() {
    }
}
