/*
 * Cart callback given to the top bar in preview; whichever CartButtonCase arrives, no state
 * changes and nothing is sent.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.CartButtonCase

/**
 * No-op cart case callback for the preview; the case is ignored.
 */
internal object PdpTopBarIndicatorPreviewCartClick : (CartButtonCase) -> Unit {
    override fun invoke(it: CartButtonCase) {}
}
