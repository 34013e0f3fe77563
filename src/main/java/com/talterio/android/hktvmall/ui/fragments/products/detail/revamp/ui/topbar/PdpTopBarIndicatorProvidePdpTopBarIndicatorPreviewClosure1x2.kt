package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar

/**
 * No-op callback used by the preview.
 */
internal object PdpTopBarIndicatorProvidePdpTopBarIndicatorPreviewClosure1x2 : () -> Unit {
    override fun invoke() {}
}
