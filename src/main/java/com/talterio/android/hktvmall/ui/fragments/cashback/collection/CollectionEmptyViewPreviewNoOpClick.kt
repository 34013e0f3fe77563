package com.talterio.android.hktvmall.ui.fragments.cashback.collection

/*
No-op action used by the empty view preview.
*/
internal object CollectionEmptyViewPreviewNoOpClick : () -> Unit {
    /**
     * Does nothing, so the preview renders without any real action.
     */
    override fun invoke() {}
}
