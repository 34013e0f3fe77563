/*
 * Given as onCartClick by the overlay preview factory, it receives the AddToCart case built there
 * and returns Unit without reading it.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.CartButtonCase

/**
 * No-op callback taking a CartButtonCase; the argument is ignored and nothing happens.
 */
internal object PdpTopBarOverlayPreviewCartClick : (CartButtonCase) -> Unit {
    override fun invoke(it: CartButtonCase): Unit = Unit
}
