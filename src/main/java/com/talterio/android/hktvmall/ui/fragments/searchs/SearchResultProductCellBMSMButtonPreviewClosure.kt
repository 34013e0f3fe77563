package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Stateless singleton, so every use shares one instance; invoking it has no effect.
 */
internal object SearchResultProductCellBMSMButtonPreviewClosure : Function0<Unit> {
    override fun invoke() {
    }
}
