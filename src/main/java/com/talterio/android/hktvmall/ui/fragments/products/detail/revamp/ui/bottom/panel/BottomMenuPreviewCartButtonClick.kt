/*
 * Gives both bottom menu previews one shared cart button callback, so tapping the cart button in
 * either preview does nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel

import kotlin.jvm.internal.Lambda

/**
 * Ignores the CartButtonCase it receives; a single shared object serves every caller.
 */
internal object BottomMenuPreviewCartButtonClick : Lambda<Unit>(1), Function1<CartButtonCase, Unit> {
    override fun invoke(it: CartButtonCase) {
        //DO NOTHING
    }
}
