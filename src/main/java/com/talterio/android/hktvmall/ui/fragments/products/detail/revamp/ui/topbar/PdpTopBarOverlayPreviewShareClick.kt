/*
 * Given as onShareClick by the overlay preview factory, so share taps are dropped there.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar

/**
 * No-op callback object; invoking it does nothing, so preview clicks have no effect.
 */
internal object PdpTopBarOverlayPreviewShareClick : () -> Unit {
    override fun invoke(): Unit = Unit
}
