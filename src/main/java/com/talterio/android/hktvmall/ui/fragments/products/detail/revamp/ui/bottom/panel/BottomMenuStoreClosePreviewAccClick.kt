/*
 * Fills the stepper slot of the store closed preview; that preview's StoreOnLeave case draws no
 * stepper, so nothing there calls it.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel

import kotlin.jvm.internal.Lambda

/**
 * Ignores the AccButtonCase it receives; a single shared object serves every caller.
 */
internal object BottomMenuStoreClosePreviewAccClick : Lambda<Unit>(1), Function1<AccButtonCase, Unit> {
    override fun invoke(it: AccButtonCase) {
        //DO NOTHING
    }
}
