/*
 * Mock mode invert callback for the top bar preview; it changes nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar

/**
 * No-op callback used by the preview.
 */
internal object PdpTopBarIndicatorPreviewMockModeInvert : () -> Unit {
    override fun invoke() {}
}
